/*
 * Adapts the rewarded-video API of AdLifecycle to BaseRewardAd. The constructor registers a
 * listener with AdLifecycle, and every notification is posted through mainHandler. Availability is
 * owned by AdLifecycle: loadAd only checks it and reports that a load has started, and the outcome
 * arrives later through onAvailabilityChanged. Closing an ad also counts as the start of the next
 * load.
 */
package ads;

import android.app.Activity;

import adlifecycle.AdLifecycle;

import errors.AdErrorInfo;

import rewards.RewardItem;

import listeners.RewardVideoListener;

import config.MediationConfig;

import decoder.StringDecoder;
import app.helpers.Logger;
import base.BaseRewardAd;

public class SdkRewardAd extends BaseRewardAd {
	private final String TAG = StringDecoder.decode(new byte[]{}, "");
	private RewardVideoListener rewardListener;

	public SdkRewardAd(Activity activity, String adLocation) {
		super(activity, adLocation);
		setNetworkName(StringDecoder.decode(new byte[]{}, ""));
		rewardListener = new RewardVideoListener() {
			
			@Override public void onRewardedVideoAdOpened() {
				Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
				mainHandler.post(new Runnable() { public void run() { notifyShown(); } });
			}
			
			@Override
			public void onRewardedVideoAdShowFailed(AdErrorInfo errorInfo) {}
			
			@Override public void onRewardedVideoAdClosed() {
				mainHandler.post(new Runnable() { public void run() {
					Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
					// The close is followed at once by load-started, since the next ad is awaited
					// through onAvailabilityChanged and not requested by loadAd.
					notifyClosed(); notifyLoadStarted();
				} });
			}
			
			@Override public void onAvailabilityChanged(final boolean success) {
				mainHandler.post(new Runnable() { public void run() {
					if(success) {
						Logger.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
						notifyLoaded();
					} else {
						Logger.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
						// Losing availability while an ad is on screen is expected, so it is
						// reported as a load failure, with code 0 and an empty message, only when
						// nothing is showing.
						if(!showing) notifyLoadFailed(0, "");
					}
				} });
			}
			
			@Override public void onRewarded(RewardItem rewardItem) {
				Logger.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
				mainHandler.post(new Runnable() { public void run() {
					notifyRewarded();
				} });
			}
			
			@Override public void onClicked(RewardItem rewardItem) {
				Logger.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
				mainHandler.post(new Runnable() { public void run() {
					notifyClicked();
				} });
			}
		};
		// Registered during construction, so availability and reward callbacks can reach this
		// object before loadAd is ever called.
		AdLifecycle.setRewardedVideoListener(rewardListener);
	}

	/**
	 * The unit id is looked up per placement in MediationConfig and passed to showRewardedVideo.
	 */
	@Override public String getUnitId() { return MediationConfig.unitIds.get(placement); }

	@Override public String getName() { return StringDecoder.decode(new byte[]{}, ""); }

	@Override public void showAd() {
		if(AdLifecycle.isRewardedVideoAvailable()) AdLifecycle.showRewardedVideo(unitId);
		else Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
	}
	
	/**
	 * Readiness is read live from AdLifecycle, not from the inherited loaded flag.
	 */
	@Override public boolean isAdReady() {
		return AdLifecycle.isRewardedVideoAvailable();
	}
	
	@Override public void loadAd() {
		// The availability check comes before the canLoad and loading guard, so an available ad is
		// reported as loaded even while a load is marked as running.
		if(AdLifecycle.isRewardedVideoAvailable()) {
			Logger.v(getName(), getName() + StringDecoder.decode(new byte[]{}, ""));
			notifyLoaded(); return;
		}
		if(!canLoad() || loading) return;
		super.loadAd();
		AdLifecycle.isRewardedVideoAvailable();
		notifyLoadStarted();
	}
}
