/*
 * Holds process-wide static state. It stores the current Activity and its class, an ad listener, a
 * shared Gson and five constant key strings that StringDecoder builds when the class loads.
 * setActivity must run before any helper that reads AppState.activity.
 */
package app.util;

import android.app.Activity;

import decoder.StringDecoder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import tetriscommon.adwords.AdWordsListener;

/**
 * AppState.java contains the global data.
 */

public class AppState {

    public final static String facebookUidKey = StringDecoder.decode(new byte[]{}, "");

    public final static String adwordsReferrerKey = StringDecoder.decode(new byte[]{}, "");

    public final static String launcherType = StringDecoder.decode(new byte[]{}, "");

    public final static String firebaseToken = StringDecoder.decode(new byte[]{}, "");

    public final static String idfaKey = StringDecoder.decode(new byte[]{}, "");

    public static Activity activity;
    public static AdWordsListener adWords;

    public static Class activityClass = null;

    /**
     * A default Gson that other helpers share for parsing JSON arguments, such as
     * DeviceUtils.openApp.
     */
    public static Gson gson = new GsonBuilder().create();

    /**
     * Also caches the activity's class. Passing null throws a NullPointerException at getClass,
     * and activity is left set to null.
     */
    public static void setActivity(Activity activityIns) {
        activity = activityIns;
        activityClass = activity.getClass();
    }

    public static void setAdWords(AdWordsListener adWordsInstance) {
        adWords = adWordsInstance;
    }
}
