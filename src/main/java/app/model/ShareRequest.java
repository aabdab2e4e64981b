/*
 * Holds public fields and no logic; either one stays null when the JSON omits it.
 */
package app.model;

/**
 * A share as Unity sends it in JSON: the text, and the text for the fallback share.
 */
public class ShareRequest {
    public String text;
    public String fallbackText;
}
