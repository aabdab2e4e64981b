// Stand-in for Firebase Instance ID: the token is made once per install and kept in preferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = ActivityThread.currentApplication()
                .getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            // A random UUID here, whereas Firebase's token is issued by its servers.
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return new Task<>(new InstanceIdResult(token));
    }
}
