// Stand-in for the game analytics SDK: it logs each call and keeps it, and sends nothing.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UMGameAgent {
    /** Each call as "method args". */
    public static final List<String> calls = new ArrayList<>();

    public static void record(String call) {
        Log.i("UMGameAgent", call);
        calls.add(call);
    }

    public static void init(Context context) { record("init"); }

    /**
     * Here onPause and onResume only record the call, whereas the public UMGameAgent uses them to
     * end and start the session it times and reports.
     */
    public static void onPause(Context context) { record("onPause"); }

    public static void onResume(Context context) { record("onResume"); }

    public static void onEvent(Context context, String eventId) { record("onEvent " + eventId); }

    public static void onEvent(Context context, String eventId, String label) {
        record("onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        record("onEvent " + eventId + " " + params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        record("onEventValue " + eventId + " " + map + " " + value);
    }

    public static void startLevel(String level) { record("startLevel " + level); }

    public static void finishLevel(String level) { record("finishLevel " + level); }

    public static void failLevel(String level) { record("failLevel " + level); }

    public static void onProfileSignIn(String id) { record("onProfileSignIn " + id); }

    public static void setPlayerLevel(int level) { record("setPlayerLevel " + level); }
}
