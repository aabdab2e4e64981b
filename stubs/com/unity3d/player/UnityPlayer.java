// Stand-in for the Unity engine's player view. It keeps what the app hands it, so that a run
// shows it; the engine itself is not here.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    /** Every message sent to Unity, as {object, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    /** What the activity told this player: lifecycle calls by name, and input events. */
    public final List<Object> received = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Only records the message; unlike Unity, no object's method is called.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i(TAG, "UnitySendMessage(" + obj + ", " + method + ", " + msg + ")");
        messages.add(new String[]{obj, method, msg});
    }

    private void call(String name) {
        Log.i(TAG, name);
        received.add(name);
    }

    public void quit() { call("quit"); }

    public void pause() { call("pause"); }

    public void resume() { call("resume"); }

    public void start() { call("start"); }

    public void stop() { call("stop"); }

    public void lowMemory() { call("lowMemory"); }

    public void configurationChanged(Configuration config) {
        call("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        call("windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent " + event);
        received.add(event);
        // Always true here; Unity returns whether the player handled the event.
        return true;
    }
}
