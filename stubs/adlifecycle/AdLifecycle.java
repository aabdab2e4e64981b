// Stand-in for the mediation SDK's rewarded video and lifecycle calls. Asking for a video while
// none is ready or on its way fetches one; a fill is reported through the listener, and a show
// plays through: opened, rewarded, closed. Callbacks are posted on the main looper.
package adlifecycle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import errors.AdErrorInfo;
import listeners.RewardVideoListener;
import rewards.RewardItem;

public class AdLifecycle {
    private static final String TAG = "AdLifecycle";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static RewardVideoListener listener;
    private static boolean available;
    private static boolean failNext;

    private static final Runnable fetch = new Runnable() { public void run() {
        available = !failNext;
        failNext = false;
        if (listener != null) listener.onAvailabilityChanged(available);
    } };

    /** The next fetch comes back empty. */
    public static void failNextLoad() {
        failNext = true;
    }

    public static void setRewardedVideoListener(RewardVideoListener l) {
        Log.i(TAG, "setRewardedVideoListener " + l);
        listener = l;
    }

    public static boolean isRewardedVideoAvailable() {
        if (!available && !handler.hasCallbacks(fetch)) {
            Log.i(TAG, "fetching a rewarded video");
            handler.post(fetch);
        }
        return available;
    }

    public static void showRewardedVideo(final String placement) {
        Log.i(TAG, "showRewardedVideo " + placement + " available " + available);
        final RewardVideoListener l = listener;
        if (l == null) return;
        if (!available) {
            handler.post(new Runnable() { public void run() {
                l.onRewardedVideoAdShowFailed(new AdErrorInfo("no video available"));
            } });
            return;
        }
        available = false;
        handler.post(new Runnable() { public void run() {
            l.onRewardedVideoAdOpened();
            l.onRewarded(new RewardItem(placement));
            l.onRewardedVideoAdClosed();
        } });
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }
}
