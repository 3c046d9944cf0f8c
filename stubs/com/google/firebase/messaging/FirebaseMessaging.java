/*
 * Stand-in for Firebase Cloud Messaging (not the real push service): topic subscriptions are
 * kept in the application's SharedPreferences "firebase_messaging", string set "topics". No
 * message ever arrives. One FirebaseMessaging per running Application (through FirebaseApp).
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    static final String PREFS = "firebase_messaging";
    static final String TOPICS = "topics";
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    private final SharedPreferences prefs;

    private FirebaseMessaging(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static FirebaseMessaging getInstance() {
        final FirebaseApp app = FirebaseApp.getInstance();
        return app.get(FirebaseMessaging.class,
                () -> new FirebaseMessaging(app.getApplicationContext()));
    }

    public Task<Void> subscribeToTopic(String topic) {
        return change(topic, true);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return change(topic, false);
    }

    private synchronized Task<Void> change(String topic, boolean subscribe) {
        if (topic != null && topic.startsWith("/topics/")) {
            topic = topic.substring("/topics/".length());
        }
        if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
            return Tasks.forException(new IllegalArgumentException(
                    "Invalid topic name \"" + topic + "\": use 1 to 900 of a-z A-Z 0-9 - _ . ~ %"));
        }
        Set<String> topics = new HashSet<>(prefs.getStringSet(TOPICS, new HashSet<String>()));
        if (subscribe) {
            topics.add(topic);
        } else {
            topics.remove(topic);
        }
        prefs.edit().putStringSet(TOPICS, topics).commit();
        return Tasks.forResult(null);
    }
}
