// Stand-in for the mediation SDK's record of each network's SDK version.
package util;

import java.util.HashMap;
import java.util.Map;

public class NetworkVersions {
    public static final Map<Integer, String> versions = new HashMap<>();

    public static synchronized void saveSdkVersion(int networkFirmId, String version) {
        versions.put(networkFirmId, version);
    }
}
