// Stand-in for the mediation SDK's event reporter: it logs and keeps what it is given.
package report;

import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import api.AdError;
import entity.TrackingInfo;

public class EventReporter {
    public static final List<TrackingInfo> unitTimings = new ArrayList<>();
    public static final List<Pair<TrackingInfo, AdError>> unitFailures = new ArrayList<>();
    public static final List<Pair<TrackingInfo, String>> loadFailures = new ArrayList<>();

    public static synchronized void reportUnitTiming(TrackingInfo info) {
        Log.i("EventReporter", "unit timing " + info.unitId + " " + info.responseTime);
        unitTimings.add(info);
    }

    /** type 0 is the unit's own failure, 1 the request-wide timeout. */
    public static synchronized void reportUnitFailure(TrackingInfo info, int type, AdError error, long loadTime) {
        Log.i("EventReporter", "unit failure " + info.unitId + " type:" + type + " " + error.printStackTrace() + " " + loadTime + "ms");
        unitFailures.add(Pair.create(info, error));
    }

    public static synchronized void reportLoadFailure(TrackingInfo info, String error) {
        Log.i("EventReporter", "load failure " + info.placementId + " " + error);
        loadFailures.add(Pair.create(info, error));
    }
}
