// Stand-in for the interstitial ad SDK's description of one loaded ad.
package ads;

public class AdInfo {
    private final String networkName;
    private final String unitId;
    private final String placementId;

    public AdInfo(String networkName, String unitId, String placementId) {
        this.networkName = networkName;
        this.unitId = unitId;
        this.placementId = placementId;
    }

    public String getNetworkName() { return networkName; }

    public String getUnitId() { return unitId; }

    public String getAdType() { return "interstitial"; }

    public String getPlacementId() { return placementId; }

    /** Revenue of the ad; no network pays here. */
    public double getValue() { return 0; }
}
