// Stand-in for the reward video SDK. Per placement it asks the registered network adapter for
// its ads, loads them all, and shows the first ready one. Ads report through the placement's
// listener and every global listener.
package interstitial;

import android.app.Activity;
import android.util.Log;

import base.BaseRewardAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterstitialSdk {
    private static final String TAG = "InterstitialSdk";

    private static Activity activity;
    private static NetworkAdapter network;
    private static final List<InterstitialListener> globalListeners = new ArrayList<>();
    private static final Map<String, InterstitialListener> placementListeners = new HashMap<>();

    private final String placement;
    private List<BaseRewardAd> ads;

    /** Starts the SDK afresh for this activity: the listeners of an earlier start are dropped. */
    public static void initialize(Activity activity, int[] sizes) {
        Log.i(TAG, "initialize " + Arrays.toString(sizes));
        InterstitialSdk.activity = activity;
        globalListeners.clear();
        placementListeners.clear();
    }

    public static void registerNetwork(NetworkAdapter adapter) {
        Log.i(TAG, "registerNetwork " + adapter);
        network = adapter;
    }

    public static void addListener(InterstitialListener listener) {
        Log.i(TAG, "addListener " + listener);
        globalListeners.add(listener);
    }

    /** The placement's listener, if set, then the global ones. */
    public static List<InterstitialListener> listenersFor(String placement) {
        List<InterstitialListener> all = new ArrayList<>();
        InterstitialListener own = placementListeners.get(placement);
        if (own != null) all.add(own);
        all.addAll(globalListeners);
        return all;
    }

    public InterstitialSdk(String placement) {
        this.placement = placement;
    }

    public void setListener(InterstitialListener listener) {
        Log.i(TAG, "setListener " + placement);
        placementListeners.put(placement, listener);
    }

    public void load() {
        Log.i(TAG, "load " + placement);
        if (network == null) return;
        if (ads == null) ads = network.createAds(activity, placement);
        for (BaseRewardAd ad : ads) ad.loadAd();
    }

    public boolean isLoaded() {
        return ready() != null;
    }

    public void show() {
        BaseRewardAd ad = ready();
        Log.i(TAG, "show " + placement + " " + (ad == null ? "none ready" : ad.network));
        if (ad != null) ad.showAd();
    }

    /** Drops the placement's ads; the next load asks the adapter again. */
    public void recycle() {
        Log.i(TAG, "recycle " + placement);
        ads = null;
    }

    private BaseRewardAd ready() {
        if (ads == null) return null;
        for (BaseRewardAd ad : ads) {
            if (ad.isAdReady()) return ad;
        }
        return null;
    }
}
