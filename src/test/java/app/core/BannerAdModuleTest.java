/*
 * Checks BannerAdModule against a real UnityPlayer view under Robolectric. It covers where each
 * position's banner lands, that a repeated resume adds no view, and that a banner removed behind
 * the module's back is rebuilt. gravity reads the FrameLayout params the module set when it added
 * the view.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import banner.AdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdModuleTest {
    private Activity activity;
    private UnityPlayer player;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new UnityPlayer(activity);
    }

    private int gravity(View banner) {
        return ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity;
    }

    @Test
    public void bottomAndCenterBannersSitInThePlayerUntilDestroyed() {
        BannerAdModule bottom = new BannerAdModule(activity, player, BannerAdModule.BannerPosition.BOTTOM);
        BannerAdModule center = new BannerAdModule(activity, player, BannerAdModule.BannerPosition.CENTER);
        bottom.onResume();
        center.onResume();
        // A second resume of the bottom module keeps its attached banner, so the player still has
        // two children.
        bottom.onResume();

        assertEquals(2, player.getChildCount());
        // Children keep insertion order: the bottom banner first, then the center one.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(player.getChildAt(0)));
        assertEquals(Gravity.CENTER, gravity(player.getChildAt(1)));

        // Destroying one module removes only its own banner; the center banner moves to index 0.
        bottom.onDestroy();
        assertEquals(1, player.getChildCount());
        assertEquals(Gravity.CENTER, gravity(player.getChildAt(0)));
    }

    @Test
    public void aBannerRemovedByTheSdkComesBackOnResume() {
        BannerAdModule bottom = new BannerAdModule(activity, player, BannerAdModule.BannerPosition.BOTTOM);
        bottom.onResume();
        View first = player.getChildAt(0);

        // Removes every banner from outside the module, leaving the module holding a detached
        // view.
        AdSdk.destroyAll();
        assertEquals(0, player.getChildCount());

        bottom.onResume();
        assertEquals(1, player.getChildCount());
        // A new view is built rather than the old one being added back.
        assertNotSame(first, player.getChildAt(0));
    }
}
