// Stand-in for the mediation SDK's load error: a code with the network's own code and message.
package api;

public class AdError {
    public final String code;
    public final String platformCode;
    public final String platformMsg;

    public AdError(String code, String platformCode, String platformMsg) {
        this.code = code;
        this.platformCode = platformCode;
        this.platformMsg = platformMsg;
    }

    public String printStackTrace() {
        return "code:" + code + ", platformCode:" + platformCode + ", platformMsg:" + platformMsg;
    }
}
