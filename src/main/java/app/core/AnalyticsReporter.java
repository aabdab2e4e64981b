/*
 * Packs one analytics event into an AnalyticsEvent, serializes it to JSON with the app's shared
 * Gson and records it through EventTracker under a key joined from category and label. The same
 * JSON is then forwarded to the Unity side, but only once the Unity director has initialized.
 * Nothing is kept between calls, so each report stands on its own.
 */
package app.core;

import android.util.Log;

import block.puzzle.jewel.rewards.tetris.App;
import block.puzzle.jewel.rewards.tetris.UnityPlayerActivity;

import com.unity3d.player.UnityPlayer;

import analytics.AnalyticsEvent;
import app.helpers.EventTracker;
import decoder.StringDecoder;

public class AnalyticsReporter {
    public static void report(String productName, String category, String action, String name, String label, double value) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setProductName(productName);
        event.setType(category);
        event.setId(action);
        event.setName(name);
        event.setLabel(label);
        event.setValue(value);

        // The JSON is built before the Unity check, so it exists whether or not Unity ends up
        // receiving it.
        String eventJson = App.getGson().toJson(event);
        // EventTracker is called whatever the Unity state is; only the Unity forward below depends
        // on directorInitSuccess.
        EventTracker.onEvent(App.instance, category + StringDecoder.decode(new byte[]{}, "") + label, productName);

        // Events reported before Unity starts reach EventTracker only and are not queued for Unity
        // later.
        if (UnityPlayerActivity.directorInitSuccess) {
            Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), eventJson);
        }

        // A null label returns here, before label.hashCode() would throw a NullPointerException.
        if (label == null) {
            return;
        }

        switch (label.hashCode()) {
            case 94750088:
                if (label.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    break;
                }
                break;
            case 120623625:
                if (label.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    break;
                }
                break;
        }
    }
}
