// Stand-in for the analytics SDK's page and error reports: each call is logged and kept with the
// game analytics stand-in's calls.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

public class MobclickAgent {

    public static void onPageStart(String page) { UMGameAgent.record("onPageStart " + page); }

    public static void onPageEnd(String page) { UMGameAgent.record("onPageEnd " + page); }

    /**
     * Nothing is uploaded here, unlike Umeng, which sends the error report.
     */
    public static void reportError(Context context, String error) { UMGameAgent.record("reportError " + error); }
}
