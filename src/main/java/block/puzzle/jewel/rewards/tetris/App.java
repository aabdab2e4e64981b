/*
 * Publishes the running Application as the static instance once onCreate runs, and holds static
 * invite-code and user-id strings. getGson hands out AppState's shared Gson.
 */
package block.puzzle.jewel.rewards.tetris;

import android.app.Application;

import com.google.gson.Gson;

import app.util.AppState;

public class App extends Application {

    public static App instance;
    public static String INVITE_CODE = "";
    public static String UID = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Gson getGson() {
        return AppState.gson;
    }
}
