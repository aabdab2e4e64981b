// Stand-in for the mediation SDK's adapter loader: makes the unit's network adapter by its class name.
package util;

import android.util.Log;

import config.PlacementStrategy;
import core.BaseAd;

public class AdapterFactory {

    /** Null when the adapter class is missing or cannot be made. */
    public static BaseAd createAdapter(PlacementStrategy.UnitGroupInfo unitInfo) {
        try {
            BaseAd baseAd = (BaseAd) Class.forName(unitInfo.adapterClass).getDeclaredConstructor().newInstance();
            baseAd.setmUnitgroupInfo(unitInfo);
            return baseAd;
        } catch (Throwable e) {
            Log.w("AdapterFactory", "no adapter " + unitInfo.adapterClass + ": " + e);
            return null;
        }
    }
}
