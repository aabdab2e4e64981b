/*
 * Tests how CommonMediationManager loads the ad units of a placement in batches. The Manager
 * subclass records the units the manager hands out through onUnitReady, along with load failures
 * and finishes. Its fail and succeed methods report back for the i-th unit handed out. Each test
 * builds a PlacementStrategy with a parallel count, a request timeout and optional priority info,
 * plus units u0 to un-1, and calls startLoad. idle then advances the main looper clock to fire
 * timers. OfferCache and TrackingManager are process-wide singletons, so each test uses its own
 * placement id to avoid another test's cached offer.
 */
package mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import api.AdError;
import api.ErrorCodes;
import config.PlacementStrategy;
import config.PlacementStrategy.UnitGroupInfo;
import core.BaseAd;
import core.SdkRuntime;
import entity.AdResult;
import entity.PriorityLoadInfo;
import entity.TrackingInfo;
import report.EventReporter;
import report.TrackingManager;

@RunWith(RobolectricTestRunner.class)
public class CommonMediationManagerTest {

    /**
     * The adapter the manager creates by class name for every unit; clean() only records that it
     * ran, so tests can see when a loaded adapter is discarded.
     */
    public static class NetworkAd extends BaseAd {
        boolean cleaned;

        @Override
        public String getSDKVersion() {
            return "1.0";
        }

        @Override
        public void clean() {
            cleaned = true;
        }
    }

    static class Manager extends CommonMediationManager {
        /**
         * Units in the order the manager hands them out. fail and succeed index this list, so
         * index i is the i-th unit started, not necessarily u<i>.
         */
        final List<BaseAd> ready = new ArrayList<>();
        final List<AdError> failed = new ArrayList<>();
        int finished;

        Manager() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onUnitReady(BaseAd unit, UnitGroupInfo info, Map<String, Object> serviceExtra) {
            ready.add(unit);
        }

        @Override
        public void onFinish() {
            finished++;
        }

        @Override
        public void onLoadFailed(AdError error) {
            failed.add(error);
        }

        String readyIds() {
            StringBuilder ids = new StringBuilder();
            for (BaseAd ad : ready) {
                ids.append(ad.getTrackingInfo().getUnitId());
            }
            return ids.toString();
        }

        void fail(int i) {
            // Reports the i-th started unit as failed with error code 4001.
            onUnitFailed(ready.get(i), ErrorCodes.getError("4001", "", ""));
        }

        void succeed(int i) {
            onUnitSuccess(ready.get(i), Collections.singletonList(new AdResult()));
        }
    }

    @Before
    public void setUp() {
        SdkRuntime.init(RuntimeEnvironment.getApplication());
    }

    private static PlacementStrategy config(int parallel, long timeout, PriorityLoadInfo priority) {
        PlacementStrategy config = new PlacementStrategy();
        config.maxParallelCount = parallel;
        config.loadTimeout = timeout;
        config.priorityLoadInfo = priority;
        return config;
    }

    // unit i is "u<i>" of network i + 1
    private static List<UnitGroupInfo> units(int n) {
        List<UnitGroupInfo> units = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            UnitGroupInfo unit = new UnitGroupInfo();
            unit.networkFirmId = i + 1;
            unit.unitId = "u" + i;
            unit.adapterClass = NetworkAd.class.getName();
            // Every unit is priced 1.0 unless a test lowers it; the cache comparison below depends
            // on these prices.
            unit.requestFrequency = 60000;
            unit.price = 1.0;
            units.add(unit);
        }
        return units;
    }

    private static void idle(long ms) {
        // idleFor moves the looper clock forward and runs every task due by then, which is how
        // load, unit and priority timers fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void batchesAdvanceAsTheyReportAndTheLastErrorFailsTheRequestOnce() {
        Manager m = new Manager();
        List<UnitGroupInfo> units = units(5);
        // u4's adapter class cannot be loaded, so its creation fails.
        units.get(4).adapterClass = "missing.Adapter";
        // With a parallel count of 2, u0 and u1 start together. The next pair starts only after
        // both of them have failed, not after the first.
        m.startLoad("batches", "r1", config(2, 10000, null), units);
        assertEquals("u0u1", m.readyIds());
        m.fail(0);
        assertEquals("u0u1", m.readyIds());
        m.fail(1);
        assertEquals("u0u1u2u3", m.readyIds());
        m.fail(2);
        m.fail(3);
        // u4 cannot be created, so it fails at once and ends the request
        assertEquals(1, m.failed.size());
        assertEquals("2002", m.failed.get(0).code);
        idle(10000);
        assertEquals(1, m.failed.size());
        assertEquals(0, m.finished);
    }

    @Test
    public void firstSuccessFinishesOnceAndLaterOnesCompareWithTheCache() {
        Manager m = new Manager();
        List<UnitGroupInfo> units = units(3);
        // u1 is priced 0.5, below the others' 1.0.
        units.get(1).price = 0.5;
        m.startLoad("cache", "r1", config(3, 10000, null), units);
        int[] compare = new int[3];
        // All three start in one batch. The first success finishes the request and fills the
        // cache, and each later success is compared with the cached offer.
        for (int i = 0; i < 3; i++) {
            m.succeed(i);
            compare[i] = m.ready.get(i).getTrackingInfo().cacheCompareType;
        }
        assertEquals(1, m.finished);
        assertEquals(0, compare[0]); // nothing cached yet
        assertEquals(2, compare[1]); // cached 1.0 above 0.5
        assertEquals(1, compare[2]); // cached 1.0 equal to 1.0

        // the next request on the placement finishes from the cache and loads nothing
        Manager next = new Manager();
        next.startLoad("cache", "r2", config(3, 10000, null), units(3));
        assertEquals(1, next.finished);
        assertTrue(next.ready.isEmpty());
        // TrackingManager keeps every tracked pair; the last must belong to request r2, with event
        // 12 and finish type 5.
        List<Pair<Integer, TrackingInfo>> tracked = TrackingManager.getInstance(null).tracked;
        Pair<Integer, TrackingInfo> last = tracked.get(tracked.size() - 1);
        assertEquals(12, (int) last.first);
        assertEquals("r2", last.second.requestId);
        assertEquals(5, last.second.finishType);
    }

    @Test
    public void skipCacheLoadCleansTheAdapterAndFormat4IsNeverCached() {
        Manager skip = new Manager();
        // Marked before startLoad, so the success is not cached and its adapter is cleaned at
        // once.
        skip.markSkipCacheLoad();
        skip.startLoad("skip", "r1", config(1, 10000, null), units(1));
        skip.succeed(0);
        assertTrue(((NetworkAd) skip.ready.get(0)).cleaned);
        assertNull(OfferCache.getInstance().getCachedOffer("skip"));

        Manager format4 = new Manager();
        PlacementStrategy config = config(1, 10000, null);
        // With format 4 the success still finishes the request, but the offer is not cached and
        // the adapter is not cleaned.
        config.format = 4;
        format4.startLoad("format4", "r1", config, units(1));
        format4.succeed(0);
        assertEquals(1, format4.finished);
        assertFalse(((NetworkAd) format4.ready.get(0)).cleaned);
        assertNull(OfferCache.getInstance().getCachedOffer("format4"));
    }

    @Test
    public void unitTimeoutStartsTheNextBatchAndTagsItsLateResult() {
        Manager m = new Manager();
        List<UnitGroupInfo> units = units(3);
        // Only u0 has its own 1000 ms unit timeout; the request timeout stays at 10000 ms.
        units.get(0).loadTimeout = 1000;
        m.startLoad("unitTimeout", "r1", config(1, 10000, null), units);
        // At 999 ms only u0 has started; at 1000 ms its unit timeout starts the next one-unit
        // batch with u1.
        idle(999);
        assertEquals("u0", m.readyIds());
        idle(1);
        assertEquals("u0u1", m.readyIds());
        m.succeed(0);
        // A success after its unit timeout is tagged timeoutType 1 and still finishes the request.
        assertEquals(1, m.ready.get(0).getTrackingInfo().timeoutType);
        assertEquals(1, m.finished);
    }

    @Test
    public void requestTimeoutFailsEveryPendingUnitWith2001() {
        Manager m = new Manager();
        m.startLoad("requestTimeout", "r1", config(2, 5000, null), units(2));
        // Cleared after startLoad, so only failures caused by the timeout are counted.
        EventReporter.unitFailures.clear();
        // At 5000 ms the request fails once with 2001 and is done. Each of the two pending units
        // is reported with that code and timeoutType 2.
        idle(5000);
        assertEquals(1, m.failed.size());
        assertEquals("2001", m.failed.get(0).code);
        assertTrue(m.isDone());
        assertEquals(2, EventReporter.unitFailures.size());
        for (Pair<TrackingInfo, AdError> failure : EventReporter.unitFailures) {
            assertEquals("2001", failure.second.code);
            assertEquals(2, failure.first.timeoutType);
        }
        // A unit report after the request is done changes neither the unit failures nor the
        // request's failures.
        m.fail(0);
        assertEquals(2, EventReporter.unitFailures.size());
        assertEquals(1, m.failed.size());
    }

    @Test
    public void priorityUnitLoadsAfterItsDelayUnlessABatchStartedIt() {
        Manager m = new Manager();
        // With priority info 3 and 500, u2 starts 500 ms after the load, next to the batch's u0,
        // flagged as a priority load.
        m.startLoad("priority", "r1", config(1, 10000, new PriorityLoadInfo(3, 500)), units(3));
        idle(500);
        assertEquals("u0u2", m.readyIds());
        assertTrue(m.ready.get(1).getTrackingInfo().isPriorityLoad());
        // its failure does not advance the batch
        m.fail(1);
        assertEquals("u0u2", m.readyIds());
        assertTrue(m.failed.isEmpty());

        Manager started = new Manager();
        // With 1 and 500 the priority unit is u0, which the first batch already started, so the
        // delay starts nothing new.
        started.startLoad("priorityStarted", "r1", config(1, 10000, new PriorityLoadInfo(1, 500)), units(3));
        idle(500);
        assertEquals("u0", started.readyIds());
    }

    @Test
    public void releaseCancelsEveryTimer() {
        Manager m = new Manager();
        List<UnitGroupInfo> units = units(3);
        units.get(0).loadTimeout = 1000;
        units.get(0).fallbackTimeout = 800;
        // The load arms the request timer, u0's unit and fallback timers and the priority timer.
        // release right away must cancel all of them, so after 10000 ms nothing more has started,
        // failed or finished.
        m.startLoad("release", "r1", config(1, 2000, new PriorityLoadInfo(3, 500)), units);
        m.release();
        idle(10000);
        assertEquals("u0", m.readyIds());
        assertTrue(m.failed.isEmpty());
        assertEquals(0, m.finished);
    }
}
