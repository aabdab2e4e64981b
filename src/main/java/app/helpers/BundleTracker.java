/*
 * Sends analytics events to the Facebook App Events logger, with an optional numeric value and an
 * optional set of string parameters. Every public method first calls init. On the first call, init
 * creates one shared logger from the context passed in, and later contexts are ignored. The
 * parameter variants parse a JSON object string into a string map with the app's shared Gson, copy
 * each entry into a Bundle, then log.
 */
package app.helpers;

import android.content.Context;
import android.os.Bundle;

import block.puzzle.jewel.rewards.tetris.App;

import com.facebook.appevents.AppEventsLogger;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class BundleTracker {

    /**
     * Shared by every tracking call and assigned only inside init, so it is bound to whichever
     * context first reached init.
     */
    private static AppEventsLogger logger;

    public static void trackSimple(final Context context, String event) {
        init(context);
        logger.logEvent(event);
    }


    public static void trackValue(final Context context, String event, double money) {
        init(context);
        logger.logEvent(event, money);
    }

    public static void trackParams(final Context context, String event, String eventParams) {
        init(context);
        // Copies the JSON map of parameters into a bundle
        final Bundle params = new Bundle();
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type, so Gson
        // builds string values. For example, {"level":"3"} becomes the bundle entry level="3".
        // eventParams must parse to a JSON object of string values.
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> parameters = App.getGson().fromJson(eventParams, type);
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        logger.logEvent(event, params);
    }


    public static void trackValueWithParams(final Context context, String event, double money, String eventParams) {
        init(context);
        // Copies the JSON map of parameters into a bundle
        final Bundle params = new Bundle();
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> parameters = App.getGson().fromJson(eventParams, type);
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        // Sends the value and the parameters together in one event, unlike trackValue and
        // trackParams, which each send only one of them.
        logger.logEvent(event, money, params);
    }


    private static void init(Context context) {
        if (logger == null) {
            logger = AppEventsLogger.newLogger(context);
        }
    }
}
