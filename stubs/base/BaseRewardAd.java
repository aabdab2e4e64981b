// Stand-in for the reward SDK's ad base class, which each network adapter extends. It keeps the
// ad's state and passes what the network reports to the placement's and the global listeners.
package base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import interstitial.InterstitialListener;
import interstitial.InterstitialSdk;

public abstract class BaseRewardAd {
    private static final String TAG = "BaseRewardAd";

    protected final Context context;
    protected final String placement;
    protected String unitId;
    public String network = "";
    protected boolean loaded;
    protected boolean loading;
    protected boolean showing;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int code;
    private String errorMessage = "";

    public BaseRewardAd(Activity activity, String placement) {
        this.context = activity;
        this.placement = placement;
    }

    public abstract String getUnitId();

    public abstract String getName();

    public abstract void showAd();

    public abstract boolean isAdReady();

    public void loadAd() {
        unitId = getUnitId();
        Log.i(TAG, "loadAd " + network + " " + placement + " " + unitId);
    }

    /** No new load while the ad is on screen. */
    protected boolean canLoad() {
        return !showing;
    }

    protected void setNetworkName(String name) {
        network = name;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getAdType() {
        return getName();
    }

    public String getAdSize() {
        return placement;
    }

    /** The code of the last failed load. */
    public int getCode() {
        return code;
    }

    /** The ad's revenue; the networks here report none. */
    public double getValue() {
        return 0;
    }

    protected void notifyLoadStarted() {
        Log.i(TAG, "loadStarted " + network);
        loading = true;
        loaded = false;
    }

    protected void notifyLoaded() {
        Log.i(TAG, "loaded " + network);
        loading = false;
        loaded = true;
        for (InterstitialListener l : InterstitialSdk.listenersFor(placement)) l.onAdLoaded(this);
    }

    protected void notifyLoadFailed(int code, String error) {
        Log.i(TAG, "loadFailed " + network + " " + code + " " + error);
        loading = false;
        loaded = false;
        this.code = code;
        errorMessage = error;
        for (InterstitialListener l : InterstitialSdk.listenersFor(placement)) l.onAdFailedToLoad(this, code, error);
    }

    protected void notifyShown() {
        Log.i(TAG, "shown " + network);
        showing = true;
        loaded = false;
        for (InterstitialListener l : InterstitialSdk.listenersFor(placement)) {
            l.onAdOpened(this);
            l.onAdShown(this);
        }
    }

    protected void notifyClicked() {
        Log.i(TAG, "clicked " + network);
        for (InterstitialListener l : InterstitialSdk.listenersFor(placement)) l.onAdClicked(this);
    }

    protected void notifyRewarded() {
        Log.i(TAG, "rewarded " + network);
        for (InterstitialListener l : InterstitialSdk.listenersFor(placement)) l.onAdCompleted(this);
    }

    protected void notifyClosed() {
        Log.i(TAG, "closed " + network);
        showing = false;
        for (InterstitialListener l : InterstitialSdk.listenersFor(placement)) l.onAdClosed(this);
    }
}
