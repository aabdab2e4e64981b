// Stand-in for this ad network's SDK entry point.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

    /**
     * Only logs here, while AppLovin's initializeSdk starts its SDK.
     */
    public static void initializeSdk(Context context) {
        Log.i("AppLovinSdk", "initializeSdk " + context);
    }
}
