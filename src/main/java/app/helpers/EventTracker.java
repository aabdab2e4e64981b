/*
 * Reports ad lifecycle callbacks and general game events to the Umeng game analytics agent. As an
 * InterstitialListener, each ad callback builds an event id from the ad type plus a fixed suffix
 * and passes the ad network name as the label. These callbacks always use the application instance
 * as context. The static onEvent and onEventValue overloads pass straight through to the agent,
 * and other code can call them directly.
 */
package app.helpers;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

import ads.AdInfo;
import ads.InterstitialListener;
import block.puzzle.jewel.rewards.tetris.App;

import java.util.Map;

public class EventTracker implements InterstitialListener {

    @Override
    public void onAdLoaded(AdInfo ad) {
        // If getAdType returned "interstitial", the event id would be "interstitial_loaded", with
        // the network name as its label.
        onEvent(App.instance, ad.getAdType() + "_loaded", ad.getNetworkName());
    }

    @Override
    public void onAdLoadFailed(AdInfo ad) {
        onEvent(App.instance, ad.getAdType() + "_load_failed", ad.getNetworkName());
    }

    @Override
    public void onAdShown(AdInfo ad) {
        onEvent(App.instance, ad.getAdType() + "_shown", ad.getNetworkName());
    }

    @Override
    public void onAdOpened(AdInfo ad) {
        onEvent(App.instance, ad.getAdType() + "_opened", ad.getNetworkName());
    }

    @Override
    public void onAdClosed(AdInfo ad) {
        onEvent(App.instance, ad.getAdType() + "_closed", ad.getNetworkName());
    }

    @Override
    public void onAdDismissed(AdInfo ad) {
        onEvent(App.instance, ad.getAdType() + "_dismissed", ad.getNetworkName());
    }

    public static void onEvent(Context context, String eventId, String label) {
        UMGameAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId) {
        UMGameAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        UMGameAgent.onEvent(context, eventId, params);
    }

    /**
     * value is an integer metric attached to the event alongside the string attributes in map.
     */
    public static void onEventValue(Context context,
                                    String eventId, Map<String, String> map, int value) {
        UMGameAgent.onEventValue(context, eventId, map, value);
    }

}
