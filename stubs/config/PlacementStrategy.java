// Stand-in for the mediation SDK's placement strategy: a placement's load rules and its units.
package config;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import entity.PriorityLoadInfo;

public class PlacementStrategy {
    public int format;
    public int maxParallelCount = 1;
    /** Request-wide timeout in milliseconds. */
    public long loadTimeout;
    public int biddingUnitCount;
    public PriorityLoadInfo priorityLoadInfo;
    public Map<String, Object> serviceExtraConfig = new HashMap<>();
    public final List<String> failedUnitIds = new ArrayList<>();

    public static class UnitGroupInfo {
        public int networkFirmId;
        public String unitId;
        public String adapterClass;
        /** Milliseconds; -1 means no timer. */
        public long fallbackTimeout = -1;
        public long loadTimeout = -1;
        /** How long a loaded offer stays valid, in milliseconds. */
        public long requestFrequency;
        public int recordMode;
        public double price;

        public long getLoadTimeout() {
            return loadTimeout;
        }

        public long getRequestFrequency() {
            return requestFrequency;
        }
    }

    public int getFormat() {
        return format;
    }

    public int getMaxParallelCount() {
        return maxParallelCount;
    }

    public long getLoadTimeout() {
        return loadTimeout;
    }

    public int getBiddingUnitCount() {
        return biddingUnitCount;
    }

    public PriorityLoadInfo getPriorityLoadInfo() {
        return priorityLoadInfo;
    }

    public Map<String, Object> getServiceExtraConfig() {
        return serviceExtraConfig;
    }

    public void markFailed(List<UnitGroupInfo> units) {
        for (UnitGroupInfo unit : units) {
            failedUnitIds.add(unit.unitId);
        }
        Log.i("PlacementStrategy", "markFailed " + failedUnitIds);
    }

    /** The placement's extra config, plus the placement and unit that the network loads. */
    public static Map<String, Object> buildServiceExtras(String placementId, UnitGroupInfo unitInfo, Map<String, Object> extraConfig) {
        Map<String, Object> extras = new HashMap<>();
        if (extraConfig != null) {
            extras.putAll(extraConfig);
        }
        extras.put("placement_id", placementId);
        extras.put("unit_id", unitInfo.unitId);
        extras.put("network_firm_id", unitInfo.networkFirmId);
        return extras;
    }
}
