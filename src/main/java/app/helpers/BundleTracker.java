package app.helpers;

import android.content.Context;
import android.os.Bundle;

import block.puzzle.jewel.rewards.tetris.App;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class BundleTracker {

    public static void trackSimple(final Context context, String event) {
        init(context);
    }


    public static void trackValue(final Context context, String event, double money) {
        init(context);
    }

    public static void trackParams(final Context context, String event, String eventParams) {
        init(context);
        // Copies the JSON map of parameters into a bundle
        final Bundle params = new Bundle();
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> parameters = (Map<String, String>) App.getGson().fromJson(eventParams, type);
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
    }


    public static void trackValueWithParams(final Context context, String event, double money, String eventParams) {
        init(context);
        // Copies the JSON map of parameters into a bundle
        final Bundle params = new Bundle();
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> parameters = (Map<String, String>) App.getGson().fromJson(eventParams, type);
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
    }


    private static void init(Context context) {
    }
}
