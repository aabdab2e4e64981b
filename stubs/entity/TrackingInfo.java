// Stand-in for the mediation SDK's tracking record of a request, or of one unit in it.
package entity;

public class TrackingInfo {
    public String requestId;
    public String placementId;
    public String extraInfo;
    public int format;
    public String unitIdList;
    public int loadCount;
    public boolean parallelLoad;
    public int networkFirmId;
    public String unitId;
    public double price;
    public long loadTime;
    public long responseTime;
    public boolean finished;
    public int finishType;
    public boolean priorityLoad;
    /** 1: the unit's own timer fired first; 2: the request-wide timeout failed it. */
    public int timeoutType;
    /** 0: nothing cached; 1: the cached price is not higher; 2: the cached price is higher. */
    public int cacheCompareType;

    public String getUnitId() {
        return unitId;
    }

    public double getPrice() {
        return price;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    /** The response time that the network reported, 0 until then. */
    public long getReportTime() {
        return responseTime;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }

    public boolean isPriorityLoad() {
        return priorityLoad;
    }

    public void markPriorityLoad() {
        this.priorityLoad = true;
    }
}
