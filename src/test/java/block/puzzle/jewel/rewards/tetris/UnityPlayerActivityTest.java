/*
 * Checks UnityPlayerActivity's startup, lifecycle and input forwarding, device queries, stored
 * identifiers, analytics and encryption jobs. The Unity, analytics, Facebook and Adjust classes
 * keep static lists (messages, calls, events, received) that record each call. setUp empties those
 * lists and re-registers null in the static ad SDKs, so each start must set them up again. start
 * builds the activity with a given intent and binds player to the player view's received list.
 * useUpVideo spends the shared rewarded video after every test.
 */
package block.puzzle.jewel.rewards.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import adlifecycle.AdLifecycle;
import ads.InterstitialAds;
import app.helpers.ShareHelper;
import banner.AdSdk;
import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import interstitial.InterstitialSdk;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    /**
     * What the activity forwarded to its player, in order: lifecycle names, input events and
     * notice strings.
     */
    private List<Object> player;

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        UMGameAgent.calls.clear();
        AppEventsLogger.events.clear();
        App.INVITE_CODE = "";
        Adjust.adid = null;
        // the ad SDKs as before any start
        InterstitialAds.init(null, new int[0]);
        // Null registrations undo what an earlier test's startup gave the static SDKs, so
        // startSetsTheAdSdksGoing proves this start sets them.
        InterstitialSdk.registerNetwork(null);
        AdSdk.registerNetwork(null);
        AdSdk.setBannerListener(null);
    }

    @After
    public void useUpVideo() {
        // each start leaves the shared reward video ready: use it up for later tests
        AdLifecycle.showRewardedVideo("");
        idle();
    }

    private void start(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so startup effects are
        // already recorded when this returns.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        activity = controller.get();
        // This is the player's own list, so clearing player also clears what was forwarded so far.
        player = activity.mUnityPlayer.received;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String token() {
        String[] token = new String[1];
        // The success listener runs only when the looper drains; the one-element array lets the
        // lambda hand back the token. The result stays null if the task did not succeed.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(r -> token[0] = r.getToken());
        idle();
        return token[0];
    }

    private static long messages(String text) {
        // Counts messages by their text only, whatever object and method they target.
        return UnityPlayer.messages.stream().filter(m -> m[2].equals(text)).count();
    }

    private boolean receiverRegistered() {
        // Compares by identity against the activity's own networkChangedReceiver among the
        // application's registered receivers.
        return shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver == activity.networkChangedReceiver);
    }

    @Test
    public void startShowsSplashStoresTokenAndCountsFirstLaunchOnce() {
        start(new Intent().putExtra("", "push message"));
        // The intent extra given at launch is written to the log at start.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("push message")));
        assertTrue(activity.mUnityPlayer.getChildAt(0) instanceof ImageView);
        assertTrue(UMGameAgent.calls.contains("onPageStart "));
        assertEquals(token(), activity.tetris_getFirebaseToken());
        // The first-launch event is counted once at start, and a pause and resume must not count
        // it again.
        assertEquals(1, Collections.frequency(UMGameAgent.calls, "onEvent "));
        controller.pause().resume();
        assertEquals(1, Collections.frequency(UMGameAgent.calls, "onEvent "));
    }

    @Test
    public void startSetsTheAdSdksGoing() {
        start(null);
        // reward: the placement's ads loaded and reported
        assertTrue(UnityPlayer.messages.stream().anyMatch(m -> m[2].startsWith("{\"productName\"")));
        // interstitial: unit ids given, listeners joined
        InterstitialAds.preLoad("p");
        idle();
        assertTrue(InterstitialAds.isPreLoaded("p"));
        assertTrue(UMGameAgent.calls.contains("onEvent interstitial_loaded network"));
        // banner: network, sizes and listener
        View banner = AdSdk.createBanner(activity);
        AdSdk.loadBanner(banner);
        idle();
        // The banner load reaches analytics through the banner listener that startup registered.
        assertTrue(UMGameAgent.calls.contains("onEvent  19"));
        AdSdk.destroyBanner(banner);
    }

    @Test
    public void lifecycleReachesUnityAndPlayer() {
        start(null);
        // Start and resume each reach the player and send one message with the tested text. Pause,
        // stop and destroy add three more messages, destroy reaching the player as quit and
        // unregistering the receiver.
        assertEquals(Arrays.asList("start", "resume"), player);
        assertEquals(2, messages(""));
        assertTrue(receiverRegistered());
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("start", "resume", "pause", "stop", "quit"), player);
        assertEquals(5, messages(""));
        assertTrue(UMGameAgent.calls.contains("onPause"));
        assertFalse(receiverRegistered());
    }

    @Test
    public void inputFocusConfigurationAndMemoryReachPlayer() {
        start(null);
        // Drops the start and resume entries so only the input events are compared.
        player.clear();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, 29), up = new KeyEvent(KeyEvent.ACTION_UP, 29);
        // An ACTION_MULTIPLE event carrying the characters ab, which must be forwarded like the
        // single key presses.
        KeyEvent multiple = new KeyEvent(0, "ab", 0, 0);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent generic = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0);
        // Every dispatch must report the event as handled.
        for (KeyEvent key : new KeyEvent[]{down, up, multiple}) assertTrue(activity.dispatchKeyEvent(key));
        assertTrue(activity.dispatchTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(generic));
        assertEquals(Arrays.asList(down, up, multiple, touch, generic), player);
        player.clear();
        activity.onWindowFocusChanged(true);
        activity.onConfigurationChanged(new Configuration());
        activity.onLowMemory();
        activity.onTrimMemory(5);
        activity.onTrimMemory(15);
        // Trim levels 5 (running moderate) and 15 (running critical) both reach the player as
        // lowMemory.
        assertEquals(Arrays.asList("windowFocusChanged true", "configurationChanged", "lowMemory", "lowMemory"), player);
    }

    @Test
    public void shareCooldownIsAnnouncedOnResume() {
        start(null);
        // A share starts a cooldown. Resuming at once announces nothing; after 3500 ms of looper
        // time, the next resume sends one "true".
        ShareHelper.shareText(activity, null, "shared");
        UnityPlayer.messages.clear();
        controller.pause().resume();
        assertEquals(0, messages("true"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        controller.pause().resume();
        assertEquals(1, messages("true"));
        // a new share's cooldown, dropped, so that later resumes announce nothing
        ShareHelper.shareText(activity, null, "");
        ShareHelper.recycle();
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void deviceAnswers() {
        // The model has surrounding spaces so the test shows that tetris_dev_model trims them.
        ShadowBuild.setModel(" Pixel 9 ");
        ShadowBuild.setManufacturer("Google");
        start(null);
        // The fr-rFR qualifier sets the locale, which is reported as language and country joined
        // by an underscore.
        assertEquals("fr_FR", activity.tetris_lang());
        assertEquals(35, activity.tetris_sdk_int());
        assertEquals("Pixel 9", activity.tetris_dev_model());
        assertEquals("Google", activity.tetris_dev_fac());
        // isProxy reads http.proxyHost: set means a proxy, cleared means none. A previous value is
        // put back so later tests see the property as it was.
        String saved = System.setProperty("http.proxyHost", "10.0.0.1");
        assertTrue(activity.tetris_isProxy());
        System.clearProperty("http.proxyHost");
        assertFalse(activity.tetris_isProxy());
        if (saved != null) System.setProperty("http.proxyHost", saved);
    }

    @Test
    public void aidIsIdfaThenAdjustThenAndroidId() {
        start(null);
        Adjust.adid = "adjust-id";
        // the idfa shares its key with the Firebase token
        assertEquals(token(), activity.tetris_aid());
        activity.tetris_clearAdWords();
        assertEquals("adjust-id", activity.tetris_aid());
        Adjust.adid = null;
        Settings.Secure.putString(activity.getContentResolver(), "", "android-id");
        assertEquals("android-id", activity.tetris_aid());
    }

    @Test
    public void storedValuesShareOneKey() {
        start(null);
        String token = token();
        // getAdWords, getFirebaseToken and idfa all read one stored value, so clearing it empties
        // all three.
        assertEquals(token, activity.tetris_getAdWords());
        assertEquals(token, activity.tetris_idfa());
        activity.tetris_clearAdWords();
        assertEquals("", activity.tetris_getAdWords());
        assertEquals("", activity.tetris_getFirebaseToken());
        assertEquals("", activity.tetris_idfa());
    }

    @Test
    public void analyticsCallsReachAgent() {
        start(null);
        UMGameAgent.calls.clear();
        activity.tetris_startLevel("1");
        activity.tetris_finishLevel("1");
        activity.tetris_failLevel("2");
        activity.tetris_onProfileSignIn("invite");
        activity.tetris_setPlayerLevel(7);
        activity.tetris_onEvent("e");
        activity.tetris_onEventParam("e", "p");
        activity.tetris_onEvent("e", Collections.singletonMap("k", "v"));
        activity.tetris_onEventValue("e", 3);
        // Sign-in stores the invite code in App.INVITE_CODE but passes the agent only its
        // hashCode.
        assertEquals("invite", App.INVITE_CODE);
        assertEquals(Arrays.asList("startLevel 1", "finishLevel 1", "failLevel 2",
                "onProfileSignIn " + "invite".hashCode(), "setPlayerLevel 7", "onEvent e", "onEvent e p",
                "onEvent e {k=v}", "onEventValue e null 3"), UMGameAgent.calls);
    }

    @Test
    public void encryptedIdfaComesBackOnlyWithItsMac() {
        start(null);
        String data = activity.tetris_encryptedString("ad", "idfa-1", "mac-1");
        // Decrypting returns the idfa only with the mac it was encrypted with; another mac gives
        // an empty string.
        assertEquals("idfa-1", activity.tetris_decryptedString("ad", data, "mac-1"));
        assertEquals("", activity.tetris_decryptedString("ad", data, "mac-2"));
        UMGameAgent.calls.clear();
        // Text that is not Base64 also gives an empty string, and exactly one error report tagged
        // with the first argument reaches the agent.
        assertEquals("", activity.tetris_decryptedString("ad", "not base64!", "mac-1"));
        assertEquals(1, UMGameAgent.calls.size());
        assertTrue(UMGameAgent.calls.get(0).startsWith("reportError ad"));
    }

    @Test
    public void fbEventsReachLogger() {
        start(null);
        activity.tetris_onFBEvent("e");
        activity.tetris_onFBEvent("e", 2.5);
        activity.tetris_onFBEvent("e", "{\"k\":\"v\"}");
        activity.tetris_onFBEvent("e", 2.5, "{\"k\":\"v\"}");
        // The double is recorded after the name, and the JSON parameters arrive as a Bundle shown
        // by its toString.
        assertEquals(Arrays.asList("e", "e 2.5", "e Bundle[{k=v}]", "e 2.5 Bundle[{k=v}]"), AppEventsLogger.events);
    }
}
