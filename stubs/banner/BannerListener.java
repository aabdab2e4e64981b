// Stand-in for the banner ad SDK's listener.
package banner;

import android.view.View;

public interface BannerListener {
    void onAdLoaded(View banner, AdInfo ad);

    void onAdClicked(View banner, AdInfo ad);

    void onAdFailedToLoad(View banner, AdInfo ad, Object error, String errorDesc);

    void onAdImpression(View banner, AdInfo ad);

    void onAdClosed(View banner, AdInfo ad);

    void onAdExpanded(View banner, AdInfo ad);
}
