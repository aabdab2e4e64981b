// Stand-in for the mediation SDK's reward, handed to a listener for the placement it was earned on.
package rewards;

public class RewardItem {
    public final String placement;

    public RewardItem(String placement) {
        this.placement = placement;
    }
}
