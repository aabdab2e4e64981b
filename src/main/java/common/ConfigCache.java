/*
 * A static map shared by all callers, from config key to three numeric limits. recycle empties it
 * in place, so references held to the map stay valid.
 */
package common;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad limit configuration that ConfigLoader reads, one entry per key.
 */
public class ConfigCache {

    public static Map<String, ConfigEntry> entries = new HashMap<>();

    public static void recycle() {
        entries.clear();
    }

    public static class ConfigEntry {
        public int primaryValue;
        public int secondaryValue;
        /**
         * In milliseconds; ConfigLoaderTest shows 7 seconds stored as 7000.
         */
        public long durationMillis;
    }
}
