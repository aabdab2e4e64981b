/*
 * Sets up the interstitial SDK for an activity and sends its ad events to logging and analytics.
 * At class load, a single decoded interstitialKey is computed, then used as the only key for two
 * local maps and three CacheRegistry.dataCache maps. loadInterstitial initializes InterstitialSdk
 * with the extraAdUnitIds array, then registers an adapter, then adds a listener. Loaded, shown,
 * closed and opened events send an AnalyticsReporter report; clicked, failed and completed events
 * only log.
 */
package ads2;

import android.app.Activity;

import ads.InterstitialNetworkAdapter;
import app.core.AnalyticsReporter;
import app.core.CacheRegistry;
import decoder.StringDecoder;
import app.helpers.Logger;
import base.BaseRewardAd;
import interstitial.InterstitialListener;
import interstitial.InterstitialSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages interstitial ad loading and display
 */
public class InterstitialAdLoader {

    // Ad configuration values
    public static String emptyValue = "";
    /**
     * Shares its reference with Constants.extraAdUnitIds and is read when loadInterstitial runs.
     */
    public static int[] interstitialSizes = Constants.extraAdUnitIds;
    /**
     * Must be declared above the static block. Static initializers run in textual order, and the
     * block uses this key.
     */
    public static String interstitialKey = StringDecoder.decode(new byte[]{}, "");

    // Ad mapping collections
    public static Map<String, String> keyMap = new HashMap<String, String>();
    public static Map<String, String> valueMap = new HashMap<String, String>();

    // Static initialization for map values
    static {
        // All five puts below use the same key, so each map gets exactly one entry from this
        // class.
        CacheRegistry.dataCache.entries.put(interstitialKey, StringDecoder.decode(new byte[]{}, ""));
        CacheRegistry.dataCache.extras.put(interstitialKey, StringDecoder.decode(new byte[]{}, ""));
        CacheRegistry.dataCache.pending.put(interstitialKey, StringDecoder.decode(new byte[]{}, ""));
        keyMap.put(interstitialKey, StringDecoder.decode(new byte[]{}, ""));
        valueMap.put(interstitialKey, StringDecoder.decode(new byte[]{}, ""));
    }

    // Initializes the interstitial SDK with the given activity and registers its listener
    public static void loadInterstitial(final Activity activity) {
        // No ad request is made in this method. Each call initializes the SDK, then creates a new
        // adapter and listener and passes them on.
        InterstitialSdk.initialize(activity, interstitialSizes);
        InterstitialSdk.registerNetwork(new InterstitialNetworkAdapter());
        InterstitialSdk.addListener(new InterstitialListener() {

            @Override
            public void onAdLoaded(BaseRewardAd ad) {
                Logger.v(StringDecoder.decode(new byte[]{}, ""), ad.getAdType() + StringDecoder.decode(new byte[]{}, "") + ad.getUnitId());
                // Reads the public network field directly, while type, size and value come from
                // getters.
                AnalyticsReporter.report(ad.getAdType(), StringDecoder.decode(new byte[]{}, ""), ad.getAdSize(),
                        ad.network, StringDecoder.decode(new byte[]{}, ""),
                        ad.getValue());

            }

            @Override
            public void onAdClicked(BaseRewardAd ad) {
                // Logs getCode twice along with the unit id, and sends no report.
                Logger.v(StringDecoder.decode(new byte[]{}, ""), ad.getCode() + StringDecoder.decode(new byte[]{}, "") + ad.getCode() + StringDecoder.decode(new byte[]{}, "") + ad.getUnitId());
            }

            @Override
            public void onAdFailedToLoad(BaseRewardAd ad, int errorCode, String error) {
                // errorCode and error are neither logged nor reported.
                Logger.v(StringDecoder.decode(new byte[]{}, ""), ad.getCode() + StringDecoder.decode(new byte[]{}, "") + ad.getCode() + StringDecoder.decode(new byte[]{}, "") + ad.getUnitId());
            }

            @Override
            public void onAdShown(BaseRewardAd ad) {
                // Logs the ad type twice along with size and value, then reports with the same
                // argument order as onAdLoaded.
                Logger.v(StringDecoder.decode(new byte[]{}, ""), ad.getAdType() + StringDecoder.decode(new byte[]{}, "") + ad.getAdType() + StringDecoder.decode(new byte[]{}, "") + ad.getAdSize() + StringDecoder.decode(new byte[]{}, "") + ad.getValue());
                AnalyticsReporter.report(ad.getAdType(), StringDecoder.decode(new byte[]{}, ""), ad.getAdSize(),
                        ad.network, StringDecoder.decode(new byte[]{}, ""),
                        ad.getValue());

            }

            @Override
            public void onAdClosed(BaseRewardAd ad) {
                Logger.v(StringDecoder.decode(new byte[]{}, ""), ad.getAdType() + StringDecoder.decode(new byte[]{}, "") + ad.getAdSize() + StringDecoder.decode(new byte[]{}, "") + ad.getUnitId());
                // Unlike the banner listener, a close here is reported to analytics as well as
                // logged.
                AnalyticsReporter.report(ad.getAdType(), StringDecoder.decode(new byte[]{}, ""), ad.getAdSize(),
                        ad.network, StringDecoder.decode(new byte[]{}, ""), ad.getValue());

            }

            @Override
            public void onAdOpened(BaseRewardAd ad) {
                Logger.v(StringDecoder.decode(new byte[]{}, ""), ad.getCode() + StringDecoder.decode(new byte[]{}, "") + ad.getCode() + StringDecoder.decode(new byte[]{}, "") + ad.getUnitId());
                // The log uses getCode, but the report still uses getAdType, like the other
                // reports.
                AnalyticsReporter.report(ad.getAdType(), StringDecoder.decode(new byte[]{}, ""), ad.getAdSize(),
                        ad.network, StringDecoder.decode(new byte[]{}, ""), ad.getValue());

            }

            @Override
            public void onAdCompleted(BaseRewardAd ad) {
                // Completion only logs, the same as clicks and failures.
                Logger.v(StringDecoder.decode(new byte[]{}, ""), ad.getCode() + StringDecoder.decode(new byte[]{}, "") + ad.getCode() + StringDecoder.decode(new byte[]{}, "") + ad.getUnitId());
            }

        });
    }
}
