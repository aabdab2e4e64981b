/*
 * Calls each tetris_* job on a running UnityPlayerActivity and checks its visible effect: started
 * intents, toasts, messages to Unity, analytics calls, private fields and the player's child
 * views. setUp resets the static App codes, starts a fresh activity, and clears what startup
 * recorded. tearDown spends the shared rewarded video so the next test starts with none ready.
 * Most jobs post their work, so the helpers drain the main looper before reading results.
 * started() drains and then pops the next started intent. handle registers an app in the shadow
 * package manager so that implicit intents resolve.
 */
package block.puzzle.jewel.rewards.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import adlifecycle.AdLifecycle;
import common.ConfigCache;
import offerwall.OfferWallModule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Each job as Unity calls it on the running activity. Hidden strings are "". */
@RunWith(RobolectricTestRunner.class)
public class UnityJobsTest {
    /**
     * The app's own package; the store jobs for this app are expected to start an intent whose
     * data string is exactly this.
     */
    private static final String OWN = "block.puzzle.jewel.rewards.tetris";
    private UnityPlayerActivity activity;

    @Before
    public void setUp() {
        // These codes are static and outlive a test, so they are reset before the activity is
        // built and reads them.
        App.INVITE_CODE = "";
        App.UID = "";
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Startup posts work and sends messages; draining before clearing means each test sees
        // only what its own calls caused.
        idle();
        UnityPlayer.messages.clear();
        UMGameAgent.calls.clear();
    }

    // The mediation SDK's video is static: use it up, so that none is ready, as at a fresh start.
    @After
    public void tearDown() {
        idle();
        AdLifecycle.showRewardedVideo("");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        idle();
        // Returns null when nothing was started. Each returned intent is removed, so consecutive
        // calls see consecutive starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** What Unity is told, less the analytics reports (JSON). */
    private static List<String> told() {
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            // Checks the target object and method of every recorded message, so a message sent to
            // another target fails whichever test reads told().
            assertEquals("", m[0] + m[1]);
            // Texts that start with a brace are dropped as analytics JSON; the rest are returned
            // in send order.
            if (!m[2].startsWith("{")) out.add(m[2]);
        }
        return out;
    }

    private Object field(String name) throws Exception {
        // getDeclaredField finds only fields declared on UnityPlayerActivity itself, and
        // setAccessible lets a private one be read.
        Field f = UnityPlayerActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(activity);
    }

    /** Unity asks from its own thread; the main looper runs until the answer comes. */
    private boolean videoReadyAskedFromUnityThread() throws Exception {
        FutureTask<Boolean> unity = new FutureTask<>(() -> activity.tetris_isPreLoadVideoAdSuccess("v"));
        // The test runs on the main looper's thread, so if the answer depends on work posted to
        // that looper, only the idle loop below can run it while the worker waits.
        new Thread(unity).start();
        while (!unity.isDone()) idle();
        return unity.get();
    }

    /** An app that handles this action and URI scheme. */
    private void handle(String action, String scheme) {
        // The same component serves every call; addActivityIfNotPresent adds it once, and each
        // call adds one more filter to it.
        ComponentName app = new ComponentName("com.friend", "com.friend.Main");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so a filter without it
        // would never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(app, filter);
    }

    @Test
    public void feedbackMailsThroughAChooserOrToastsWithoutAMailApp() {
        // With nothing able to handle the mail intent, feedback starts nothing and shows one toast
        // instead.
        activity.tetris_feedback("me@x.org");
        assertNull(started());
        assertEquals(1, ShadowToast.shownToastCount());

        handle("", ""); // the mail intent's action and URI prefix are hidden
        // Set after the first call, so finding inv7 in the body shows feedback reads
        // App.INVITE_CODE each time it runs.
        App.INVITE_CODE = "inv7";
        activity.tetris_feedback("me@x.org");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail content is in the wrapped intent's percent-encoded data URI, so it is decoded
        // before checking for the prompt, the given address and the invite code.
        String body = Uri.decode(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertTrue(body, body.contains("Please tell us what happened:") && body.contains("me@x.org") && body.contains("inv7"));
    }

    // The share target's package is hidden (""), so the fallback text goes to a chooser.
    @Test
    public void shareStartsAChooserAndToastShowsTheText() {
        activity.tetris_share("{\"text\":\"play\",\"fallbackText\":\"play later\"}");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped intent carries the JSON's fallbackText, not its text.
        assertEquals("play later", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(""));

        activity.tetris_toast("well done");
        // The toast is only visible after the looper runs the posted work.
        idle();
        assertEquals("well done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeCallsOpenTheMarketWithTheReferrer() {
        activity.tetris_openAppInGooglePlay();
        // Opening this app's page and rating both put only the package in the data string.
        assertEquals(OWN, started().getDataString());
        activity.tetris_rateStar();
        assertEquals(OWN, started().getDataString());
        App.INVITE_CODE = "inv7";
        activity.tetris_openAppInGooglePlayByPg("com.other");
        // For another app, the data string joins that package, a fixed text built from this app's
        // package, and the invite code inv7.
        assertEquals("com.otherk_puzzle_jewel_rewards_tetrisinv7", started().getDataString());
    }

    @Test
    public void updateAndWebPageOpenTheirLinks() {
        // No app with that package is installed, and the update job opens the JSON's url.
        activity.tetris_updateApp("{\"packageName\":\"com.absent\",\"url\":\"https://example.org/get\"}");
        assertEquals("https://example.org/get", started().getDataString());
        activity.tetris_openWebPage("https://example.org/news");
        assertEquals("https://example.org/news", started().getDataString());
    }

    @Test
    public void aSchemeIsInstalledAndOpensOnlyWhenSomethingHandlesIt() {
        handle(Intent.ACTION_VIEW, "friend");
        // true only for a URI whose scheme some registered VIEW filter handles.
        assertTrue(activity.tetris_checkAppInstalled("friend://open"));
        assertFalse(activity.tetris_checkAppInstalled("nobody://open"));

        // An unhandled scheme starts nothing; a handled one starts a VIEW intent carrying the URI
        // unchanged.
        activity.tetris_openApp("nobody://open");
        assertNull(started());
        activity.tetris_openApp("friend://open");
        Intent opened = started();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("friend://open", opened.getDataString());
    }

    @Test
    public void adLimitConfigFillsTheCacheDropsInterstitialsAndRemakesTheVideo() throws Exception {
        // An interstitial is preloaded and the bottom banner added first, so the config's effects
        // can be measured against that state.
        activity.tetris_preLoadInterstitialAd("i");
        activity.tetris_showBannerAdView();
        idle();
        assertTrue(activity.tetris_isPreLoadIntersititialAd("i"));
        Object video = field("videoAdModule");
        int withBanner = activity.mUnityPlayer.getChildCount();

        // The value 30 under inter is stored as a 30000 ms duration in the static ConfigCache.
        activity.tetris_setAdLimitConfig("{\"inter\":{\"\":30}}");
        idle();
        assertEquals(30000, ConfigCache.entries.get("inter").durationMillis);
        // Applying the config drops the preloaded interstitial, replaces videoAdModule with a new
        // object that is already ready, and removes one player child, the banner added above.
        assertFalse(activity.tetris_isPreLoadIntersititialAd("i"));
        assertNotSame(video, field("videoAdModule"));
        assertTrue(activity.tetris_isPreLoadVideoAdSuccess("v"));
        assertEquals(withBanner - 1, activity.mUnityPlayer.getChildCount());
    }

    // The dismissed interstitial's network name goes to Unity.
    @Test
    public void interstitialPreloadsThenShowsOnceAndTellsUnity() {
        // Showing before any preload tells Unity nothing. The preload result appears only after
        // the looper runs.
        activity.tetris_showInterstitialAd("i");
        activity.tetris_preLoadInterstitialAd("i");
        assertFalse(activity.tetris_isPreLoadIntersititialAd("i"));
        idle();
        assertTrue(activity.tetris_isPreLoadIntersititialAd("i"));
        assertTrue(told().isEmpty());

        activity.tetris_showInterstitialAd("i");
        idle();
        // Showing and dismissing sends Unity exactly one non-JSON message, the network name, and
        // the interstitial is no longer ready.
        assertEquals(Collections.singletonList("network"), told());
        assertFalse(activity.tetris_isPreLoadIntersititialAd("i"));
    }

    // A rewarded play tells Unity opened, rewarded and closed; then nothing is ready, on Unity's thread too, until the next preload.
    @Test
    public void rewardVideoPlaysThroughThenSaysAtOnceThatNoneIsReady() throws Exception {
        // Startup leaves the shared video ready, which is why tearDown must spend it.
        assertTrue(activity.tetris_isPreLoadVideoAdSuccess("v"));
        activity.tetris_showVideoAd("v");
        idle();
        assertEquals(Arrays.asList("", "", ""), told());
        assertFalse(videoReadyAskedFromUnityThread());
        assertFalse(activity.tetris_isPreLoadVideoAdSuccess("v"));

        UnityPlayer.messages.clear();
        // With none ready, showing sends one message carrying the placement name at once, with no
        // looper pass.
        activity.tetris_showVideoAd("v");
        assertEquals(Collections.singletonList("v"), told());

        // Only an explicit preload makes the video ready again.
        activity.tetris_preLoadVideoAd("v");
        idle();
        assertTrue(activity.tetris_isPreLoadVideoAdSuccess("v"));
    }

    @Test
    public void offerWallsOpenOnlyAfterTheUid() throws Exception {
        // Before a UID arrives there is no offer wall, and the open jobs have no effect on
        // mOfferWall.
        activity.tetris_openFyber();
        activity.tetris_openIronsource();
        activity.tetris_openTayjor();
        idle();
        assertNull(field("mOfferWall"));

        // sendUID stores the id in App.UID and creates mOfferWall. Fyber, Ironsource and Tayjor
        // then record 1, 2 and 3 as lastOpened.
        activity.tetris_sendUID("u1");
        idle();
        assertEquals("u1", App.UID);
        OfferWallModule wall = (OfferWallModule) field("mOfferWall");
        activity.tetris_openFyber();
        assertEquals(1, wall.lastOpened);
        activity.tetris_openIronsource();
        assertEquals(2, wall.lastOpened);
        activity.tetris_openTayjor();
        assertEquals(3, wall.lastOpened);
    }

    private int lastGravity() {
        UnityPlayer p = activity.mUnityPlayer;
        // Banner jobs append their view at the end, so the last child is the banner most recently
        // shown.
        return ((FrameLayout.LayoutParams) p.getChildAt(p.getChildCount() - 1).getLayoutParams()).gravity;
    }

    @Test
    public void bottomAndCenterBannersShowAndHideInThePlayer() {
        int before = activity.mUnityPlayer.getChildCount();
        activity.tetris_showBannerAdView();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lastGravity());
        activity.tetris_showCenterBannerAd();
        assertEquals(Gravity.CENTER, lastGravity());
        assertEquals(before + 2, activity.mUnityPlayer.getChildCount());

        // Each banner is removed on its own. Hiding the bottom one leaves the center one as the
        // last child, and hiding that one returns the count to where it began.
        activity.tetris_hideBannerAdView();
        assertEquals(before + 1, activity.mUnityPlayer.getChildCount());
        assertEquals(Gravity.CENTER, lastGravity());
        activity.tetris_hideCenterBannerAd();
        assertEquals(before, activity.mUnityPlayer.getChildCount());
    }

    @Test
    public void hideSplashPageRemovesTheSplashAndEndsThePage() {
        UnityPlayer p = activity.mUnityPlayer;
        // The splash image is the player's first child after startup. Hiding it leaves the player
        // with no children and ends the analytics page.
        assertTrue(p.getChildAt(0) instanceof ImageView);
        activity.tetris_hideSplashPage();
        idle();
        assertEquals(0, p.getChildCount());
        assertTrue(UMGameAgent.calls.contains("onPageEnd "));
    }
}
