// Stand-in for the reward SDK's network hook: the app registers one, and the SDK asks it for
// the ads of a placement.
package interstitial;

import android.app.Activity;

import base.BaseRewardAd;

import java.util.List;

public interface NetworkAdapter {

    List<BaseRewardAd> createAds(Activity activity, String placement);
}
