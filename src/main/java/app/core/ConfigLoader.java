/*
 * Fills the shared ConfigCache from a JSON object whose top-level keys each map to a nested
 * object. Each key becomes one ConfigEntry holding up to three optional integer fields.
 * ConfigCache.recycle is called before any parsing.
 */
package app.core;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import decoder.StringDecoder;
import common.ConfigCache;
import common.ConfigCache.ConfigEntry;

public class ConfigLoader {
    public static void init(String json) {
        ConfigCache.recycle();

        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                ConfigEntry config = new ConfigEntry();

                // getJSONObject throws if a value is not an object. The catch then ends the loop,
                // so entries already put stay and later keys are skipped.
                JSONObject value = object.getJSONObject(key);

                // Each field is read only when its key is present; absent fields keep the
                // ConfigEntry defaults.
                if (value.has(StringDecoder.decode(new byte[]{}, ""))) {
                    config.primaryValue = value.getInt(StringDecoder.decode(new byte[]{}, ""));
                }

                if (value.has(StringDecoder.decode(new byte[]{}, ""))) {
                    config.secondaryValue = value.getInt(StringDecoder.decode(new byte[]{}, ""));
                }

                if (value.has(StringDecoder.decode(new byte[]{}, ""))) {
                    // For example, 30 is stored as 30000. Because the multiplication is in int,
                    // inputs above 2147483 wrap around.
                    config.durationMillis = value.getInt(StringDecoder.decode(new byte[]{}, ""));
                    // value is given in seconds
                    config.durationMillis *= 1000;
                }

                ConfigCache.entries.put(key, config);
            }
        } catch (JSONException e) {
            // Parse errors are printed, not rethrown, so the caller cannot tell a partial load
            // from a full one.
            e.printStackTrace();
        }
    }
}
