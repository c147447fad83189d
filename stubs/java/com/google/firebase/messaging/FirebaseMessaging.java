/*
 * Stand-in for Firebase Cloud Messaging, which needs the maker's Firebase project: a topic
 * subscription is logged (Log.d) and nothing is sent or received.
 */
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        Log.d("FirebaseMessaging", "subscribe " + topic);
    }
}
