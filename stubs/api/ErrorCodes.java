// Stand-in for the mediation SDK's error table: makes the AdError for a code.
package api;

public class ErrorCodes {

    public static AdError getError(String code, String platformCode, String platformMsg) {
        return new AdError(code, platformCode, platformMsg);
    }
}
