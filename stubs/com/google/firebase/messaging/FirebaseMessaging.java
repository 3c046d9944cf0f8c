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

public class FirebaseMessaging {
    static final String PREFS = "firebase_messaging";
    static final String TOPICS = "topics";

    private final SharedPreferences prefs;

    private FirebaseMessaging(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static FirebaseMessaging getInstance() {
        final FirebaseApp app = FirebaseApp.getInstance();
        return app.get(FirebaseMessaging.class,
                () -> new FirebaseMessaging(app.getApplicationContext()));
    }

    /**
     * Firebase rejects an invalid topic name with IllegalArgumentException and strips a /topics/
     * prefix; this stub stores any topic as given.
     */
    public synchronized Task<Void> subscribeToTopic(String topic) {
        Set<String> topics = new HashSet<>(prefs.getStringSet(TOPICS, new HashSet<String>()));
        topics.add(topic);
        prefs.edit().putStringSet(TOPICS, topics).commit();
        return Tasks.forResult(null);
    }
}
