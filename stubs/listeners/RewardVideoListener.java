// Stand-in for the mediation SDK's rewarded video listener.
package listeners;

import errors.AdErrorInfo;
import rewards.RewardItem;

public interface RewardVideoListener {

    void onAvailabilityChanged(boolean available);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdShowFailed(AdErrorInfo errorInfo);

    void onRewarded(RewardItem rewardItem);

    void onClicked(RewardItem rewardItem);

    void onRewardedVideoAdClosed();
}
