/*
 * Checks network connectivity and builds an intent that opens an app store page with a referrer
 * built from this app's package and an invite code. When isMarket is set, buildMarketIntent first
 * requires a connection. It then builds the URI from marketUriPrefix plus the referrer. If the
 * market package can handle that URI, the intent is pinned to that package's activity. The market
 * strings and the digest algorithm name are decoded in static initializers.
 */
package app.helpers;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import block.puzzle.jewel.rewards.tetris.App;

import decoder.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class ShareUtils {

    private static String marketPackage = "";
    public static String marketUriPrefix = "";

    static {
        marketPackage = StringDecoder.decode(new byte[]{}, "");
        marketUriPrefix = StringDecoder.decode(new byte[]{}, "");
    }

    private static final String reservedValue = StringDecoder.decode(new byte[]{}, "");

    protected static char[] hexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Stays null if the decoded algorithm is unavailable, because the exception is only printed.
     */
    protected static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an active network that is available. Then, on API 21 and later, at least one non-VPN
     * network must be CONNECTED, and on older versions any network must report connected.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (manager == null)
            return false;

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null)
            return false;

        if (!networkInfo.isAvailable())
            return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = manager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo info = manager.getNetworkInfo(network);
                // VPN entries are skipped, so a connected VPN counts only if a non-VPN network is
                // also connected.
                if (info != null && info.getType() != ConnectivityManager.TYPE_VPN) {
                    if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            }
        } else {
            final NetworkInfo[] infos = manager.getAllNetworkInfo();
            if (infos == null)
                return false;
            for (NetworkInfo network : infos) {
                if (network.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }


    public static Intent buildMarketIntent(Context context, String pkg, boolean isMarket) {
        // Only market intents need the network. With isMarket false, the intent is built even when
        // offline.
        if (isMarket && !isNetworkConnected(context))
            return null;

        String myPkg = context.getPackageName();
        String referrer;
        {
            // Drops the first four characters of this app's package and turns dots into
            // underscores, so "com.example.game" becomes "example_game". A package of four
            // characters or fewer is used whole.
            String suffix = myPkg.length() > 4 ? myPkg.substring(4, myPkg.length()) : myPkg;
            suffix = suffix.replace('.', '_');
            // When pkg is empty or names this app, the referrer is just this app's package, with
            // no suffix or invite code.
            if (!TextUtils.isEmpty(pkg) && !TextUtils.equals(pkg, context.getPackageName())) {
                // Builds pkg, then a decoded separator, then the suffix, and appends a second
                // decoded separator and INVITE_CODE only when an invite code is set.
                referrer = pkg + StringDecoder.decode(new byte[]{}, "") + suffix;
                if (!TextUtils.isEmpty(App.INVITE_CODE)) {
                    referrer += StringDecoder.decode(new byte[]{}, "") + App.INVITE_CODE;
                }
            } else {
                referrer = context.getPackageName();
            }
        }

        Intent targetIntent = new Intent(StringDecoder.decode(new byte[]{}, ""),
                Uri.parse(marketUriPrefix + referrer));
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // If the market package is not among the handlers, the intent goes back without a
        // component and the system chooses a handler.
        final List<ResolveInfo> apps = context.getPackageManager()
                .queryIntentActivities(targetIntent, 0);
        for (ResolveInfo info : apps) {
            if (TextUtils.equals(info.activityInfo.applicationInfo.packageName, marketPackage)) {
                targetIntent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name));
                break;
            }
        }
        return targetIntent;
    }

}
