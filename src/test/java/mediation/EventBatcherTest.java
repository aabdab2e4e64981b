/*
 * Checks when the event batcher flushes, using Robolectric's main looper, where delayed tasks run
 * only when a test idles the looper forward. Each test sets the flush interval and batch size on
 * the shared settings. It then adds events to a Batcher that records every onFlush list and
 * compares that history as the clock advances.
 */
package mediation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import config.AppSettings;
import config.AppSettingsManager;
import core.SdkRuntime;
import entity.TrackingEvent;

@RunWith(RobolectricTestRunner.class)
public class EventBatcherTest {

    /**
     * Keeps each flushed list in call order, so one assertEquals can check the whole flush
     * history.
     */
    static class Batcher extends EventBatcher<TrackingEvent> {
        final List<List<TrackingEvent>> flushed = new ArrayList<>();

        Batcher() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void onFlush(List<TrackingEvent> list) {
            flushed.add(list);
        }
    }

    private AppSettings settings;
    private final TrackingEvent a = new TrackingEvent(), b = new TrackingEvent(), c = new TrackingEvent(),
            d = new TrackingEvent(), e = new TrackingEvent();

    @Before
    public void setUp() {
        // The runtime must be initialised before its config key is read below, and the tests
        // change fields on the settings fetched for that key.
        SdkRuntime.init(RuntimeEnvironment.getApplication());
        settings = AppSettingsManager.getInstance(RuntimeEnvironment.getApplication())
                .getSettings(SdkRuntime.getInstance().getConfigKey());
    }

    @Test
    public void flushesABatchReversedKeepingTheRestUntilTheIntervalEnds() {
        settings.flushInterval = 1000;
        settings.batchSize = 5;
        Batcher batcher = new Batcher();
        batcher.add(a);
        batcher.add(b);
        batcher.add(c);
        batcher.add(d);
        shadowOf(Looper.getMainLooper()).idle();
        // Lowered only after four adds, so the fifth add meets five queued events against a size
        // of 3. The test expects just the first three, newest first, with d and e kept.
        settings.batchSize = 3;
        batcher.add(e);
        assertEquals(Arrays.asList(Arrays.asList(c, b, a)), batcher.flushed);
        // The clock has not moved since the adds, so 999 ms stays just under the 1000 ms interval.
        // One more millisecond flushes d and e in arrival order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(1, batcher.flushed.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList(d, e), batcher.flushed.get(1));
    }

    @Test
    public void zeroIntervalFlushesEachEventAtOnce() {
        settings.flushInterval = 0;
        settings.batchSize = 5;
        Batcher batcher = new Batcher();
        batcher.add(a);
        batcher.add(b);
        assertEquals(Arrays.asList(Arrays.asList(a), Arrays.asList(b)), batcher.flushed);
        // A minute of idling must add no flush, as each event already went out alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        assertEquals(2, batcher.flushed.size());
    }
}
