// Stand-in for the mediation SDK's offer cache: an offer per placement and unit, and each placement's units.
package mediation;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.PlacementStrategy;
import core.BaseAd;
import entity.AdResult;
import entity.CachedOffer;
import entity.PayloadContent;

public class OfferCache {
    private static OfferCache instance;
    private final Map<String, Map<String, CachedOffer>> offers = new HashMap<>();
    private final Map<String, List<PlacementStrategy.UnitGroupInfo>> units = new HashMap<>();

    public static synchronized OfferCache getInstance() {
        if (instance == null) {
            instance = new OfferCache();
        }
        return instance;
    }

    /** Keeps the unit's offer, in place of any earlier one, for requestFrequency milliseconds. */
    public synchronized void cacheAd(String placementId, double price, BaseAd baseAd, List<? extends AdResult> adList,
                                     long requestFrequency, PlacementStrategy config) {
        String unitId = baseAd.getmUnitgroupInfo().unitId;
        Log.i("OfferCache", "cacheAd " + placementId + " unit:" + unitId + " price:" + price + " for " + requestFrequency + "ms");
        Map<String, CachedOffer> placementOffers = offers.get(placementId);
        if (placementOffers == null) {
            placementOffers = new HashMap<>();
            offers.put(placementId, placementOffers);
        }
        placementOffers.put(unitId, new CachedOffer(price, baseAd, adList, requestFrequency));
    }

    /** The highest priced offer of the placement that is still valid, or null. */
    public synchronized CachedOffer getCachedOffer(String placementId) {
        Map<String, CachedOffer> placementOffers = offers.get(placementId);
        if (placementOffers == null) {
            return null;
        }
        CachedOffer best = null;
        for (CachedOffer offer : placementOffers.values()) {
            if (offer.isValid() && (best == null || offer.getPrice() > best.getPrice())) {
                best = offer;
            }
        }
        return best;
    }

    public synchronized PayloadContent getPayloadContent(String placementId, String unitId) {
        Map<String, CachedOffer> placementOffers = offers.get(placementId);
        CachedOffer offer = placementOffers != null ? placementOffers.get(unitId) : null;
        return offer != null ? new PayloadContent(offer) : null;
    }

    public synchronized void cacheUnits(List<PlacementStrategy.UnitGroupInfo> unitList, String placementId, PlacementStrategy config,
                                        String requestId, String extraInfo, String unitIdList, boolean parallelLoad) {
        Log.i("OfferCache", "cacheUnits " + placementId + " request:" + requestId + " units:" + unitIdList);
        units.put(placementId, unitList);
    }
}
