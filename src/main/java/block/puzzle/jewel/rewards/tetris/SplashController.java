/*
 * One shared controller holds at most one full-screen splash image over the Unity player. show
 * first hides any earlier splash, so repeated calls never stack images. hide detaches the view
 * from whatever parent it has, drops the reference, and does nothing harmful when no splash is
 * shown.
 */
package block.puzzle.jewel.rewards.tetris;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

/**
 * Lays the splash over the Unity player until Unity asks for it to be hidden.
 */
public class SplashController {
    private static final SplashController instance = new SplashController();
    private ImageView splashView;

    public static SplashController getInstance() {
        return instance;
    }

    public void show(Activity activity, UnityPlayer unityPlayer) {
        // Removes a splash left from an earlier show, even one added to a different player.
        hide();
        splashView = new ImageView(activity);
        // FIT_XY stretches the image to the player's full size without keeping its aspect ratio.
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);
        splashView.setImageResource(R.drawable.splash);
        unityPlayer.addView(splashView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (splashView != null && splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
    }
}
