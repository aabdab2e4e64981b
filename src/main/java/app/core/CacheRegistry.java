/*
 * Holds four process-wide cache sets in static fields, each set a group of three string-to-string
 * maps.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class CacheRegistry {
    public static final CacheSet pageCache = new CacheSet();

    public static final CacheSet imageCache = new CacheSet();

    public static final CacheSet dataCache = new CacheSet();

    public static final CacheSet textCache = new CacheSet();

    public static class CacheSet {
        /**
         * The maps are public, mutable HashMaps, so any caller can read, change or replace them
         * directly.
         */
        public Map<String, String> entries = new HashMap<>();
        public Map<String, String> extras = new HashMap<>();
        public Map<String, String> pending = new HashMap<>();
    }
}
