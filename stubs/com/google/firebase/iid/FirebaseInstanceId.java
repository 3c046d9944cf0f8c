/*
 * Stand-in for Firebase Instance ID (not the real service): makes one random registration token
 * for the app the first time it is asked, and keeps it in the application's SharedPreferences
 * "firebase_messaging" (key "token"), so it stays the same for this app's data.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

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

    /** The app's token: an 11-character instance id, ':', then 140 random characters. */
    public synchronized String getToken() {
        String token = prefs.getString(TOKEN, null);
        if (token == null) {
            token = randomText(8).substring(0, 11) + ":" + randomText(105).substring(0, 140);
            prefs.edit().putString(TOKEN, token).commit();
        }
        return token;
    }

    private static String randomText(int bytes) {
        byte[] data = new byte[bytes];
        new SecureRandom().nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
