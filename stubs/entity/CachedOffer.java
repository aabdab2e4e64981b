// Stand-in for the mediation SDK's cached offer: a loaded unit, valid until its request frequency runs out.
package entity;

import android.os.SystemClock;

import java.util.List;

import core.BaseAd;

public class CachedOffer {
    private final double price;
    private final BaseAd baseAd;
    private final List<? extends AdResult> adList;
    private final long validUntil;

    public CachedOffer(double price, BaseAd baseAd, List<? extends AdResult> adList, long requestFrequency) {
        this.price = price;
        this.baseAd = baseAd;
        this.adList = adList;
        this.validUntil = SystemClock.elapsedRealtime() + requestFrequency;
    }

    public double getPrice() {
        return price;
    }

    public boolean isLoaded() {
        return adList != null && !adList.isEmpty();
    }

    public boolean isValid() {
        return SystemClock.elapsedRealtime() < validUntil;
    }
}
