// Stand-in for the mediation SDK's tracking record factory, for a request and for each of its units.
package util;

import config.PlacementStrategy;
import core.BaseAd;
import entity.TrackingInfo;

public class TrackingInfoFactory {

    public static TrackingInfo createRequestInfo(String requestId, String placementId, String extraInfo, PlacementStrategy config,
                                                 String unitIdList, int loadCount, boolean parallelLoad) {
        TrackingInfo info = new TrackingInfo();
        info.requestId = requestId;
        info.placementId = placementId;
        info.extraInfo = extraInfo;
        info.format = config.getFormat();
        info.unitIdList = unitIdList;
        info.loadCount = loadCount;
        info.parallelLoad = parallelLoad;
        return info;
    }

    /** The request's record with the unit's own fields, attached to the adapter. */
    public static TrackingInfo createUnitInfo(BaseAd baseAd, TrackingInfo requestInfo, PlacementStrategy.UnitGroupInfo unitInfo) {
        TrackingInfo info = new TrackingInfo();
        info.requestId = requestInfo.requestId;
        info.placementId = requestInfo.placementId;
        info.extraInfo = requestInfo.extraInfo;
        info.format = requestInfo.format;
        info.unitIdList = requestInfo.unitIdList;
        info.loadCount = requestInfo.loadCount;
        info.parallelLoad = requestInfo.parallelLoad;
        info.networkFirmId = unitInfo.networkFirmId;
        info.unitId = unitInfo.unitId;
        info.price = unitInfo.price;
        baseAd.setTrackingInfo(info);
        return info;
    }
}
