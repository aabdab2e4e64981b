/*
 * Each setter stores one field exactly as given, with no checks. Nothing in the class reads the
 * fields back, so they leave only through whatever serializes the object.
 */
package analytics;

/**
 * One analytics event, sent to Unity as JSON.
 */
public class AnalyticsEvent {
    private String productName;
    private String type;
    private String id;
    private String name;
    private String label;
    /**
     * A primitive, so when setValue is never called it stays 0.0, never null, unlike the string
     * fields.
     */
    private double value;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
