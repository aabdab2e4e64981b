/*
 * Runs each reward adapter on its own through the real InterstitialSdk under Robolectric and
 * checks the listener events it produces. sdkWith registers a NetworkAdapter that yields one
 * adapter from the given constructor, then wires a listener that logs load, failure, show,
 * completion and close into events. idle drains the main looper so posted callbacks arrive before
 * the assertions.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import adlifecycle.AdLifecycle;
import base.BaseRewardAd;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import interstitial.InterstitialListener;
import interstitial.InterstitialSdk;
import interstitial.NetworkAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardAdaptersTest {
    private static final String PLACEMENT = "reward";
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The SDK is initialized on a fresh activity before any network is registered in a test.
        InterstitialSdk.initialize(Robolectric.buildActivity(Activity.class).setup().get(), new int[0]);
    }

    /**
     * Shaped like the adapters' constructors, so FacebookRewardAd::new and the others can be
     * passed directly.
     */
    interface Maker { BaseRewardAd make(Activity activity, String placement); }

    private InterstitialSdk sdkWith(final Maker maker) {
        // Cleared here so each adapter's checks see only its own callbacks.
        events.clear();
        InterstitialSdk.registerNetwork(new NetworkAdapter() {
            @Override public List<BaseRewardAd> createAds(Activity activity, String placement) {
                return Collections.singletonList(maker.make(activity, placement));
            }
        });
        InterstitialSdk sdk = new InterstitialSdk(PLACEMENT);
        sdk.setListener(new InterstitialListener() {
            @Override public void onAdLoaded(BaseRewardAd ad) { events.add("loaded"); }
            @Override public void onAdFailedToLoad(BaseRewardAd ad, int code, String error) { events.add("failed"); }
            // Opened and clicked record nothing, so the expected lists never contain them.
            @Override public void onAdOpened(BaseRewardAd ad) { }
            @Override public void onAdShown(BaseRewardAd ad) { events.add("shown"); }
            @Override public void onAdClicked(BaseRewardAd ad) { }
            @Override public void onAdCompleted(BaseRewardAd ad) { events.add("completed"); }
            @Override public void onAdClosed(BaseRewardAd ad) { events.add("closed"); }
        });
        return sdk;
    }

    private static void idle() {
        // Callbacks are posted to the main looper; without draining it, the assertions would run
        // before any of them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void loadsOnceThenPlaysThrough(Maker maker, String... played) {
        InterstitialSdk sdk = sdkWith(maker);
        sdk.load();
        // A second load while the first is pending must still give a single loaded event.
        sdk.load();
        // Nothing is loaded until the looper runs.
        assertFalse(sdk.isLoaded());
        idle();
        assertEquals(Collections.singletonList("loaded"), events);
        assertTrue(sdk.isLoaded());

        events.clear();
        sdk.show();
        idle();
        assertEquals(Arrays.asList(played), events);
        // Showing consumes the ad, so it stays not ready until the next load.
        assertFalse(sdk.isLoaded());
    }

    private void failedLoadLeavesNotReady(Maker maker, Runnable failNextLoad) {
        InterstitialSdk sdk = sdkWith(maker);
        // The failure is armed on the network's test double before load, so the very next load
        // fails.
        failNextLoad.run();
        sdk.load();
        idle();
        // Only failed arrives; no loaded follows it.
        assertEquals(Collections.singletonList("failed"), events);
        assertFalse(sdk.isLoaded());
    }

    // The mediation SDK's video is shared, and isLoaded() starts its next fetch: SdkRewardAd goes last.
    @Test
    public void eachAdapterLoadsOnceThenPlaysThrough() {
        loadsOnceThenPlaysThrough(FacebookRewardAd::new, "shown", "completed", "closed");
        // The AppLovin adapter reports no completed event, so only two events are expected.
        loadsOnceThenPlaysThrough(AppLovinRewardAd::new, "shown", "closed");
        loadsOnceThenPlaysThrough(SdkRewardAd::new, "shown", "completed", "closed");
    }

    @Test
    public void eachAdapterIsNotReadyAfterAFailedLoad() {
        // Each network's test double is told in its own way to fail its next load.
        failedLoadLeavesNotReady(FacebookRewardAd::new, () -> RewardedVideoAd.failNextLoad(new AdError(1001, "no fill")));
        failedLoadLeavesNotReady(AppLovinRewardAd::new, () -> AppLovinIncentivizedInterstitial.failNextLoad(204));
        failedLoadLeavesNotReady(SdkRewardAd::new, AdLifecycle::failNextLoad);
    }
}
