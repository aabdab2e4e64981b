/*
 * One shared instance holding a mutable placement-to-Facebook-unit-id map. The public, non-final
 * field lets callers swap the instance.
 */
package settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad settings: the Facebook unit id for each placement
 */
public class AdConfig {

    public static AdConfig instance = new AdConfig();

    public Map<String, String> facebookUnitIds = new HashMap<String, String>();
}
