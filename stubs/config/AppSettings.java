// Stand-in for the mediation SDK's app settings: how tracking events are batched.
package config;

public class AppSettings {
    /** Milliseconds; 0 or less flushes every event at once. */
    public long flushInterval = 30000;
    public int batchSize = 10;

    public long getFlushInterval() {
        return flushInterval;
    }

    public int getBatchSize() {
        return batchSize;
    }
}
