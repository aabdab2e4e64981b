// Stand-in for the mediation SDK's runtime: the app context, the config key and a main-looper Handler.
package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SdkRuntime {
    private static SdkRuntime instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private String configKey;

    public static synchronized SdkRuntime getInstance() {
        if (instance == null) {
            instance = new SdkRuntime();
        }
        return instance;
    }

    /** The config key is the app's package name. */
    public static void init(Context context) {
        SdkRuntime runtime = getInstance();
        runtime.appContext = context.getApplicationContext();
        runtime.configKey = runtime.appContext.getPackageName();
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getConfigKey() {
        return configKey;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }

    public void removeTask(Runnable task) {
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
