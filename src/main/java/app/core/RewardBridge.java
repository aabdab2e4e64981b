/*
 * Wraps an InterstitialSdk for one Unity target and turns its listener callbacks into Unity
 * messages. play attaches a fresh listener, then either shows a loaded ad or sets pendingShow and
 * starts a load. A load failure is reported to Unity only while pendingShow is set. The rewarded
 * flag is reset in attachListener and set on completion. At close it decides whether a reward
 * message goes out before the close message, after which the loader is recycled.
 */
package app.core;

import android.app.Activity;

import block.puzzle.jewel.rewards.tetris.UnityPlayerActivity;

import com.unity3d.player.UnityPlayer;

import base.BaseRewardAd;
import interstitial.InterstitialListener;
import interstitial.InterstitialSdk;
import decoder.StringDecoder;
import app.helpers.Logger;

public class RewardBridge {
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    private Activity activity;
    private InterstitialSdk loader = null;
    /**
     * Cleared every time play attaches a listener and set only by onAdCompleted, so it reflects
     * the current play call alone.
     */
    private boolean rewarded = false;
    private String unityTarget = "";
    /**
     * Set when play had to start a load; cleared when the ad is shown or fails to load.
     */
    private boolean pendingShow = false;

    public RewardBridge(Activity activity, String unityTarget) {
        this.activity = activity;
        this.unityTarget = unityTarget;
        this.loader = new InterstitialSdk(unityTarget);
    }

    public void load(String unitId) {
        loader.load();
    }

    public boolean isReady(String unitId) {
        return loader != null && loader.isLoaded();
    }

    public void play(String unitId) {
        // The listener is attached before the readiness check, so callbacks from either the show
        // or the new load reach this bridge with rewarded already reset.
        attachListener();

        if (isReady(unitId)) {
            loader.show();
        } else {
            // Set before load() is called, so a failure reported during loading still sees it and
            // is forwarded to Unity.
            pendingShow = true;
            loader.load();
        }
    }

    private void attachListener() {
        rewarded = false;
        loader.setListener(new InterstitialListener() {
            @Override
            public void onAdLoaded(BaseRewardAd ad) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), unityTarget);
            }

            @Override
            public void onAdShown(BaseRewardAd ad) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                pendingShow = false;
            }

            @Override
            public void onAdFailedToLoad(BaseRewardAd ad, int code, String msg) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                // notifyLoadFailed reads pendingShow before it is cleared on the next line; this
                // order decides whether Unity hears of the failure.
                notifyLoadFailed(ad.getErrorMessage());
                pendingShow = false;
            }

            @Override
            public void onAdClicked(BaseRewardAd ad) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), unityTarget);
            }

            @Override
            public void onAdCompleted(BaseRewardAd ad) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                rewarded = true;
            }

            @Override
            public void onAdOpened(BaseRewardAd ad) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), unityTarget);
            }

            @Override
            public void onAdClosed(BaseRewardAd ad) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                // Closing ends the cycle: onRewardFinished sends the result messages and recycles
                // the loader.
                onRewardFinished();
            }
        });
    }

    public void recycle() {
        if (loader != null) {
            loader.recycle();
        }
    }

    private void onRewardFinished() {
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + rewarded);
        // Sent before the close message, so Unity receives the reward before the close notice.
        if (rewarded) {
            UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), unityTarget);
        }

        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), unityTarget);

        // Recycling comes after both messages, so they are sent before the loader is released.
        recycle();
    }

    private void notifyLoadFailed(String errorMsg) {
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + errorMsg + StringDecoder.decode(new byte[]{}, "") + pendingShow);
        if (pendingShow) {
            UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), unityTarget);
        }
    }

    /**
     * Every Unity message from this class goes through this helper, so none is sent before
     * directorInitSuccess is true.
     */
    private void UnitySendMessage(String gameObject, String method, String message) {
        if (UnityPlayerActivity.directorInitSuccess) {
            UnityPlayer.UnitySendMessage(gameObject, method, message);
        }
    }
}
