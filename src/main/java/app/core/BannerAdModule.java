/*
 * Keeps at most one banner view inside the Unity player's layout. onResume builds and adds a view
 * whenever there is none or the current one has lost its parent, then always asks AdSdk to load
 * it. onDestroy takes the view out of the player before destroying it and clears the field, so a
 * later onResume starts from scratch.
 */
package app.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import banner.AdSdk;

/**
 * One banner over the Unity player, at the bottom or in the center.
 */
public class BannerAdModule {

    public enum BannerPosition { BOTTOM, CENTER }

    private final Activity activity;
    private final UnityPlayer unityPlayer;
    private final BannerPosition position;
    private View bannerView;

    public BannerAdModule(Activity activity, UnityPlayer unityPlayer, BannerPosition position) {
        this.activity = activity;
        this.unityPlayer = unityPlayer;
        this.position = position;
    }

    public void onResume() {
        // A banner removed from outside, for example by AdSdk.destroyAll, has no parent. A new one
        // is made rather than loading into the detached view.
        if (bannerView == null || bannerView.getParent() == null) {
            bannerView = AdSdk.createBanner(activity);
            // CENTER centers the banner both ways; BOTTOM pins it to the bottom edge, centered
            // horizontally.
            int gravity = position == BannerPosition.CENTER ? Gravity.CENTER
                    : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            unityPlayer.addView(bannerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
        // Runs on every resume, including when the existing banner is kept, so each resume
        // requests a fresh load.
        AdSdk.loadBanner(bannerView);
    }

    public void onDestroy() {
        if (bannerView != null) {
            unityPlayer.removeView(bannerView);
            AdSdk.destroyBanner(bannerView);
            bannerView = null;
        }
    }
}
