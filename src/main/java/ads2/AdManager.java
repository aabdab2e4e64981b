/*
 * Connects the banner ad SDK to the app and passes its ad events on to logging and analytics. One
 * instance is created eagerly and returned by getInstance, but most state is static. Two int
 * arrays come from Constants and are handed to AdSdk.initialize. Two maps and entries in
 * CacheRegistry.pageCache are filled once when the class loads. init registers a NetworkAdapter,
 * initializes the SDK, then sets a listener. Its load, impression and expand callbacks send an
 * AnalyticsReporter report; its click, failure and close callbacks only log.
 */
package ads2;

import android.content.Context;
import android.view.View;

import app.core.AnalyticsReporter;
import app.core.CacheRegistry;
import network.NetworkAdapter;
import decoder.StringDecoder;
import app.helpers.Logger;
import banner.AdInfo;
import banner.AdSdk;
import banner.BannerListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages advertisement configurations and initialization
 */
public class AdManager {

    /**
     * Built during class initialization, so getInstance needs no locking. Static initializers run
     * in textual order, so this runs before the static block below.
     */
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    // Removes every banner of the banner ad SDK
    public void removeAll() {
        // AdManager holds no banner references of its own, so teardown is left entirely to AdSdk.
        AdSdk.destroyAll();
    }

    // Decoded configuration values
    public static final String keyPrefix = StringDecoder.decode(new byte[]{}, "");
    public static final String valuePrefix = StringDecoder.decode(new byte[]{}, "");

    // Ad configuration settings
    public static int[] adSizes = Constants.secondaryAdUnitIds;
    /**
     * Both arrays share their reference with the Constants arrays rather than copying them. init
     * reads them when it runs, so reassigning either field before init changes what the SDK
     * receives.
     */
    public static int[] adTypes = Constants.tertiaryAdUnitIds;

    // Mapping collections for ad configurations
    public static Map<String, String> keyMap = new HashMap<String, String>();
    /**
     * Public and mutable. The static block is the only code shown that fills either map.
     */
    public static Map<String, String> valueMap = new HashMap<String, String>();

    // Populate the configuration maps
    static {
        // Runs once, when AdManager is first used. Each of the three shared pageCache maps gets
        // two entries, which exist only once this class has loaded.
        CacheRegistry.pageCache.entries.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        CacheRegistry.pageCache.entries.put(StringDecoder.decode(new byte[]{}, ""), "");
        CacheRegistry.pageCache.extras.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        CacheRegistry.pageCache.extras.put(StringDecoder.decode(new byte[]{}, ""), "");
        CacheRegistry.pageCache.pending.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        CacheRegistry.pageCache.pending.put(StringDecoder.decode(new byte[]{}, ""), "");

        keyMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        valueMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // If this decoded key equals the one in the previous put, HashMap replaces that value
        // instead of adding a second entry.
        valueMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    // Initializes the banner ad SDK with the given context and registers its listener
    public static void init(final Context context) {
        // Each call to init builds a new adapter and a new listener and passes both to AdSdk. The
        // adapter is registered before initialize, and the listener is set after it.
        AdSdk.registerNetwork(new NetworkAdapter());
        // adSizes and adTypes are read here, at call time, not when the class loads.
        AdSdk.initialize(context, adSizes, adTypes);
        AdSdk.setBannerListener(new BannerListener() {
            @Override
            public void onAdLoaded(View bannerView, AdInfo ad) {
                Logger.v(StringDecoder.decode(new byte[]{}, ""), ad.getAdType() + StringDecoder.decode(new byte[]{}, "") +   ad.getNetwork() + StringDecoder.decode(new byte[]{}, "") + ad.getUnitId());
                String category = StringDecoder.decode(new byte[]{}, "");

                 // The category starts as one decoded label and is replaced only for native ads.
                 // The report's second argument is how native ads are told apart from the rest.
                 if (ad.isNative()){
                    category = StringDecoder.decode(new byte[]{}, "");
                }
                // onAdImpression and onAdExpanded build the same six-argument report, so keep the
                // argument order in step across all three.
                AnalyticsReporter.report(ad.getAdType(), category, ad.getAdSize(),
                        ad.getNetwork(), StringDecoder.decode(new byte[]{}, ""), ad.getValue());
            }

            @Override
            public void onAdClicked(View bannerView, AdInfo ad) {
                // Clicks, failures and closes log only the ad type and send no analytics.
                Logger.v(StringDecoder.decode(new byte[]{}, ""), ad.getAdType() + StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdFailedToLoad(View bannerView, AdInfo ad, Object errorObj, String errorDesc) {
                // errorObj and errorDesc are neither logged nor reported.
                Logger.v(StringDecoder.decode(new byte[]{}, ""), ad.getAdType() + StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdImpression(View bannerView, AdInfo ad) {
                Logger.v(StringDecoder.decode(new byte[]{}, ""), ad.getAdType() + StringDecoder.decode(new byte[]{}, "") +   ad.getNetwork() + StringDecoder.decode(new byte[]{}, "") + ad.getUnitId());
                String category = StringDecoder.decode(new byte[]{}, "");

                if (ad.isNative()){
                    category = StringDecoder.decode(new byte[]{}, "");
                }
                AnalyticsReporter.report(ad.getAdType(), category, ad.getAdSize(),
                        ad.getNetwork(), StringDecoder.decode(new byte[]{}, ""), ad.getValue());
            }

            @Override
            public void onAdClosed(View bannerView, AdInfo ad) {
                Logger.v(StringDecoder.decode(new byte[]{}, ""), ad.getAdType() + StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdExpanded(View bannerView, AdInfo ad) {
                // Unlike the load and impression logs, this one records size and value rather than
                // network and unit id.
                Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + ad.getAdType() + StringDecoder.decode(new byte[]{}, "") + ad.getAdSize() + StringDecoder.decode(new byte[]{}, "") + ad.getValue());
                String category = StringDecoder.decode(new byte[]{}, "");

                if (ad.isNative()){
                    category = StringDecoder.decode(new byte[]{}, "");
                }
            
                AnalyticsReporter.report(ad.getAdType(), category, ad.getAdSize(), ad.getNetwork(), StringDecoder.decode(new byte[]{}, ""), ad.getValue());

            }
        });

    }
}
