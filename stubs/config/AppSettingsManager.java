// Stand-in for the mediation SDK's settings store: one AppSettings per config key, made on first use.
package config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppSettingsManager {
    private static AppSettingsManager instance;
    private final Map<String, AppSettings> settings = new HashMap<>();

    public static synchronized AppSettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettingsManager();
        }
        return instance;
    }

    public synchronized AppSettings getSettings(String key) {
        AppSettings s = settings.get(key);
        if (s == null) {
            s = new AppSettings();
            settings.put(key, s);
        }
        return s;
    }
}
