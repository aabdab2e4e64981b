/*
 * Feeds JSON text to ConfigLoader.init and reads the result back from the static
 * ConfigCache.entries.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.ConfigCache;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    // Every hidden field name is "", so each present key fills all three values from one number.
    @Test
    public void keysLandInTheCacheWithSecondsAsMillis() {
        // Two top-level keys give two cache entries.
        ConfigLoader.init("{\"inter\":{\"\":7},\"video\":{\"\":2}}");
        assertEquals(2, ConfigCache.entries.size());
        ConfigCache.ConfigEntry entry = ConfigCache.entries.get("inter");
        assertEquals(7, entry.primaryValue);
        assertEquals(7, entry.secondaryValue);
        // 7 seconds stored as 7 × 1000 = 7000 milliseconds.
        assertEquals(7000, entry.durationMillis);
        assertEquals(2000, ConfigCache.entries.get("video").durationMillis);
    }

    @Test
    public void malformedJsonLeavesTheCacheEmpty() {
        // A valid load fills the cache first, so the empty result afterward shows that a failed
        // parse also clears what was already there.
        ConfigLoader.init("{\"inter\":{\"\":1}}");
        ConfigLoader.init("{not json");
        assertTrue(ConfigCache.entries.isEmpty());
    }
}
