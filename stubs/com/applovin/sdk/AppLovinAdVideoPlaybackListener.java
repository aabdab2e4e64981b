// Stand-in for this ad network's video playback listener.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {

    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
