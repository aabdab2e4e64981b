// Stand-in for the mediation SDK's cached payload of one unit.
package entity;

public class PayloadContent {
    private final CachedOffer offer;

    public PayloadContent(CachedOffer offer) {
        this.offer = offer;
    }

    public CachedOffer getOffer() {
        return offer;
    }
}
