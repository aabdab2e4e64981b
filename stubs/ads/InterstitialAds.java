// Stand-in for the interstitial ad SDK: a network fills each load; a show plays the ad to every listener and uses it up.
package ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import adcache.AdCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterstitialAds {
    private static final String TAG = "InterstitialAds";
    private static final List<InterstitialListener> listeners = new ArrayList<>();
    private static int[] unitIds = new int[0];

    public static void init(Context context, int[] ids) {
        Log.i(TAG, "init " + Arrays.toString(ids));
        unitIds = ids;
    }

    public static void addListener(InterstitialListener listener) {
        listeners.add(listener);
    }

    /** Drops the loaded ads and the listeners. */
    public static void clearAll() {
        Log.i(TAG, "clearAll");
        AdCache.getInstance().recycle();
        listeners.clear();
    }

    public static void preLoad(String placement) {
        Log.i(TAG, "preLoad " + placement);
        if (unitIds.length == 0) {
            return;
        }
        AdInfo ad = new AdInfo("network", String.valueOf(unitIds[0]), placement);
        new Handler(Looper.getMainLooper()).post(() -> {
            AdCache.getInstance().loaded.put(placement, ad);
            for (InterstitialListener l : new ArrayList<>(listeners)) l.onAdLoaded(ad);
        });
    }

    public static boolean isPreLoaded(String placement) {
        return AdCache.getInstance().loaded.containsKey(placement);
    }

    public static void show(String placement) {
        AdInfo ad = AdCache.getInstance().loaded.remove(placement);
        Log.i(TAG, "show " + placement + (ad == null ? ": nothing loaded" : ""));
        if (ad == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            List<InterstitialListener> all = new ArrayList<>(listeners);
            for (InterstitialListener l : all) l.onAdOpened(ad);
            for (InterstitialListener l : all) l.onAdShown(ad);
            for (InterstitialListener l : all) l.onAdClosed(ad);
            for (InterstitialListener l : all) l.onAdDismissed(ad);
        });
    }
}
