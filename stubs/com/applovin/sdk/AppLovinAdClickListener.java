// Stand-in for this ad network's click listener.
package com.applovin.sdk;

public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
