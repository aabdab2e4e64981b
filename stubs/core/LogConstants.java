// Stand-in for the mediation SDK's log keys.
package core;

public class LogConstants {
    public static class Key {
        public static final String REQUEST = "request";
        public static final String RESPONSE = "response";
        public static final String START = "start";
        public static final String SUCCESS = "success";
        public static final String FAIL = "fail";
    }
}
