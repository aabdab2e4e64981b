// Stand-in for the interstitial ad SDK's listener.
package ads;

public interface InterstitialListener {
    void onAdLoaded(AdInfo ad);

    void onAdLoadFailed(AdInfo ad);

    void onAdShown(AdInfo ad);

    void onAdOpened(AdInfo ad);

    void onAdClosed(AdInfo ad);

    void onAdDismissed(AdInfo ad);
}
