// Stand-in for the device id SDK: an id made once per install and kept in preferences.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {

    public static String getUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utdevice", Context.MODE_PRIVATE);
        String id = prefs.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("utdid", id).apply();
        }
        return id;
    }
}
