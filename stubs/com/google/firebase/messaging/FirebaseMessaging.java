// Stand-in for Firebase Cloud Messaging: it keeps the auto-init switch and the subscribed topics;
// no message is ever received.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public boolean autoInitEnabled;
    public final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** Turns automatic initialisation on or off. */
    public void setAutoInitEnabled(boolean enabled) {
        Log.i("FirebaseMessaging", "autoInit " + enabled);
        autoInitEnabled = enabled;
    }

    /** Subscribes to a topic. */
    public void subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribe " + topic);
        // Only recorded locally, while Firebase's subscribeToTopic returns a Task and registers
        // with its servers.
        topics.add(topic);
    }
}
