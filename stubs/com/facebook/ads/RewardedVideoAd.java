// Stand-in for this ad network's rewarded video ad. Each load is filled, and each
// show plays through: impression, completed, closed. Callbacks are posted on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class RewardedVideoAd implements Ad {
    private static final String TAG = "RewardedVideoAd";
    private static AdError failNext;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean adLoaded;

    /** The next load fails with this error. */
    public static void failNextLoad(AdError error) {
        failNext = error;
    }

    public RewardedVideoAd(Context context, String placementId) {
        Log.i(TAG, "new " + context + " " + placementId);
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + placementId);
        final AdError error = failNext;
        failNext = null;
        handler.post(new Runnable() { public void run() {
            adLoaded = error == null;
            if (listener == null) return;
            if (error != null) listener.onError(RewardedVideoAd.this, error);
            else listener.onAdLoaded(RewardedVideoAd.this);
        } });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Returns void where Facebook's show() returns a boolean. It plays only a loaded ad and never
     * calls onAdClicked, which Facebook calls on a tap.
     */
    public void show() {
        Log.i(TAG, "show " + placementId + " loaded " + adLoaded);
        if (!adLoaded) return;
        adLoaded = false;
        handler.post(new Runnable() { public void run() {
            if (listener == null) return;
            listener.onLoggingImpression(RewardedVideoAd.this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        } });
    }
}
