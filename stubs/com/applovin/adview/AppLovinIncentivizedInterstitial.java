// Stand-in for this ad network's rewarded (incentivized) interstitial. Each preload is
// filled, and each show plays through: displayed, played, reward verified, hidden. Callbacks are
// posted on the main looper.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
    private static final String TAG = "AppLovinIncentivized";
    private static Integer failNextCode;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String userIdentifier;
    private AppLovinAd ad;

    /** The next preload fails with this error code. */
    public static void failNextLoad(int errorCode) {
        failNextCode = errorCode;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        Log.i(TAG, "create " + context);
        return new AppLovinIncentivizedInterstitial();
    }

    public void setUserIdentifier(String userIdentifier) {
        Log.i(TAG, "setUserIdentifier " + userIdentifier);
        this.userIdentifier = userIdentifier;
    }

    public void preload(final AppLovinAdLoadListener listener) {
        Log.i(TAG, "preload for " + userIdentifier);
        final Integer error = failNextCode;
        failNextCode = null;
        handler.post(new Runnable() { public void run() {
            if (error != null) {
                listener.failedToReceiveAd(error);
            } else {
                ad = new AppLovinAd();
                listener.adReceived(ad);
            }
        } });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * Never calls clickListener, which AppLovin calls when the ad is tapped, and only logs the
     * context that AppLovin would display the ad in.
     */
    public void show(Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        Log.i(TAG, "show " + context + " ready " + (ad != null));
        final AppLovinAd shown = ad;
        if (shown == null) return;
        ad = null;
        handler.post(new Runnable() { public void run() {
            displayListener.adDisplayed(shown);
            playbackListener.videoPlaybackBegan(shown);
            // Always 100 percent and fully watched here, whereas AppLovin reports how much the
            // user actually viewed.
            playbackListener.videoPlaybackEnded(shown, 100, true);
            rewardListener.userRewardVerified(shown, new HashMap<String, String>());
            displayListener.adHidden(shown);
        } });
    }
}
