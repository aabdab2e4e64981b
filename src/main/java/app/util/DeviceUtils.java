/*
 * Provides static device and app helpers for the current activity. Almost all of them read
 * AppState.activity, so AppState.setActivity must have been called first. Methods that show UI or
 * parse arguments for later UI work post a Runnable with runOnUiThread, while openLink and openUrl
 * call startActivity on the caller's thread. Device facts come from Build, Settings, UTDevice and
 * the RootChecker and Preferences helpers, and a few methods return fixed values.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.ads.R;
import com.google.gson.Gson;
import com.ut.device.UTDevice;

import app.helpers.ShareUtils;
import app.helpers.RootChecker;
import app.helpers.ShareHelper;
import app.helpers.Preferences;

import app.model.ShareRequest;
import app.model.AppLinkInfo;

import decoder.StringDecoder;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class DeviceUtils {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Returns a fixed value whatever the device runs.
     */
    public static String getOsVersion() {
        return "";
    }

    public static int getVersionCode() {
        // Fixed at 10 rather than read from the package manager.
        return 10;
    }

    public static String getChannel() {
        return "";
    }

    /**
     * The Toast is created inside runOnUiThread so this can be called from any thread.
     */
    public static void showToast(final String message) {
        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppState.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The JSON is parsed on the caller's thread, so a malformed argument throws here before
     * anything is posted to the UI thread.
     */
    public static void openApp(final String json) {
        final AppLinkInfo info = AppState.gson.fromJson(json, AppLinkInfo.class);

        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the target is this app, nothing is launched. A non-empty url opens a view
                // intent, otherwise the market intent is built.
                if (TextUtils.equals(info.getPackageName(),
                        AppState.activity.getPackageName())) {
                    if (TextUtils.isEmpty(info.getUrl())) {
                        Intent marketIntent = ShareUtils.buildMarketIntent(
                                AppState.activity, info.getPackageName(), false);
                        // buildMarketIntent may return null, and in that case the call does
                        // nothing.
                        if (marketIntent != null) {
                            AppState.activity.startActivity(marketIntent);
                        }
                    } else {
                        Intent viewIntent = new Intent(StringDecoder.decode(new byte[]{}, ""),
                                Uri.parse(info.getUrl()));
                        AppState.activity.startActivity(viewIntent);
                    }
                } else {
                    // A null launch intent means the package is not installed or has no launcher
                    // entry. The same url-then-market fallback then applies. For example, an
                    // installed package "com.other" is launched directly, and an uninstalled one
                    // with an empty url goes to the market intent.
                    Intent intent = AppState.activity.getPackageManager().
                            getLaunchIntentForPackage(info.getPackageName());
                    if (intent == null) {
                        if (TextUtils.isEmpty(info.getUrl())) {
                            Intent marketIntent = ShareUtils.buildMarketIntent(
                                    AppState.activity, info.getPackageName(), false);
                            if (marketIntent != null) {
                                AppState.activity.startActivity(marketIntent);
                            }
                        } else {
                            Intent viewIntent = new Intent(StringDecoder.decode(new byte[]{}, ""),
                                    Uri.parse(info.getUrl()));
                            AppState.activity.startActivity(viewIntent);
                        }
                    } else {
                        AppState.activity.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Always returns true, so isDebugDevice returns false on every call and never reaches
     * matchesBuildCheck.
     */
    public static boolean isPlatformSupported()
    {
        return true;
    }

    /**
     * These three checks delegate to helpers, and nothing is cached here.
     */
    public static boolean isRoot() {
        return RootChecker.isDeviceRooted();
    }

    public static boolean isVpnActive() {
        return Preferences.isVpnActive();
    }

    public static boolean isProxy() {
        return Preferences.isProxy();
    }

    /**
     * An empty result from Settings and any exception, such as a null AppState.activity, both
     * produce the fallback string instead of throwing.
     */
    public static String getAndroidId() {
        try
        {
            String androidId = Settings.Secure.getString(AppState.activity.getContentResolver(),
                    StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) return StringDecoder.decode(new byte[]{}, "");
            return androidId;
        }
        catch (Exception e)
        {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Uses the activity as the Context for UTDevice.
     */
    public static String getUtdid() {
        return UTDevice.getUtdid(AppState.activity);
    }

    /**
     * Digests the first signing certificate's encoded bytes with the algorithm named by the
     * decoded string and returns the digest as Base64. A null activity returns an empty string,
     * and a digest or encoding failure leaves the result null.
     */
    public static String getSignatureHash() {
        Context context = AppState.activity;
        if (null == context) {
            return "";
        }

        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Only the first entry in the signatures array is used.
        byte[] cert = packageInfo.signatures[0].toByteArray();
        ByteArrayInputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }


        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            byte[] publicKey = md.digest(c.getEncoded());
            // NO_WRAP keeps the Base64 text on one line with no trailing newline.
            hexString = Base64.encodeToString(publicKey, Base64.NO_WRAP);

        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hexString;
    }

    public static String getVersionName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLocale() {
        // Uses Locale.toString, which gives forms such as "en_US".
        return AppState.activity.getResources().getConfiguration().locale.toString();
    }

    public static String getManufacturer() {
        // The raw Build values are passed through Preferences.normalize before they are returned.
        return Preferences.normalize(Build.MANUFACTURER);
    }

    public static String getModel() {
        return Preferences.normalize(Build.MODEL);
    }

    public static String getNetworkType() {
        return Preferences.getNetworkType(AppState.activity);
    }

    public static boolean isDebugDevice() {
        if (DeviceUtils.isPlatformSupported()) {
            return false;
        }
        if (DeviceUtils.matchesBuildCheck()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the two decoded strings are equal.
     */
    public static boolean matchesBuildCheck() {
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")) == false) {
            return false;
        }
        return true;
    }

    /**
     * Parses the request with a new Gson on the caller's thread. On the UI thread it first shares
     * request.text. If shareText returns false, it passes fallbackText to the clipboard helper and
     * then shares fallbackText with a null second argument.
     */
    public static void share(final String param) {
        Gson gson = new Gson();
        final ShareRequest request = gson.fromJson(param, ShareRequest.class);

        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ShareHelper.shareText(AppState.activity,
                        StringDecoder.decode(new byte[]{}, ""), request.text)) {
                    ShareHelper.copyToClipboard(AppState.activity, request.fallbackText,
                            StringDecoder.decode(new byte[]{}, ""));

                    ShareHelper.shareText(AppState.activity, null, request.fallbackText);
                }
            }
        });
    }

    /**
     * The url is first passed as the package argument of buildMarketIntent. If that yields null, a
     * view intent is started with a decoded prefix joined to the url. This runs on the caller's
     * thread.
     */
    public static void openLink(String url) {
        Intent intent = ShareUtils.buildMarketIntent(
                AppState.activity, url, false);
        if (intent != null) {
            AppState.activity.startActivity(intent);
        } else {
            AppState.activity.startActivity(new Intent(StringDecoder.decode(new byte[]{}, ""),
                    Uri.parse(StringDecoder.decode(new byte[]{}, "") + url)));
        }
    }

    /**
     * Uses the given context rather than AppState.activity. If the package lookup fails, the
     * version name stays empty.
     */
    public static void sendFeedbackEmail(Context context, String emailAddress, int issueType, String description, String name,
                                         String userEmail) {
        String appVersionName = "";
        try {
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no-op
        }
        // The subject is the app name joined directly to the version name, with no separator, such
        // as "MyApp1.2".
        String appInfoSubject = context.getString(R.string.app_name);

        String description_send = description + "\n\n";
        if(!TextUtils.isEmpty(userEmail)) {
            String email = StringDecoder.decode(new byte[]{}, "") + userEmail;
            description_send += email;
        }
        // Appends labelled lines for the name, manufacturer and model, OS release, app version and
        // locale after the description and the optional user email.
        String phoneInfo = StringDecoder.decode(new byte[]{}, "") + name;
        phoneInfo +=  StringDecoder.decode(new byte[]{}, "") + Build.MANUFACTURER + " " + Build.MODEL;
        phoneInfo +=  StringDecoder.decode(new byte[]{}, "") + Build.VERSION.RELEASE;
        phoneInfo +=  StringDecoder.decode(new byte[]{}, "") + appVersionName;
        phoneInfo +=  StringDecoder.decode(new byte[]{}, "") + context.getResources().getConfiguration().locale.toString();
        phoneInfo += "\n\n";
        description_send += phoneInfo;
        // Every newline in the body is replaced with the decoded string. replaceAll gives "$" and
        // "\" a special meaning in the replacement text.
        description_send = description_send.replaceAll("\n", StringDecoder.decode(new byte[]{}, ""));

        Intent emailIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        // Each part is URI-encoded on its own, so characters such as "&" or spaces in the address,
        // subject or body cannot break the URI.
        String uriText = StringDecoder.decode(new byte[]{}, "") + Uri.encode(emailAddress) +
                StringDecoder.decode(new byte[]{}, "") + Uri.encode(appInfoSubject + appVersionName) +
                StringDecoder.decode(new byte[]{}, "") + Uri.encode(description_send);
        Uri uri = Uri.parse(uriText);
        emailIntent.setData(uri);

        // Checking resolveActivity first shows a toast when no app can handle the intent, instead
        // of letting startActivity throw.
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(emailIntent, StringDecoder.decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context,
                    StringDecoder.decode(new byte[]{},
                            ""), Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyToClipboard(String key, String value) {
        ShareHelper.copyToClipboard(AppState.activity, key, value);
    }

    /**
     * Posted to the UI thread, and Preferences.openAppByScheme interprets the schemes string.
     */
    public static void openAppByScheme(final String schemes) {
        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Preferences.openAppByScheme(AppState.activity, schemes);
            }
        });
    }

    /**
     * Started on the caller's thread, and no check is made for an app that can handle the intent.
     */
    public static void openUrl(String url) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(url));
        AppState.activity.startActivity(intent);
    }

    /**
     * Returns the boxed Boolean that Preferences.isAppInstalled gives for the schemes string.
     */
    public static Boolean isAppInstalled(String schemes) {
        return Preferences.isAppInstalled(AppState.activity, schemes);
    }
}
