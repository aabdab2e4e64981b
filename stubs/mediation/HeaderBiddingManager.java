// Stand-in for the mediation SDK's bidding manager: one per placement, it logs and keeps what it hears.
package mediation;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.BaseAd;

public class HeaderBiddingManager {
    private static final Map<String, HeaderBiddingManager> managers = new HashMap<>();
    private final String placementId;
    public final List<String> recorded = new ArrayList<>();

    private HeaderBiddingManager(String placementId) {
        this.placementId = placementId;
    }

    public static synchronized HeaderBiddingManager getInstance(String placementId) {
        HeaderBiddingManager manager = managers.get(placementId);
        if (manager == null) {
            manager = new HeaderBiddingManager(placementId);
            managers.put(placementId, manager);
        }
        return manager;
    }

    public synchronized void onUnitFilled(BaseAd baseAd, String requestId, double price) {
        record("filled " + requestId + " " + baseAd.getmUnitgroupInfo().unitId + " " + price);
    }

    public synchronized void onRequestDone(String requestId) {
        record("done " + requestId);
    }

    public synchronized void onPayloadReady() {
        record("payload");
    }

    private void record(String event) {
        Log.i("HeaderBiddingManager", placementId + " " + event);
        recorded.add(event);
    }
}
