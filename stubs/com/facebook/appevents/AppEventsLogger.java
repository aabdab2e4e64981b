// Stand-in for the Facebook event logger: it logs each event and keeps it, and sends nothing.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    /** Each event as "name", "name value", "name params" or "name value params". */
    public static final List<String> events = new ArrayList<>();

    /**
     * The context is ignored here, while Facebook's newLogger binds the logger to that context's
     * application.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    private void record(String event) {
        Log.i("AppEventsLogger", event);
        events.add(event);
    }

    public void logEvent(String name) {
        record(name);
    }

    public void logEvent(String name, double value) {
        record(name + " " + value);
    }

    public void logEvent(String name, Bundle params) {
        record(name + " " + params);
    }

    public void logEvent(String name, double value, Bundle params) {
        record(name + " " + value + " " + params);
    }
}
