/*
 * Drives the ad bridge end to end under Robolectric and checks what Unity receives through
 * UnityPlayer.messages, a recorded list of three-string messages whose third element is the
 * payload. setUp clears the messages, sets the director flag to true, and calls clearCache before
 * init, so each test starts with no loaded ads. load preloads a placement, drains the main looper
 * and requires the placement to be ready.
 */
package ads2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import adcache.AdCache;
import ads.InterstitialAds;
import app.core.BannerAdModule;
import block.puzzle.jewel.rewards.tetris.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messages.clear();
        UnityPlayerActivity.directorInitSuccess = true;
        // Drops any ad left loaded by an earlier test before the bridge is set up again.
        AdBridge.clearCache(activity);
        AdBridge.init(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void load(String placement) {
        InterstitialAds.preLoad(placement);
        idle();
        assertTrue(InterstitialAds.isPreLoaded(placement));
    }

    @Test
    public void aShownInterstitialTellsUnityItsNetworkOnDismissalOnlyOnceStarted() {
        load("level");
        // Messages from the load are discarded so that only the show's messages are counted.
        UnityPlayer.messages.clear();
        InterstitialAds.show("level");
        idle();
        assertFalse(InterstitialAds.isPreLoaded("level"));
        // shown and closed report analytics JSON; dismissal sends the network name
        assertEquals(3, UnityPlayer.messages.size());
        assertTrue(UnityPlayer.messages.get(0)[2].contains("\"name\":\"level\""));
        assertArrayEquals(new String[]{"", "", "network"},
                UnityPlayer.messages.get(2));

        // With the director flag false, the show still consumes the ad but adds no messages, so
        // the count stays at 3.
        UnityPlayerActivity.directorInitSuccess = false;
        load("level");
        InterstitialAds.show("level");
        idle();
        assertFalse(InterstitialAds.isPreLoaded("level"));
        assertEquals(3, UnityPlayer.messages.size());
    }

    @Test
    public void clearCacheAndRecycleDropALoadedInterstitial() {
        load("level");
        // clearCache alone must drop an ad that is already loaded.
        AdBridge.clearCache(activity);
        assertFalse(InterstitialAds.isPreLoaded("level"));

        // Set up again so the second check also starts from a freshly loaded ad.
        AdBridge.init(activity);
        load("level");
        // AdCache.recycle is the second route that must drop the loaded ad.
        AdCache.getInstance().recycle();
        assertFalse(InterstitialAds.isPreLoaded("level"));
    }

    @Test
    public void loadedBannersReportToUnityAndRemoveAllTakesThemOut() {
        UnityPlayer player = new UnityPlayer(activity);
        AdManager.init(activity);
        new BannerAdModule(activity, player, BannerAdModule.BannerPosition.BOTTOM).onResume();
        new BannerAdModule(activity, player, BannerAdModule.BannerPosition.CENTER).onResume();
        idle();
        // each banner reports loaded and impression
        assertEquals(4, UnityPlayer.messages.size());
        for (String[] message : UnityPlayer.messages) {
            assertTrue(message[2].contains("\"name\":\"network\""));
        }

        // removeAll must take both banners out of the player, leaving it with no children.
        AdManager.getInstance().removeAll();
        assertEquals(0, player.getChildCount());
    }
}
