package app.helpers;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;

public class EventTracker {

    public static void onEvent(Context context, String eventId, String label) {
        UMGameAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId) {
        UMGameAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        UMGameAgent.onEvent(context, eventId, params);
    }

    public static void onEventValue(Context context,
                                    String eventId, Map<String, String> map, int durationId) {
        UMGameAgent.onEventValue(context, eventId, map, durationId);
    }

}
