/*
 * Wraps the Facebook ads SDK's RewardedVideoAd as a BaseRewardAd for one ad placement. The
 * constructor builds one listener that maps each SDK callback directly onto a base notify method,
 * including the reward on video completion. loadAd creates the SDK ad lazily with the inherited
 * unitId, attaches that listener and requests an ad. showAd shows the ad only when the SDK reports
 * it loaded.
 */
package ads;

import android.app.Activity;

import settings.AdConfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import decoder.StringDecoder;
import app.helpers.Logger;
import base.BaseRewardAd;

public class FacebookRewardAd extends BaseRewardAd {
	private String TAG = StringDecoder.decode(new byte[]{}, "");
	
	//video ad vars
	private static final String adUnitId = StringDecoder.decode(new byte[]{}, "");
	private RewardedVideoAd rewardedVideoAd;
	private RewardedVideoAdListener videoAdListener;
	
	public FacebookRewardAd(Activity activity, String adLocation) {
		super(activity, adLocation);
		setNetworkName(StringDecoder.decode(new byte[]{}, ""));
		
		// Unlike the other wrappers, these callbacks call the notify methods directly, without
		// posting through mainHandler.
		videoAdListener = new RewardedVideoAdListener() {
			
			@Override
			public void onRewardedVideoCompleted() {
				Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
				notifyRewarded();
			}
			
			@Override
			public void onLoggingImpression(Ad ad) {
				Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
				notifyShown();		
			}
			
			@Override
			public void onRewardedVideoClosed() {
				Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
				notifyClosed();
			}
			
			// Every error the SDK reports is passed on as a load failure with its code and
			// message, whatever stage it happened at.
			@Override
			public void onError(Ad ad, AdError error) {
				Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + error.getErrorCode() + error.getErrorMessage());
				notifyLoadFailed(error.getErrorCode(), error.getErrorMessage());
			}
			
			@Override
			public void onAdLoaded(Ad ad) {
				Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
				notifyLoaded();
			}
			
			@Override
			public void onAdClicked(Ad ad) {
				Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
				notifyClicked();
			}
		};
	}

	@Override
	public String getUnitId() {
		// The unit id is looked up per placement, so a placement with no entry in facebookUnitIds
		// yields null.
		return AdConfig.instance.facebookUnitIds.get(placement);
	}

	@Override
	public String getName() {
		return StringDecoder.decode(new byte[]{}, "");
	}

	@Override
	public void showAd() {
		if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()){
			rewardedVideoAd.show(); 
			} else {
				Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
			}
	}
	
	@Override
	public boolean isAdReady() {
		// Uses the inherited loaded flag, which becomes true through onAdLoaded calling
		// notifyLoaded.
		return rewardedVideoAd != null && loaded;
	}
	
	@Override
	public void loadAd() {
		if (!canLoad() || loading)
			return;
		
		// Asks the SDK directly whether an ad is loaded and, if so, reports it without a new
		// request.
		if(rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
			Logger.v(getName(), getName() + StringDecoder.decode(new byte[]{}, ""));
			notifyLoaded();
			return;
		}
		super.loadAd();
		
		// The SDK object and its listener are created once and reused for later loads.
		if(rewardedVideoAd==null) {
	    	// Prepare the rewarded video ad
			rewardedVideoAd = new RewardedVideoAd(context, unitId);
			rewardedVideoAd.setAdListener(videoAdListener);
		}
		// An exception from loadAd is only logged; load-started is still sent after it, so no load
		// failure is reported for it.
		try {
			rewardedVideoAd.loadAd();
		} catch (Exception e) {
			Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + e.getMessage());
		}
		notifyLoadStarted();
		Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
	}
}
