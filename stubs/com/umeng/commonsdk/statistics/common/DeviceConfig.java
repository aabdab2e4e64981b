// Stand-in for the analytics SDK's device identifiers.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Android reports this fixed address to apps in place of the real one. */
    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
