/*
 * A read-only holder filled by JSON parsing; either field stays null when the JSON leaves it out.
 */
package app.model;

/**
 * The app to open or update, as Unity sends it in JSON.
 */
public class AppLinkInfo {
    private String packageName;
    private String url;

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }
}
