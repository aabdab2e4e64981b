/*
 * Static wrappers over android.util.Log that print only while DEBUG is true. DEBUG starts false,
 * so nothing is logged until some caller sets it.
 */
package app.helpers;

import android.util.Log;

import decoder.StringDecoder;

public class Logger {

    public static boolean DEBUG;
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG)
            Log.v(tag, msg);
    }


    public static void d(String msg) {
        if (DEBUG)
            Log.d("", msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG)
            Log.e(tag, msg);
    }

}
