/*
 * Exercises ShareUtils.buildMarketIntent and DeviceUtils.openApp under Robolectric, reading the
 * intent that openApp started from the shadow activity. setUp points AppState at a fresh activity
 * and resets App.INVITE_CODE, because both are static and would otherwise carry over between
 * tests.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import block.puzzle.jewel.rewards.tetris.App;

import app.helpers.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private static final String OWN = "block.puzzle.jewel.rewards.tetris";
    private static final String SUFFIX = "k_puzzle_jewel_rewards_tetris";
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.setActivity(activity);
        App.INVITE_CODE = "";
    }

    private Intent opened(String json) {
        DeviceUtils.openApp(json);
        // Returns the intent passed to startActivity, or null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    // Every hidden separator and the market prefix are "", so the referrer is the market URI.
    @Test
    public void marketReferrerNamesTheOtherPackageAndInviteCode() {
        // Both the app's own package and an empty name give a referrer of OWN alone.
        assertEquals(OWN, ShareUtils.buildMarketIntent(activity, OWN, false).getData().toString());
        assertEquals(OWN, ShareUtils.buildMarketIntent(activity, "", false).getData().toString());
        assertEquals("com.other" + SUFFIX,
                ShareUtils.buildMarketIntent(activity, "com.other", false).getData().toString());
        // Once an invite code is set, it is appended after SUFFIX.
        App.INVITE_CODE = "inv7";
        assertEquals("com.other" + SUFFIX + "inv7",
                ShareUtils.buildMarketIntent(activity, "com.other", false).getData().toString());
    }

    @Test
    public void openAppTakesEachBranch() {
        // For its own package, openApp opens the market URI when no url is given and the url
        // itself when one is.
        assertEquals(OWN, opened("{\"packageName\":\"" + OWN + "\"}").getData().toString());
        assertEquals("https://example.org/up",
                opened("{\"packageName\":\"" + OWN + "\",\"url\":\"https://example.org/up\"}").getData().toString());

        // Registers a launcher activity for com.friend, so openApp finds its launch intent and
        // starts that component.
        ComponentName main = new ComponentName("com.friend", "com.friend.Main");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        assertEquals(main, opened("{\"packageName\":\"com.friend\"}").getComponent());

        // A package with no launcher activity falls back to the market URI, or to the url when one
        // is given.
        assertEquals("com.absent" + SUFFIX, opened("{\"packageName\":\"com.absent\"}").getData().toString());
        assertEquals("https://example.org/get",
                opened("{\"packageName\":\"com.absent\",\"url\":\"https://example.org/get\"}").getData().toString());
    }
}
