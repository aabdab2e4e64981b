/*
 * Forwards the page name to Umeng's MobclickAgent page start and end calls. showPage and hidePage
 * must use the same name for the page's time to be paired up.
 */
package splash;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports the splash page's start and end to analytics.
 */
public class SplashPageHelper {

    public static void showPage(Activity activity, String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void hidePage(Activity activity, String page) {
        MobclickAgent.onPageEnd(page);
    }
}
