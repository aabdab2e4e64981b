/*
 * Static and mutable: every caller reads and writes the same placement-to-unit-id map, and a
 * placement that is not in it gives null.
 */
package config;

import java.util.HashMap;
import java.util.Map;

/**
 * Mediation settings: the unit id for each placement
 */
public class MediationConfig {

    public static Map<String, String> unitIds = new HashMap<String, String>();
}
