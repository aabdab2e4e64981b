// Stand-in for the mediation SDK's request counter: requests made per unit.
package stats;

import java.util.HashMap;
import java.util.Map;

public class RequestRecorder {
    private static RequestRecorder instance;
    public final Map<String, Integer> counts = new HashMap<>();

    public static synchronized RequestRecorder getInstance() {
        if (instance == null) {
            instance = new RequestRecorder();
        }
        return instance;
    }

    public synchronized void record(String unitId) {
        Integer n = counts.get(unitId);
        counts.put(unitId, n == null ? 1 : n + 1);
    }
}
