/*
 * Stand-in for Firebase Instance ID (not the real service): makes one random registration token
 * for the app the first time it is asked, and keeps it in the application's SharedPreferences
 * "firebase_messaging" (key "token"), so it stays the same for this app's data.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "firebase_messaging";
    private static final String TOKEN = "token";

    private final SharedPreferences prefs;

    private FirebaseInstanceId(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static FirebaseInstanceId getInstance() {
        final FirebaseApp app = FirebaseApp.getInstance();
        return app.get(FirebaseInstanceId.class,
                () -> new FirebaseInstanceId(app.getApplicationContext()));
    }

    /**
     * Firebase's getToken may return null before a token is fetched; here a random UUID is made at
     * once instead.
     */
    public synchronized String getToken() {
        String token = prefs.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(TOKEN, token).commit();
        }
        return token;
    }
}
