// Stand-in for the mediation SDK's error report, handed to a listener when a show fails.
package errors;

public class AdErrorInfo {
    public final String message;

    public AdErrorInfo(String message) {
        this.message = message;
    }
}
