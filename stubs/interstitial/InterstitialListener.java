// Stand-in for the reward SDK's ad listener: what an ad reports, from load to close.
package interstitial;

import base.BaseRewardAd;

public interface InterstitialListener {

    void onAdLoaded(BaseRewardAd ad);

    void onAdFailedToLoad(BaseRewardAd ad, int errorCode, String error);

    void onAdOpened(BaseRewardAd ad);

    void onAdShown(BaseRewardAd ad);

    void onAdClicked(BaseRewardAd ad);

    void onAdCompleted(BaseRewardAd ad);

    void onAdClosed(BaseRewardAd ad);
}
