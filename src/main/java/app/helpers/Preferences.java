/*
 * Static helpers over one private SharedPreferences file named after the package, plus device and
 * network checks. Writes use apply, so the disk write happens in the background while the new
 * value is visible at once. Booleans go through the same string store. The scheme helpers build
 * one ACTION_VIEW intent and resolve it before starting anything.
 */
package app.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The app's stored values, and the device and network answers that Unity asks for.
 */
public class Preferences {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    // Flags are kept as text, so that a flag and a string under the same key never clash in type.
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // A stored "TRUE" or "true" reads as true, and any other text, such as "yes", reads as
        // false. A missing key falls back to defValue through its text form.
        return Boolean.parseBoolean(getString(context, key, String.valueOf(defValue)));
    }

    public static void putBoolean(Context context, String key, boolean value) {
        setString(context, key, String.valueOf(value));
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String normalize(String s) {
        // Null maps to an empty string and anything else loses leading and trailing whitespace, so
        // callers need no null check.
        return s == null ? "" : s.trim();
    }

    /** True while a VPN interface (tun or ppp) is up. */
    public static boolean isVpnActive() {
        try {
            // Matches by name prefix, so both tun0 and ppp1 count, and interfaces that are down
            // are skipped. Any exception from the enumeration is caught below, and the answer
            // becomes false.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** True when a proxy host is set. */
    public static boolean isProxy() {
        // A missing property and an empty one both count as no proxy.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    /** The active network's type name, or "" when offline. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns a type name such as WIFI only when connected; a network that is still connecting
        // also gives the empty result.
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }

    /** True when something on the device handles the URI. */
    public static boolean isAppInstalled(Context context, String schemes) {
        // resolveActivity returns null when no activity matches the URI, so this asks the package
        // manager without starting anything.
        return viewIntent(schemes).resolveActivity(context.getPackageManager()) != null;
    }

    /** Starts the app that handles the URI; where none does, nothing is started. */
    public static void openAppByScheme(Context context, String schemes) {
        Intent intent = viewIntent(schemes);
        // Checked first because startActivity throws ActivityNotFoundException when nothing
        // handles the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    private static Intent viewIntent(String schemes) {
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an activity, such as the application,
        // start the target.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(schemes)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
