// Stand-in for the app's three offer-wall services: it logs what each receives and keeps the last wall opened (1 to 3).
package offerwall;

import android.app.Activity;
import android.util.Log;

import block.puzzle.jewel.rewards.tetris.App;

public class OfferWallModule {
    private static final String TAG = "OfferWallModule";
    private String uid;
    public int lastOpened;

    public OfferWallModule(Activity activity) {
        Log.i(TAG, "new for " + activity.getLocalClassName());
    }

    public void init() {
        uid = App.UID;
        Log.i(TAG, "init uid " + uid);
    }

    private void open(int wall) {
        Log.i(TAG, "open wall " + wall + " for uid " + uid);
        lastOpened = wall;
    }

    public void openFyber() { open(1); }

    public void openIronsource() { open(2); }

    public void openTayjor() { open(3); }
}
