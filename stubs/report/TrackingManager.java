// Stand-in for the mediation SDK's tracking uploader: it logs and keeps each event with its type.
package report;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import entity.TrackingInfo;

public class TrackingManager {
    private static TrackingManager instance;
    public final List<Pair<Integer, TrackingInfo>> tracked = new ArrayList<>();

    public static synchronized TrackingManager getInstance(Context context) {
        if (instance == null) {
            instance = new TrackingManager();
        }
        return instance;
    }

    /** type 1: unit request, 2: unit filled, 12: request finished. */
    public synchronized void track(int type, TrackingInfo info) {
        Log.i("TrackingManager", "track " + type + " " + info.placementId + " unit:" + info.unitId);
        tracked.add(Pair.create(type, info));
    }
}
