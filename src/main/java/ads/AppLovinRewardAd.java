/*
 * Wraps the AppLovin SDK's incentivized interstitial as a BaseRewardAd so the app can load, show
 * and track a rewarded video through the base class's notify methods. The constructor initializes
 * the SDK once per process and builds a single load listener that every preload reuses. loadAd
 * creates the interstitial lazily and preloads it, and showAd displays it with display and click
 * listeners. Every SDK callback that reports something is posted through mainHandler, so the base
 * notifications run on that handler's thread rather than on the SDK's callback thread.
 */
package ads;

import android.app.Activity;

import block.puzzle.jewel.rewards.tetris.App;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import decoder.StringDecoder;
import app.helpers.Logger;
import base.BaseRewardAd;

import java.util.Map;

public class AppLovinRewardAd extends BaseRewardAd {
	
	private String TAG = StringDecoder.decode(new byte[]{}, "");

	/**
	 * Static, so SDK initialization is shared by all instances in the process and runs at most
	 * once.
	 */
	private static boolean sdkInitialized = false;
	
	//video ad vars
    private AppLovinIncentivizedInterstitial incentivizedAd = null;
    private AppLovinAdLoadListener adLoadListener = null;
	
	public AppLovinRewardAd(Activity activity, String adLocation) {
		super(activity, adLocation);
		
		// The flag is set even when initializeSdk throws, so a failed initialization is not
		// retried by later instances.
		if(!sdkInitialized) {
			try {
				AppLovinSdk.initializeSdk(activity);
			}
			catch (Exception e) {}
			sdkInitialized = true;
		}
		setNetworkName(StringDecoder.decode(new byte[]{}, ""));
		
		// Built once per instance and passed to every preload call, so load results for a reused
		// interstitial arrive through the same path.
		adLoadListener = new AppLovinAdLoadListener() {
			
			@Override
			public void failedToReceiveAd(final int errorCode) {
				mainHandler.post(new Runnable() {
					
					@Override
					public void run() {
						Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
						// The SDK gives only a numeric code here, so the message passed on is
						// empty.
						notifyLoadFailed(errorCode, "");
					}
				});
			}
			
			@Override
			public void adReceived(AppLovinAd ad) {
				
				mainHandler.post(new Runnable() {
					
					@Override
					public void run() {
						
						Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
						notifyLoaded();
					}
				});
			}
		};
	}

	@Override
	public String getUnitId() {
		return StringDecoder.decode(new byte[]{}, "");
	}

	@Override
	public String getName() {
		return StringDecoder.decode(new byte[]{}, "");
	}

	@Override
	public void showAd() {
		// showAd does nothing at all when the interstitial is missing or the SDK does not report
		// it ready, and no failure or close is sent.
		if (incentivizedAd != null && incentivizedAd.isAdReadyToDisplay()) {
	      		
				incentivizedAd.show(context,
	      		new AppLovinAdRewardListener() {
					@Override
					public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
					}
					
					@Override
					public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
					}
					
					@Override
					public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
					}
					
					@Override
					public void userDeclinedToViewAd(AppLovinAd ad) {
					}

					@Override
					public void validationRequestFailed(AppLovinAd ad,
							int errorCode) {
					}
				},
	      		  new AppLovinAdVideoPlaybackListener() {
				
				@Override
				public void videoPlaybackEnded(AppLovinAd ad, double percentViewed,
						boolean fullyWatched) {
				}
				
				@Override
				public void videoPlaybackBegan(AppLovinAd ad) {
				}
			}, new AppLovinAdDisplayListener() {
				
				// Hiding the ad is what reports it as closed to the base class.
				@Override
				public void adHidden(AppLovinAd ad) {
					
					mainHandler.post(new Runnable() {
						
						@Override
						public void run() {
							
							Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
							notifyClosed();
						}
					});
				}
				
				@Override
				public void adDisplayed(AppLovinAd ad) {
					
					mainHandler.post(new Runnable() {
						
						@Override
						public void run() {
							Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
							notifyShown();
						}
					});
				}
			}, new AppLovinAdClickListener() {
				
				@Override
				public void adClicked(AppLovinAd ad) {
					
					mainHandler.post(new Runnable() {
						
						@Override
						public void run() {
							Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
							notifyClicked();
						}
					});
				}
			});
		}
	}
	
	@Override
	public boolean isAdReady() {
		// Readiness comes from the inherited loaded flag, which the listener sets through
		// notifyLoaded, not from the SDK's own isAdReadyToDisplay check used in showAd.
		return incentivizedAd != null && loaded;
	}
	
	@Override
	public void loadAd() {
		// Skips the request when the base class forbids loading or a load is already running, so
		// preloads do not overlap.
		if (!canLoad() || loading)
			return;
		
		// An ad that is already loaded is reported again as loaded instead of being fetched a
		// second time.
		if (isAdReady()) {
			notifyLoaded();
			return;
		}
		super.loadAd();
		
		// After the first load the same interstitial object is preloaded again, so App.UID is set
		// on it only once.
		if(incentivizedAd != null) {
			incentivizedAd.preload(adLoadListener);
			notifyLoadStarted();
			return;
		}
    	// Prepare the Incentivized Ad
		incentivizedAd = AppLovinIncentivizedInterstitial.create(context.getApplicationContext());
		incentivizedAd.setUserIdentifier(App.UID);
		incentivizedAd.preload(adLoadListener);
		// Load-started is sent after the preload request is made; the result arrives later through
		// adLoadListener.
		notifyLoadStarted();
	}
}
