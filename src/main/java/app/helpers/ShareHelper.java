/*
 * Shares text through Android send intents and copies text to the clipboard, and each share starts
 * a short cooldown. shareText either targets one package through findShareTarget, which searches
 * the activities matching the primary and fallback MIME types, or builds a generic intent. It then
 * opens a chooser and restarts the cooldown. The cooldown is a single Runnable posted on a static
 * Handler, which sets cooldownElapsed to true after 3.5 seconds. startCooldown replaces that
 * Runnable and recycle cancels it.
 */
package app.helpers;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.ads.R;

import decoder.StringDecoder;

import java.util.List;

public class ShareHelper {

    public static String selfPackage = "";
    public static final String fixedText;
    private static String mimeType = "";
    private static String fallbackMimeType = "";

    static {
        selfPackage = StringDecoder.decode(new byte[]{}, "");
        fixedText = StringDecoder.decode(new byte[]{}, "");
        mimeType = StringDecoder.decode(new byte[]{}, "");
        fallbackMimeType = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * The toast appears only when the clipboard service was found and tip is non-empty. A null
     * clipboard silently skips both the copy and the toast.
     */
    public static void copyToClipboard(Context context, String content, String tip) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        ClipData clip = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, ""), content);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            if (!TextUtils.isEmpty(tip))
                Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null packageName shares to any app. A non-null name with no matching activity returns
     * false and starts nothing.
     */
    public static boolean shareText(Activity activity, String packageName, String text) {
        if (activity == null)
            return false;
        final Intent shareIntent;
        if (null != packageName) {
            shareIntent = findShareTarget(activity, packageName);
        } else {
            shareIntent = createShareIntent(activity, mimeType);
        }
        if (null == shareIntent) {
            return false;
        }
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), text);
        // Request code 10 is what the activity's result callback receives when the chooser closes.
        // The cooldown restarts only after the chooser has been launched.
        activity.startActivityForResult(Intent.createChooser(shareIntent, activity.getText(R.string.app_name)), 10);
        resetCooldown(activity);
        return true;
    }

    /**
     * Clears the flag first, so isCooldownElapsed reports false until the new timer fires.
     */
    private static void resetCooldown(Activity activity) {
        cooldownElapsed = false;
        startCooldown();
    }

    private static Intent createShareIntent(Context context, String mimeType) {
        // Each call builds a fresh intent, so setting a component on one does not affect another.
        // FLAG_ACTIVITY_NEW_TASK allows starting it from a non-activity context.
        final Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.setType(mimeType);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent findShareTarget(Context context, String packageName) {
        final Intent shareIntent = createShareIntent(context, mimeType);

        final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        final Intent fallbackShareIntent = createShareIntent(context, fallbackMimeType);
        final List<ResolveInfo> fallbackActivities = context.getPackageManager().
                queryIntentActivities(fallbackShareIntent, 0);
        // Fallback-type matches come first in the combined list. If the package handles both
        // types, its fallback-type activity is matched first.
        fallbackActivities.addAll(activities);

        for (ResolveInfo resolveInfo : fallbackActivities) {
            ActivityInfo info = resolveInfo.activityInfo;
            if (TextUtils.equals(packageName, info.packageName)) {
                final Intent intent;
                // The returned intent has the primary MIME type in both branches and is pinned to
                // the matched activity by setComponent.
                if (TextUtils.equals(packageName, selfPackage)) {
                    intent = createShareIntent(context, mimeType);
                } else {
                    intent = new Intent(shareIntent);
                }
                intent.setComponent(new ComponentName(info.applicationInfo.packageName, info.name));
                return intent;
            }
        }
        return null;
    }


    /**
     * Stays false from a share until the posted Runnable runs, and remains true until the next
     * share.
     */
    private static boolean cooldownElapsed = false;
    private static Runnable runnable;
    private static final Handler mainHandler = new Handler();


    public static boolean isCooldownElapsed() {
        return cooldownElapsed;
    }

    public static void startCooldown() {
        recycle();
        runnable = new Runnable() {
            @Override
            public void run() {
                cooldownElapsed = true;
            }
        };
        // Fires after 3500 ms unless recycle removes it first.
        mainHandler.postDelayed(runnable, 3500);
    }

    /**
     * Does nothing when no Runnable is pending. After it runs, the flag keeps its current value.
     */
    public static void recycle() {
        if (null != runnable) {
            mainHandler.removeCallbacks(runnable);
            runnable = null;
        }
    }
}
