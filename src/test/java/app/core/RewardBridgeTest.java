/*
 * Runs RewardBridge over InterstitialSdk with one test-double network at a time and counts the
 * Unity messages whose payload contains a given text. network registers a NetworkAdapter that
 * yields one adapter from the given constructor. heard drains the main looper before counting, so
 * every posted callback is included.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import adlifecycle.AdLifecycle;
import ads.AppLovinRewardAd;
import ads.FacebookRewardAd;
import ads2.InterstitialAdLoader;
import base.BaseRewardAd;
import block.puzzle.jewel.rewards.tetris.UnityPlayerActivity;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.unity3d.player.UnityPlayer;
import interstitial.InterstitialSdk;

import java.util.Collections;
import java.util.function.BiFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardBridgeTest {
    private static final String TARGET = "rewardTarget";
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test starts with a freshly initialized SDK, no recorded messages and the director
        // flag true.
        InterstitialSdk.initialize(activity, new int[0]);
        UnityPlayer.messages.clear();
        UnityPlayerActivity.directorInitSuccess = true;
    }

    private static void network(BiFunction<Activity, String, BaseRewardAd> maker) {
        InterstitialSdk.registerNetwork((activity, placement) -> Collections.singletonList(maker.apply(activity, placement)));
    }

    private static int heard(String message) {
        shadowOf(Looper.getMainLooper()).idle();
        int n = 0;
        for (String[] m : UnityPlayer.messages) {
            // Matches by substring of the payload, so a message that contains the text twice still
            // counts once.
            if (m[2].contains(message)) n++;
        }
        return n;
    }

    /** Plays with nothing ready (loads; Unity hears it loaded), then plays the loaded ad: what Unity hears of the show. */
    private static int heardOfShow(RewardBridge bridge) {
        int before = heard(TARGET);
        bridge.play("");
        // Playing with nothing ready must produce exactly one message, the loaded notice.
        assertEquals(before + 1, heard(TARGET));
        assertTrue(bridge.isReady(""));
        bridge.play("");
        // Removes the baseline and the load message: with before 0 and a total of 4 afterward, the
        // show produced 4 − 0 − 1 = 3 messages.
        int show = heard(TARGET) - before - 1;
        // Playing the ready ad consumes it.
        assertFalse(bridge.isReady(""));
        return show;
    }

    @Test
    public void unityHearsTheRewardOnlyWhenTheAdRewardedAndTheCloseEveryTime() {
        RewardBridge bridge = new RewardBridge(activity, TARGET);
        network(FacebookRewardAd::new);
        assertEquals(3, heardOfShow(bridge)); // opened, rewarded, closed
        network(AppLovinRewardAd::new);
        assertEquals(2, heardOfShow(bridge)); // opened, closed: the last reward is not carried over
    }

    @Test
    public void aFailedLoadIsReportedOnlyWhileAShowWaits() {
        RewardBridge bridge = new RewardBridge(activity, TARGET);
        network(FacebookRewardAd::new);
        RewardedVideoAd.failNextLoad(new AdError(1001, "no fill"));
        // A show is waiting, so the failed load is reported: one message.
        bridge.play("");
        assertEquals(1, heard(TARGET));

        RewardedVideoAd.failNextLoad(new AdError(1001, "no fill"));
        // A plain load with no show waiting fails without a message, so the count stays at 1.
        bridge.load("");
        assertEquals(1, heard(TARGET));
        assertFalse(bridge.isReady(""));
    }

    @Test
    public void theLoadersGlobalListenerReportsEachLoadedAdToUnity() {
        // Set up first so that its listener hears the load below.
        InterstitialAdLoader.loadInterstitial(activity);
        AdLifecycle.failNextLoad(); // the mediation ad fails; the other two load
        new InterstitialSdk("analytics").load();
        // Two adapters load, so two messages carry the placement id.
        assertEquals(2, heard("\"id\":\"analytics\""));
    }
}
