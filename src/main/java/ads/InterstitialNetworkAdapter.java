/*
 * Implements NetworkAdapter so the reward SDK can ask, per placement, for one ad from each of
 * three networks, all built on the caller's activity and placement name.
 */
package ads;

import android.app.Activity;

import base.BaseRewardAd;
import interstitial.NetworkAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Makes the app's reward adapters for a placement, for the reward SDK
 */
public class InterstitialNetworkAdapter implements NetworkAdapter {

    @Override
    public List<BaseRewardAd> createAds(Activity activity, String placement) {
        // Arrays.asList returns a fixed-size list, so a caller cannot add or remove adapters from
        // what is returned.
        return Arrays.<BaseRewardAd>asList(new SdkRewardAd(activity, placement),
                new FacebookRewardAd(activity, placement),
                new AppLovinRewardAd(activity, placement));
    }
}
