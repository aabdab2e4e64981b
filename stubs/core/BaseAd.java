// Stand-in for the mediation SDK's network adapter base: the unit it loads and its tracking info.
package core;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;

import config.PlacementStrategy;
import entity.TrackingInfo;

public abstract class BaseAd {
    protected PlacementStrategy.UnitGroupInfo unitGroupInfo;
    protected TrackingInfo trackingInfo;
    protected WeakReference<Activity> activityRef;

    public abstract String getSDKVersion();

    public PlacementStrategy.UnitGroupInfo getmUnitgroupInfo() {
        return unitGroupInfo;
    }

    public void setmUnitgroupInfo(PlacementStrategy.UnitGroupInfo unitGroupInfo) {
        this.unitGroupInfo = unitGroupInfo;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public void refreshActivityContext(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void log(String action, String status, String msg) {
        Log.i("BaseAd", action + " " + status + " unit:" + (unitGroupInfo != null ? unitGroupInfo.unitId : null) + " " + msg);
    }

    /** Releases what the network holds for this unit. */
    public void clean() {
        activityRef = null;
        Log.i("BaseAd", "clean unit:" + (unitGroupInfo != null ? unitGroupInfo.unitId : null));
    }
}
