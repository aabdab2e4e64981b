/*
 * Connects an interstitial ad library to the game. The static block fills shared text caches and
 * two maps under keys produced by StringDecoder, and `init` hands the ad unit ids to
 * InterstitialAds and registers two listeners. Those listener callbacks log ad events, send most
 * of them to AnalyticsReporter, and on dismissal pass the network name to Unity. The static block
 * runs on first use of the class, so the maps and cache entries are in place before `init` or any
 * callback runs. `clearCache` simply delegates to InterstitialAds.clearAll.
 */
package ads2;

import android.app.Activity;
import android.content.Context;

import app.core.AnalyticsReporter;
import app.core.CacheRegistry;

import block.puzzle.jewel.rewards.tetris.UnityPlayerActivity;

import app.helpers.EventTracker;

import com.unity3d.player.UnityPlayer;

import decoder.StringDecoder;

import app.helpers.Logger;

import ads.AdInfo;
import ads.InterstitialAds;
import ads.InterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class AdBridge {
    /**
     * Points at the same array object as Constants.adUnitIds, so writing an element through either
     * field changes both.
     */
    static int[] adUnitIds;
    public static Map<String, String> firstMap;
    public static Map<String, String> secondMap;
    /**
     * Created empty here, and nothing in this class puts entries into it.
     */
    public static HashMap<String, String> biMap;
    public static String primaryKey;
    public static String secondaryKey;
    public static String tertiaryKey;

    static {
        adUnitIds = Constants.adUnitIds;
        firstMap = new HashMap<>();
        secondMap = new HashMap<>();
        // The keys must be decoded before the puts below, because every cache and map entry uses
        // them as keys.
        primaryKey = StringDecoder.decode(new byte[]{}, "");
        secondaryKey = StringDecoder.decode(new byte[]{}, "");
        tertiaryKey = StringDecoder.decode(new byte[]{}, "");
        biMap = new HashMap<>();
        // Each of the three cache maps gets one entry under primaryKey and one under secondaryKey;
        // secondMap below only gets the secondary one.
        CacheRegistry.textCache.entries.put(primaryKey, StringDecoder.decode(new byte[]{}, ""));
        CacheRegistry.textCache.entries.put(secondaryKey, StringDecoder.decode(new byte[]{}, ""));
        CacheRegistry.textCache.extras.put(primaryKey, StringDecoder.decode(new byte[]{}, ""));
        CacheRegistry.textCache.extras.put(secondaryKey, StringDecoder.decode(new byte[]{}, ""));
        CacheRegistry.textCache.pending.put(primaryKey, StringDecoder.decode(new byte[]{}, ""));
        CacheRegistry.textCache.pending.put(secondaryKey, StringDecoder.decode(new byte[]{}, ""));
        AdBridge.firstMap.put(primaryKey, StringDecoder.decode(new byte[]{}, ""));
        AdBridge.firstMap.put(AdBridge.secondaryKey, StringDecoder.decode(new byte[]{}, ""));
        AdBridge.secondMap.put(AdBridge.secondaryKey, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Must run, with a Context, before the ad library can load ads for these unit ids;
     * EventTracker is registered ahead of the inline listener.
     */
    public static void init(Context context) {
        InterstitialAds.init(context, adUnitIds);
        InterstitialAds.addListener(new EventTracker());
        InterstitialAds.addListener(new InterstitialListener() {
            // Logs the network name and unit id, then reports the network, ad type, placement id
            // and value to AnalyticsReporter.
            @Override
            public void onAdLoaded(AdInfo ad) {
                Logger.v(StringDecoder.decode(new byte[]{}, ""),
                        ad.getNetworkName() + StringDecoder.decode(new byte[]{}, "") +
                                ad.getUnitId());
                AnalyticsReporter.report(ad.getNetworkName(), StringDecoder.decode(new byte[]{}, ""),
                        ad.getAdType(), ad.getPlacementId(), StringDecoder.decode(new byte[]{}, ""),
                        ad.getValue());
            }

            @Override
            public void onAdLoadFailed(AdInfo ad) {
                Logger.v(StringDecoder.decode(new byte[]{}, ""),
                        ad.getNetworkName() + StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdShown(AdInfo ad) {
                // Logs network, type and value, then reports the same fields as onAdLoaded.
                Logger.v(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName() +
                                StringDecoder.decode(new byte[]{}, "") + ad.getAdType() +
                                StringDecoder.decode(new byte[]{}, "") + ad.getValue());
                AnalyticsReporter.report(ad.getNetworkName(), StringDecoder.decode(new byte[]{}, ""),
                        ad.getAdType(), ad.getPlacementId(), StringDecoder.decode(new byte[]{}, ""),
                        ad.getValue());
            }

            // Left empty on purpose, so opening an ad causes neither a log line nor a report.
            @Override
            public void onAdOpened(AdInfo ad) {
            }

            @Override
            public void onAdClosed(AdInfo ad) {
                Logger.v(StringDecoder.decode(new byte[]{}, ""),
                        ad.getNetworkName() + StringDecoder.decode(new byte[]{}, ""));
                AnalyticsReporter.report(ad.getNetworkName(), StringDecoder.decode(new byte[]{}, ""),
                        ad.getAdType(), ad.getPlacementId(), StringDecoder.decode(new byte[]{}, ""),
                        ad.getValue());
            }

            @Override
            public void onAdDismissed(AdInfo ad) {
                Logger.v(StringDecoder.decode(new byte[]{}, ""),
                        ad.getNetworkName() + StringDecoder.decode(new byte[]{}, ""));
                AdBridge.sendUnityMessage(ad.getNetworkName());
            }
        });
    }

    // Forwards the value to the Unity side only once the player has finished starting up.
    private static void sendUnityMessage(String networkName) {
        // If the flag is false, the message is dropped rather than queued, so dismissals before
        // start-up are lost.
        if (UnityPlayerActivity.directorInitSuccess) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""), networkName);
        }
    }

    /**
     * The activity argument is not used; the call only goes on to InterstitialAds.clearAll.
     */
    public static void clearCache(Activity activity) {
        InterstitialAds.clearAll();
    }
}
