// Stand-in for an ad of this ad network, as its listeners receive it.
package com.applovin.sdk;

public class AppLovinAd {
}
