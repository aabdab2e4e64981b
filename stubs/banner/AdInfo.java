// Stand-in for the banner ad SDK's description of one loaded banner.
package banner;

public class AdInfo {
    private final String network;
    private final String unitId;
    private final String adType;
    private final String adSize;

    public AdInfo(String network, String unitId, String adType, String adSize) {
        this.network = network;
        this.unitId = unitId;
        this.adType = adType;
        this.adSize = adSize;
    }

    public String getNetwork() { return network; }

    public String getUnitId() { return unitId; }

    public String getAdType() { return adType; }

    public String getAdSize() { return adSize; }

    /** Banners here are plain views, never native ads. */
    public boolean isNative() { return false; }

    /** Revenue of the banner; no network pays here. */
    public double getValue() { return 0; }
}
