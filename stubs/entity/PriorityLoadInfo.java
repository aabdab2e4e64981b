// Stand-in for the mediation SDK's priority load rule: which network loads early, and after what delay.
package entity;

public class PriorityLoadInfo {
    public int networkFirmId;
    /** Milliseconds after the request starts. */
    public long delay;

    public PriorityLoadInfo(int networkFirmId, long delay) {
        this.networkFirmId = networkFirmId;
        this.delay = delay;
    }
}
