// Stand-in for the interstitial ad SDK's cache of loaded ads, by placement.
package adcache;

import android.util.Log;

import ads.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class AdCache {
    private static final AdCache instance = new AdCache();
    public final Map<String, AdInfo> loaded = new HashMap<>();

    public static AdCache getInstance() {
        return instance;
    }

    public void recycle() {
        Log.i("AdCache", "recycle " + loaded.keySet());
        loaded.clear();
    }
}
