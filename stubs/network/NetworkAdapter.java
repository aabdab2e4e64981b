// Stand-in for the ad network that the banner ad SDK loads its banners from.
package network;

import android.util.Log;

import banner.AdInfo;

public class NetworkAdapter {

    /** Fills a banner load with this network's ad. */
    public AdInfo fill(String unitId, String adType, String adSize) {
        Log.i("NetworkAdapter", "fill " + unitId + " " + adType + " " + adSize);
        return new AdInfo("network", unitId, adType, adSize);
    }
}
