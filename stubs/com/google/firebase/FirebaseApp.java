/*
 * Stand-in for Firebase's FirebaseApp (the Firebase SDK is not served here). One FirebaseApp
 * belongs to the running Application; the other Firebase stand-ins keep their state in it, so a
 * new start of the app (a new Application) begins with empty in-memory services, as a fresh
 * install of the real SDK would.
 */
package com.google.firebase;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class FirebaseApp {
    private static FirebaseApp instance;

    private final Application application;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp(Application application) {
        this.application = application;
    }

    /**
     * Always makes one for the current Application; the real getInstance throws
     * IllegalStateException when no default app has been initialized.
     */
    public static synchronized FirebaseApp getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) {
            instance = new FirebaseApp(current);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return application;
    }

    /** The app's single instance of a Firebase service, made by factory on first use. */
    public synchronized <T> T get(Class<T> type, Callable<T> factory) {
        Object component = components.get(type);
        if (component == null) {
            try {
                component = factory.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
