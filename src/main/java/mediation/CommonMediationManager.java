/*
 * Drives one ad request for a placement through its list of unit groups. It starts units in
 * batches no larger than the configured parallel count, and moves to the next batch once the
 * current one has answered, failed or timed out. startLoad sets the shared state and arms a
 * request-wide timer; loadUnits starts each unit, arms its own timers and passes it to
 * onUnitReady; adapters report back through onUnitSuccess or onUnitFailed, which update
 * completedCount and unitLoadedMap. The first success, or a valid cached offer for a unit, ends
 * the request through finishLoad and onFinish. When every unit is counted and none is pending,
 * onLoadFailed is called; otherwise the request-wide timer ends the request with a timeout error.
 */
package mediation;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import api.AdError;
import api.ErrorCodes;
import api.PriceInfo;
import config.PlacementStrategy;
import core.BaseAd;
import core.LogConstants;
import core.SdkRuntime;
import entity.AdResult;
import entity.CachedOffer;
import entity.PayloadContent;
import entity.PriorityLoadInfo;
import entity.TrackingInfo;
import report.EventReporter;
import report.TrackingManager;
import stats.RequestRecorder;
import util.AdapterFactory;
import util.LogUtil;
import util.NetworkVersions;
import util.TpInfoBuilder;
import util.TrackingInfoFactory;

public abstract class CommonMediationManager {


    /**
     * Strategy of the current request, set by startLoad. It supplies the batch size, request
     * timeout, format, priority unit and service extras.
     */
    protected PlacementStrategy config;

    /**
     * The caller's context, held weakly. A cleared reference stops loading, and an Activity found
     * here is passed to each adapter.
     */
    protected WeakReference<Context> contextRef;
    /**
     * Application context from SdkRuntime, used for tracking and tp_info independently of the
     * caller's context.
     */
    protected  Context context;

    protected  int loadCount;

    /**
     * loadCount and startIndex are the size and first index of the batch being loaded;
     * completedCount at or above startIndex + loadCount means the batch is over. Example: with 5
     * units and loadCount 2, batches start at 0, 2 and 4.
     */
    protected int startIndex;
    /**
     * Comma-joined networkFirmId values of all units, rebuilt by each loadUnits call and sent with
     * request-level tracking.
     */
    protected String unitIdList;

    /**
     * All unit groups of the request in load order; its size is what completedCount is compared
     * against.
     */
    protected List<PlacementStrategy.UnitGroupInfo> units;

    protected String extraInfo = "";
    protected String sceneInfo = "";

    protected String placementId;
    protected String requestId;
    /**
     * Set once the request has delivered its outcome through onFinish or onLoadFailed, or when
     * markFinished is called; it blocks a second outcome, further batches and the priority unit.
     */
    protected boolean loadFinished;//load finished logic
    /**
     * Set by release; the public unit callbacks return at once when it is true.
     */
    protected boolean destroyed;
    /**
     * Only passed into request tracking info and cacheUnits; the batching here does not read it.
     */
    protected  boolean parallelLoad;

    /**
     * Counts units that succeeded, failed, timed out on their own timer or were satisfied from
     * cache; priority-unit responses are not counted.
     */
    protected int completedCount;

    /**
     * Maps each started non-priority adapter to whether it has answered. False means still
     * pending, and allUnitsLoaded needs every value true; a unit's own timeout leaves it false.
     */
    protected HashMap<BaseAd, Boolean> unitLoadedMap;

    /**
     * Filled when a unit's own timer fires while it is still pending; a later answer from that
     * unit is then tagged with timeoutType 1.
     */
    protected HashMap<BaseAd, Boolean> timedOutUnits; //units that reached their timeout

    //load timeout timer
    protected HashMap<String, Runnable> timeoutTasks;
    /**
     * Per-unit fallback timers keyed by unit id; timeoutTasks holds the per-unit load timers, and
     * firing either one removes both.
     */
    protected HashMap<String, Runnable> fallbackTasks;

    /**
     * Start time per unit id, written when a unit is started. The success and failure paths read
     * it for load time, and loadPriorityUnit uses its keys to tell whether a unit has already
     * started.
     */
    protected HashMap<String, Long> loadStartTimes;

    /**
     * whether all unit loads of this request are done
     */
    protected boolean loadDone;

    /**
     * When set, successful adapters are cleaned instead of cached, and no bidding fill is
     * reported.
     */
    protected  boolean skipCacheLoad;

    /**
     * Only the timer and start-time maps are created here; unitLoadedMap is created by startLoad,
     * so the callbacks rely on startLoad having run.
     */
    protected CommonMediationManager(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.context = SdkRuntime.getInstance().getAppContext();
        this.timeoutTasks = new HashMap<>();
        this.fallbackTasks = new HashMap<>();
        this.loadStartTimes = new HashMap<>();
        timedOutUnits = new HashMap<BaseAd, Boolean>();
        this.destroyed = false;
    }

    protected  Map<Integer, PriceInfo> priceMap;

    private long startTime;



    public final void setParallelLoad(boolean parallelLoad){
        this.parallelLoad = parallelLoad;
    }



    /**
     * Called through prepareUnitReady for every unit started by loadUnits or loadPriorityUnit,
     * after its start time and timers are recorded.
     */
    public abstract void onUnitReady(BaseAd unit, PlacementStrategy.UnitGroupInfo unitGroupInfo, Map<String, Object> serviceExtra);

    /**
     * Called by finishLoad when a unit succeeded or a cached offer made loading unnecessary; the
     * loadFinished checks limit it to one call.
     */
    public abstract void onFinish();

    /**
     * Called when the whole request fails: after all units have answered without success, or with
     * error 2001 when the request-wide timer fires first.
     */
    public abstract void onLoadFailed(AdError error);



    /**
     * Stores the time since the unit's start as its response time; the unit must already have an
     * entry in loadStartTimes, because the lookup is unboxed to a long.
     */
    public final void reportLoadTime(BaseAd baseAd) {
        if (destroyed) {
            return;
        }
        TrackingInfo loadInfo = baseAd.getTrackingInfo();
        long startTime = loadStartTimes.get(loadInfo.getUnitId());
        long loadTime = System.currentTimeMillis() - startTime;
        loadInfo.setResponseTime(loadTime);
    }

    public final void onUnitSuccess(BaseAd baseAd, List<? extends AdResult> adList) {

        if (destroyed) {
            return;
        }

        TrackingInfo loadInfo = baseAd.getTrackingInfo();
        long loadTimeEndTime = System.currentTimeMillis();
        long startTime = loadStartTimes.get(loadInfo.getUnitId());
        long loadTime = loadTimeEndTime - startTime;

        loadInfo.setLoadTime(loadTime);


        // Timing is reported only for units with a fallback timeout configured (not -1) and a
        // positive report time.
        if (baseAd.getmUnitgroupInfo().fallbackTimeout!=-1 && loadInfo.getReportTime()>0){
            EventReporter.reportUnitTiming(loadInfo);
        }
        // A priority unit stays outside the batch counting and unitLoadedMap, and it has no timers
        // to cancel.
        if (!loadInfo.isPriorityLoad()) {
            completedCount++;

            // cancel load time out timer
            Runnable r = timeoutTasks.get(loadInfo.getUnitId());

            if (r != null) {
                SdkRuntime.getInstance().removeTask(r);
            }

            r = fallbackTasks.get(loadInfo.getUnitId());

            if (r != null) {
                SdkRuntime.getInstance().removeTask( r);
            }
            // Only the first answer for a pending unit flips it to true; timeoutType 1 marks an
            // answer that arrived after the unit's own timer fired.
            if (unitLoadedMap.containsKey(baseAd) && !unitLoadedMap.get(baseAd)) {
                if (timedOutUnits.containsKey(baseAd) && timedOutUnits.get(baseAd)) {
                    loadInfo.timeoutType = 1;
                }
                unitLoadedMap.put(baseAd, true);

            }
        }

        // Compares this fill with the placement's cached offer: 2 when the cached price is higher,
        // 1 otherwise, equal prices included, and 0 when nothing is cached. Example: cached 3.0
        // against new 2.5 gives 2; 2.5 against 2.5 gives 1.
        CachedOffer previousOffer = OfferCache.getInstance().getCachedOffer(placementId);
        if (previousOffer != null) {
            if (previousOffer.getPrice() > loadInfo.getPrice()) {
                loadInfo.cacheCompareType = 2;
            } else {
                loadInfo.cacheCompareType = 1;
            }
        } else {
            loadInfo.cacheCompareType = 0;
        }

        TrackingManager.getInstance(context).track(2, loadInfo);
        baseAd.log(LogConstants.Key.RESPONSE, LogConstants.Key.SUCCESS, "");

        // The ad is cached under its price and request frequency unless the format is 4; the
        // bidding manager hears of the fill only when the strategy has bidding units.
        if(!skipCacheLoad) {

            long reqFrequency = baseAd.getmUnitgroupInfo().getRequestFrequency();
            if(config.getFormat() != 4) {
                OfferCache.getInstance().cacheAd(placementId, loadInfo.getPrice(), baseAd, adList, reqFrequency, config);

                HeaderBiddingManager hbMgr = HeaderBiddingManager.getInstance(placementId);

                if (hbMgr != null) {
                    if (config.getBiddingUnitCount() > 0) {
                        hbMgr.onUnitFilled(baseAd, requestId, loadInfo.getPrice());

                    }
                }
            }
        }else{
            // With skipCacheLoad set, the filled ad is not kept, so it is cleaned here.
            if(baseAd !=null) {
                baseAd.clean();
            }
        }

        // Once no started unit is pending, the bidding manager is told the request is done.
        if (!loadInfo.isPriorityLoad() && allUnitsLoaded()) {
            if(HeaderBiddingManager.getInstance(placementId)!=null) {
                HeaderBiddingManager.getInstance(placementId).onRequestDone(requestId);
            }
        }

        // The first success ends the request even while other units are loading; later successes
        // are still tracked and cached but no longer finish it.
        if (!loadFinished) {
            finishLoad(false);
        }

    }

    /**
     * Counts a unit whose cached offer is already loaded and valid as done and ends the request;
     * finish type 5 records that no network load was made.
     */
    private void skipToFinish(){
        completedCount++;
        if (!loadFinished) {
            finishLoad(true);
        }
    }


    /**
     * Marks the request finished and done, then reports it as event 12 with the total time since
     * startLoad. It tells the bidding manager a payload is ready, caches the state of all units
     * unless the format is 4, and only then calls onFinish.
     */
    private void finishLoad(boolean skipload){
        {
            loadFinished = true;
            loadDone = true;

            long loadTime = System.currentTimeMillis() - startTime;
            TrackingInfo loadInfo = TrackingInfoFactory.createRequestInfo(requestId, placementId, extraInfo, config, unitIdList,loadCount,parallelLoad);
            loadInfo.setFinished(true);
            loadInfo.setLoadTime(loadTime);
            if(skipload){
                loadInfo.setFinishType(5);
            }

            TrackingManager.getInstance(context).track(12, loadInfo);

            // notify bidding manager
            HeaderBiddingManager hbMgr = HeaderBiddingManager.getInstance(placementId);
            if (hbMgr != null) {
                hbMgr.onPayloadReady();
            }

            // cache all units
            if(config.getFormat() != 4) {
                OfferCache.getInstance().cacheUnits(units, placementId, config, requestId, extraInfo, unitIdList,parallelLoad);
            }

            onFinish();
        }
    }

    /**
     * called when load for unit is failed
     *
     * @param baseAd
     * @param errorCode
     */
    public final void onUnitFailed(BaseAd baseAd, AdError errorCode) {

        // A null baseAd comes from loadUnits when no adapter could be created or creation threw;
        // such a failure is only counted, not tracked per unit.
        if (destroyed) {
            return;
        }

        if (baseAd != null) {
            TrackingInfo loadInfo = baseAd.getTrackingInfo();

            // record unit end time
            UnitLoadTimes loadTimes = UnitLoadTimes.getInstance();
            // The end time goes to the shared UnitLoadTimes singleton, keyed by unit id.
            loadTimes.endTimes.put(loadInfo.getUnitId(), System.currentTimeMillis());

            long loadTimeEndTime = System.currentTimeMillis();
            long startTime = loadStartTimes.get(loadInfo.getUnitId());
            long loadTime = loadTimeEndTime - startTime;

            // A failing priority unit is reported and logged, then ignored: it does not count
            // toward completion and cannot fail the request.
            if (loadInfo.isPriorityLoad()) {
                EventReporter.reportUnitFailure(loadInfo, 0, errorCode, loadTime);
                baseAd.log(LogConstants.Key.RESPONSE, LogConstants.Key.FAIL, errorCode.printStackTrace());
                return;
            }
            Runnable r = timeoutTasks.get(loadInfo.getUnitId());

            if (r != null) {
                SdkRuntime.getInstance().removeTask(r);
            }

            r = fallbackTasks.get(loadInfo.getUnitId());

            if (r != null) {
                SdkRuntime.getInstance().removeTask(r);
            }

            // timeoutType 1 marks a failure that came after the unit's own timer fired.
            if (timedOutUnits.containsKey(baseAd) && timedOutUnits.get(baseAd)) {
                loadInfo.timeoutType = 1;
            }

            // Only a still-pending unit is logged and reported, so a unit already closed by the
            // request-wide timer is not reported twice.
            if (unitLoadedMap.containsKey(baseAd) && !unitLoadedMap.get(baseAd)) {
                unitLoadedMap.put(baseAd, true);
                baseAd.log(LogConstants.Key.RESPONSE, LogConstants.Key.FAIL, errorCode.printStackTrace());
                EventReporter.reportUnitFailure(loadInfo, 0, errorCode, loadTime);
            }
        }
        // Counting and the batch decision run under the manager's lock, which the per-unit timer
        // runnables also take.
        synchronized (this) {
            completedCount++;

            boolean allFinished = allUnitsLoaded();
            if(allFinished){
                // all finished, notify bidding manager
                if (HeaderBiddingManager.getInstance(placementId)!=null && completedCount >= units.size()) {
                    HeaderBiddingManager.getInstance(placementId).onRequestDone(requestId);
                }
            }

            // The batch is over when the count reaches the end of the current batch or of the
            // list. Example: with 5 units and batch size 2, counts 2 and 4 start batches at 2 and
            // 4, and a count of 5 reaches the else branch.
            boolean batchFinished = (completedCount >= (startIndex + loadCount)) || completedCount >= units.size();
            if (!loadFinished && batchFinished) {

                // if more to load, continue, else
                if (completedCount < units.size()) {
                    loadUnits(startIndex + loadCount, loadCount);
                } else {
                    loadDone = true;

                    // If a unit that timed out on its own timer is still pending, the failure
                    // waits. That unit's later failure returns here with allFinished true, while
                    // its later success finishes the request instead.
                    if (!allFinished) {
                        return;
                    }

                    loadFinished = true;

                    // Reports the request failure with this call's error and marks the units as
                    // failed in the strategy; the same error is passed on, or 4001 when none was
                    // given.
                    EventReporter.reportLoadFailure(TrackingInfoFactory.createRequestInfo(requestId, placementId, extraInfo, config, unitIdList,loadCount,parallelLoad), errorCode != null ? errorCode.printStackTrace() : "");

                    config.markFailed(units);

                    // notify
                    if (errorCode != null) {
                        onLoadFailed(errorCode);
                    } else {
                        onLoadFailed(ErrorCodes.getError("4001", "", ""));
                    }
                }
                return;
            }
        }
    }

    /**
     * True when every started unit has answered; an empty map also gives true.
     */
    private boolean allUnitsLoaded(){
        Iterator<Boolean> allLoadsFinished  = unitLoadedMap.values().iterator();

        while (allLoadsFinished.hasNext()) {

            boolean isLoadFinished = allLoadsFinished.next();
            if (!isLoadFinished) {
                return false;
            }
        }

        return true;
    }

    /**
     * do the load
     *
     * @param adSourcePlacementId
     * @param requestId
     * @param config
     * @param adSourceList
     */
    protected final void startLoad(String adSourcePlacementId, String requestId, PlacementStrategy config, List<PlacementStrategy.UnitGroupInfo> adSourceList) {
        // Only unitLoadedMap is reset here; counters, flags and the other maps keep whatever
        // earlier calls left in them.
        this.config = config;
        this.placementId = adSourcePlacementId;
        this.requestId = requestId;
        units = adSourceList;
        this.startTime = System.currentTimeMillis();
        // First batch size is the parallel limit capped by the list size, and loadUnits reuses it
        // for every later batch. Example: a limit of 3 with 2 units gives 2.
        int unitCount = Math.min(config.getMaxParallelCount(), adSourceList.size());
        if (unitLoadedMap != null) {
            unitLoadedMap.clear();
        } else {
            unitLoadedMap = new HashMap<BaseAd, Boolean>();
        }
        // The request-wide timer fires after the strategy's load timeout however many batches have
        // run; finishing does not remove it, only release does.
        long delay = this.config.getLoadTimeout();
        SdkRuntime.getInstance().postDelayed(timeoutTask, delay);

        loadUnits(0, unitCount);
        // The priority unit is scheduled after the first batch, so a priority unit that is already
        // in that batch has a start time and is skipped.
        loadPriorityUnit(units);
    }


    // load the configured priority unit after its delay
    private void  loadPriorityUnit(List<PlacementStrategy.UnitGroupInfo> units){

        // Picks the first unit whose networkFirmId equals the priority info's, and starts it after
        // the configured delay outside the batch accounting.
        PriorityLoadInfo priorityLoadInfo =   this.config.getPriorityLoadInfo();
        if(priorityLoadInfo==null){
            return;
        }
        int priorityUnitIndex  = priorityLoadInfo.networkFirmId;
        PlacementStrategy.UnitGroupInfo selectedUnitGroup = null;

        for (PlacementStrategy.UnitGroupInfo adSource : units) {
            if (adSource.networkFirmId == priorityUnitIndex) {
                selectedUnitGroup = adSource;
                break;
            }
        }

        final PlacementStrategy.UnitGroupInfo unitInfo = selectedUnitGroup;
        // Nothing is scheduled when there is no match or a batch has already started the unit.
        if(unitInfo==null || loadStartTimes.containsKey(unitInfo.unitId)){
            return;
        }else{
            SdkRuntime.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Rechecked after the delay, because a batch may have started the unit, or the
                    // request may have ended, in the meantime.
                    if(destroyed || loadFinished|| loadStartTimes.containsKey(unitInfo.unitId) ) {
                        return;
                    }
                    //create ad placeholder instance
                    BaseAd baseAd = AdapterFactory.createAdapter(unitInfo);

                    if (baseAd == null) {
                        return;
                    }

                    //return when context recycled.
                    if (contextRef.get() == null) {
                        return;
                    }

                    // The same comma-joined networkFirmId list as unitIdList, built locally for
                    // this unit's tracking.
                    String unitIds = "";

                    for (int i = 0; i < CommonMediationManager.this.units.size(); i++) {
                        if (i > 0) {
                            unitIds = unitIds + ",";
                        }
                        String unitIdString = CommonMediationManager.this.units.get(i).networkFirmId + "";

                        unitIds = unitIds + unitIdString;
                    }
                    TrackingInfo requestInfo = TrackingInfoFactory.createRequestInfo(requestId, placementId, extraInfo, config, unitIds,loadCount,parallelLoad);


                    PayloadContent payloadContent = OfferCache.getInstance().getPayloadContent(placementId, unitInfo.unitId);

                    CachedOffer offer = null;

                    if (payloadContent != null) {
                        offer = payloadContent.getOffer();
                    }

                    // A loaded, valid cached offer ends the request through skipToFinish without a
                    // network load.
                    if (offer != null && offer.isLoaded() && offer.isValid()) {
                        // complete this load
                        CommonMediationManager.this.skipToFinish();
                    }else {
                        NetworkVersions.saveSdkVersion(unitInfo.networkFirmId, baseAd.getSDKVersion());

                        // No timers and no unitLoadedMap entry are created for this unit;
                        // markPriorityLoad is what makes the success and failure paths handle it
                        // separately.
                        loadStartTimes.put(unitInfo.unitId, System.currentTimeMillis());
                        TrackingInfo loadInfo = TrackingInfoFactory.createUnitInfo(baseAd, requestInfo, unitInfo);
                        loadInfo.markPriorityLoad();
                        TrackingManager.getInstance(context).track(1, loadInfo);

                        baseAd.log(LogConstants.Key.REQUEST,LogConstants.Key.START, "");

                        prepareUnitReady(baseAd, unitInfo,PlacementStrategy.buildServiceExtras(placementId,unitInfo,CommonMediationManager.this.config.getServiceExtraConfig()));
                    }
                }
            },priorityLoadInfo.delay);
        }
    }


    /**
     * start to load a batch of units
     *
     * @param startIndex
     * @param num
     */
    private void loadUnits(final int startIndex, final int num) {
        // Records the batch bounds that the completion checks in onUnitFailed and the timer
        // runnables compare against.
        this.startIndex = startIndex;
        this.loadCount = num;
        unitIdList = "";

        for (int i = 0; i < units.size(); i++) {
            if (i > 0) {
                unitIdList = unitIdList + ",";
            }
            String unitIdString = units.get(i).networkFirmId + "";

            unitIdList = unitIdList + unitIdString;
        }

        // An index past the end of the list ends the batch early. Example: loadUnits(4, 2) with 5
        // units starts only index 4.
        for (int i = startIndex; i < startIndex + num; i++) {

            BaseAd baseAd = null;
            try {
                if (i >= units.size()) {
                    return;
                }
                PlacementStrategy.UnitGroupInfo unitInfo = units.get(i);
                if (unitInfo == null) {
                    continue;
                }

                TrackingInfo requestInfo = TrackingInfoFactory.createRequestInfo(requestId, placementId, extraInfo, config, unitIdList,this.loadCount,parallelLoad);

                PayloadContent payloadContent = OfferCache.getInstance().getPayloadContent(placementId, unitInfo.unitId);
                CachedOffer offer = null;

                if (payloadContent != null) {
                    offer = payloadContent.getOffer();
                }

                // A valid cached offer counts the unit as done and finishes the request at once,
                // yet the loop still starts the remaining units of the batch.
                if (offer != null && offer.isLoaded() && offer.isValid()) {
                    // complete this load
                    CommonMediationManager.this.skipToFinish();
                }else {

                    //create ad placeholder instance
                    baseAd = AdapterFactory.createAdapter(unitInfo);

                    // A missing adapter counts as a failed unit with error 2002, and that failure
                    // can itself move loading on to the next batch.
                    if (baseAd == null) {
                        // 如果这个adnetwork 在这个版本没有，continue
                        onUnitFailed(null, ErrorCodes.getError("2002", "", unitInfo.adapterClass + " does not exit!"));
                        continue;
                    }


                    NetworkVersions.saveSdkVersion(unitInfo.networkFirmId, baseAd.getSDKVersion());

                    // Registered as pending before any timer is armed, so a timer that fires finds
                    // its entry.
                    unitLoadedMap.put(baseAd, false);

                    TrackingInfo loadInfo = TrackingInfoFactory.createUnitInfo(baseAd, requestInfo, unitInfo);

                    TrackingManager.getInstance(context).track(1, loadInfo);
                    baseAd.log(LogConstants.Key.REQUEST,LogConstants.Key.START, "");


                    // Each unit gets two independent timers, its load timeout and its fallback
                    // timeout; -1 disables either one, and whichever fires first cancels both.
                    Runnable adTimeout = scheduleTimeout(baseAd, unitInfo, unitInfo.getLoadTimeout());
                    if (adTimeout != null) {
                        timeoutTasks.put(unitInfo.unitId, adTimeout);
                    }

                    adTimeout = scheduleTimeout(baseAd, unitInfo, unitInfo.fallbackTimeout);
                    if (adTimeout != null) {
                        fallbackTasks.put(unitInfo.unitId, adTimeout);
                    }
                    // The start time is recorded before the context check, so the failure path
                    // below can compute a load time.
                    loadStartTimes.put(unitInfo.unitId, System.currentTimeMillis());

                    //return when context recycled.
                    if (contextRef.get() == null) {
                        onUnitFailed(baseAd, ErrorCodes.getError("4002", "", ""));
                        return;
                    }

                    // An Activity context is handed to the adapter; any other kind of context
                    // leaves the adapter as it is.
                    if (contextRef.get() instanceof Activity) {
                        baseAd.refreshActivityContext((Activity) contextRef.get());
                    }

                    try {

                        // Units in record mode 1 have the request noted by RequestRecorder; any
                        // error from that step is swallowed so loading goes on.
                        if(unitInfo.recordMode == 1){
                            RequestRecorder.getInstance().record(unitInfo.unitId);
                        }

                    } catch (Throwable ex) {

                    }
                    prepareUnitReady(baseAd, unitInfo,PlacementStrategy.buildServiceExtras(placementId,unitInfo,CommonMediationManager.this.config.getServiceExtraConfig()));
                }

            } catch (Exception ex) {
                // A unit that throws while starting fails, so that its batch goes on. Once it is
                // pending, it fails as itself, which also stops its timers.
                onUnitFailed(unitLoadedMap.containsKey(baseAd) ? baseAd : null, ErrorCodes.getError("2002", "", ex.toString()));
            }
        }
    }


    /**
     * Arms one per-unit timer and returns it, or returns null without arming when delay is -1. On
     * firing it cancels both timers of the unit; a still-pending unit is marked timed out and
     * counted, which can start the next batch, but it is not failed and stays pending in
     * unitLoadedMap.
     */
    private Runnable scheduleTimeout(final BaseAd baseAd, final PlacementStrategy.UnitGroupInfo unitInfo, long delay) {

        if (delay == -1) {
            return null;
        }

        Runnable timeoutTask = new Runnable() {

            @Override
            public void run() {

                // terminate current load if timeout
                synchronized (CommonMediationManager.this) {

                    // remove timeout tasks;
                    SdkRuntime.getInstance().removeTask(timeoutTasks.get(unitInfo.unitId));
                    SdkRuntime.getInstance().removeTask(fallbackTasks.get(unitInfo.unitId));

                    boolean alreadyDone = unitLoadedMap.get(baseAd);

                    if (alreadyDone) {
                        return;
                    }

                    timedOutUnits.put(baseAd, true);

                    // Counting the unit now means a slow unit does not hold back the next batch.
                    completedCount++;

                    boolean batchFinished = (completedCount >= (startIndex + loadCount)) || completedCount >= units.size();
                    if (!loadFinished && batchFinished) {

                        // if more to load, continue, else
                        if (completedCount < units.size()) {
                            loadUnits(startIndex + loadCount, loadCount);
                        } else {
                            // Counting has reached the end of the list, so no batch follows, but
                            // the request stays open until a pending unit answers or the
                            // request-wide timer fires.
                            loadDone = true;
                        }
                    }
                }
            }
        };

        SdkRuntime.getInstance().postDelayed(timeoutTask, delay);

        return timeoutTask;
    }

    private void prepareUnitReady(BaseAd baseAd, PlacementStrategy.UnitGroupInfo unitInfo, Map<String, Object> extra) {
        // network firm 6 also gets the tp info
        if (unitInfo.networkFirmId == 6) {
            // The extras map is changed in place, and the value is built from the request id,
            // placement, format and unit.
            extra.put("tp_info", TpInfoBuilder.build(context, requestId, placementId, config.getFormat(), unitInfo).toString());
        }


        onUnitReady(baseAd, unitInfo, extra);
    }

    /**
     * Request-wide timer armed by startLoad. It closes each still-pending unit with error 2001 and
     * timeoutType 2, fails the request if no outcome has been delivered yet, and tells the bidding
     * manager the request is done.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {

            for (BaseAd baseAd : unitLoadedMap.keySet()) {
                boolean alreadyDone = unitLoadedMap.get(baseAd);
                if (!alreadyDone) {
                    // mark unit as timed out


                    TrackingInfo loadInfo = baseAd.getTrackingInfo();

                    loadInfo.timeoutType = 2;

                    if (!unitLoadedMap.containsKey(baseAd) || unitLoadedMap.get(baseAd)) {
                        continue;
                    }

                    // put only replaces the value of an existing key, which is not a structural
                    // change, so iterating over keySet can go on.
                    AdError errorCode = ErrorCodes.getError("2001", "", "");
                    unitLoadedMap.put(baseAd, true);

                    baseAd.log(LogConstants.Key.RESPONSE, LogConstants.Key.FAIL, errorCode.printStackTrace());
                    // Reported with type 1 and a load time of 0, unlike onUnitFailed, which uses
                    // type 0 and the measured time.
                    EventReporter.reportUnitFailure(loadInfo, 1, errorCode, 0L);
                }
            }


            if (!loadFinished) {

                loadFinished = true;
                loadDone = true;

                AdError errorCode = ErrorCodes.getError("2001", "", "");

                EventReporter.reportLoadFailure(TrackingInfoFactory.createRequestInfo(requestId, placementId, extraInfo, config, unitIdList,loadCount,parallelLoad), errorCode.printStackTrace());

                onLoadFailed(errorCode);
            }

            HeaderBiddingManager hbMgr = HeaderBiddingManager.getInstance(placementId);

            if (hbMgr != null) {
                hbMgr.onRequestDone(requestId);
            }
        }
    };


    /**
     * whether all unit loads are done
     *
     * @return
     */
    public final boolean isDone() {
        // loadDone is set once no further batch will start: at the end of the list, on finish, on
        // the request-wide timeout or on release.
        return loadDone;
    }

    /**
     * Lets a caller end the request from outside; later answers are still tracked, but no outcome
     * is delivered, no further batch starts and the priority unit will not start.
     */
    public final void markFinished() {
        this.loadFinished = true;
    }

    /**
     * Makes later successes clean their adapters instead of caching them.
     */
    public final void markSkipCacheLoad() {
        this.skipCacheLoad = true;
    }

    /**
     * release caller
     */
    public  void release() {
        // Marks the manager destroyed and done, cancels the per-unit timers and the request-wide
        // timer, and clears unitLoadedMap and loadStartTimes; a delayed priority runnable is not
        // removed but returns on the destroyed flag.
        LogUtil.debug("CommonMediationManager", "finish load, release source!");
        destroyed = true;
        loadDone = true;
        try {
            if (timeoutTasks != null) {
                for (Runnable r : timeoutTasks.values()) {
                    SdkRuntime.getInstance().removeTask( r);
                }
                timeoutTasks.clear();

            }

            if (fallbackTasks != null) {
                Iterator<Runnable> fallbackTasksIt = fallbackTasks.values().iterator();

                while (fallbackTasksIt.hasNext()) {
                    Runnable r = fallbackTasksIt.next();
                    SdkRuntime.getInstance().removeTask( r);
                }
                fallbackTasks.clear();
            }
        } catch (Exception ex) {
        }

        if (unitLoadedMap != null) {
            unitLoadedMap.clear();
        }

        SdkRuntime.getInstance().removeTask(timeoutTask);

        if (loadStartTimes != null) {
            loadStartTimes.clear();
        }

    }


    public final void setPriceMap(Map<Integer, PriceInfo> priceMap) {
        this.priceMap = priceMap;
    }
}
