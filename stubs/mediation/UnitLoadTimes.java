// Stand-in for the mediation SDK's record of when each unit's load ended.
package mediation;

import java.util.HashMap;
import java.util.Map;

public class UnitLoadTimes {
    private static UnitLoadTimes instance;
    public final Map<String, Long> endTimes = new HashMap<>();

    public static synchronized UnitLoadTimes getInstance() {
        if (instance == null) {
            instance = new UnitLoadTimes();
        }
        return instance;
    }
}
