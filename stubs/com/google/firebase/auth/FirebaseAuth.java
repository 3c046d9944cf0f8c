/*
 * Stand-in for Firebase Auth (not the real sign-in service): e-mail/password accounts kept in
 * memory, one FirebaseAuth per running Application (through FirebaseApp). Creating an account
 * signs it in; sign-in state may be read from any thread. Task listeners and auth state
 * listeners run on the main looper.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+");
    private static final String UID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int MIN_PASSWORD_LENGTH = 6;

    private final SecureRandom random = new SecureRandom();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Accounts by lower-cased e-mail; guarded by this. */
    private final Map<String, Account> accounts = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    private static final class Account {
        final FirebaseUser user;
        final String password;

        Account(FirebaseUser user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return FirebaseApp.getInstance().get(FirebaseAuth.class, FirebaseAuth::new);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        FirebaseUser user;
        synchronized (this) {
            // Each failure here is a plain FirebaseAuthException; the real SDK uses the subclasses
            // FirebaseAuthInvalidCredentialsException for a bad address,
            // FirebaseAuthWeakPasswordException for a short password and
            // FirebaseAuthUserCollisionException for a taken address.
            if (email == null || !EMAIL.matcher(email.trim()).matches()) {
                source.setException(new FirebaseAuthException("The e-mail address \"" + email + "\" is not a valid address."));
                return source.getTask();
            }
            if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
                source.setException(new FirebaseAuthException("The password is too short: it needs at least " + MIN_PASSWORD_LENGTH
                                + " characters."));
                return source.getTask();
            }
            String key = key(email);
            if (accounts.containsKey(key)) {
                source.setException(new FirebaseAuthException("An account with the e-mail address " + email.trim() + " already exists."));
                return source.getTask();
            }
            user = new FirebaseUser(newUid(), email.trim());
            accounts.put(key, new Account(user, password));
            currentUser = user;
        }
        notifyListeners();
        // The task is complete before it is returned; the real call completes later, after a round
        // trip to the Firebase servers.
        source.setResult(resultFor(user));
        return source.getTask();
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        FirebaseUser user;
        synchronized (this) {
            // Failures here are plain FirebaseAuthException; the real SDK gives
            // FirebaseAuthInvalidUserException for an unknown address and
            // FirebaseAuthInvalidCredentialsException for a wrong password.
            Account account = email == null ? null : accounts.get(key(email));
            if (account == null) {
                source.setException(new FirebaseAuthException("There is no account with the e-mail address " + email + "."));
                return source.getTask();
            }
            if (!account.password.equals(password)) {
                source.setException(new FirebaseAuthException("The password is wrong for the account " + account.user.getEmail() + "."));
                return source.getTask();
            }
            user = account.user;
            currentUser = user;
        }
        notifyListeners();
        source.setResult(resultFor(user));
        return source.getTask();
    }

    public void signOut() {
        synchronized (this) {
            if (currentUser == null) {
                return;
            }
            currentUser = null;
        }
        notifyListeners();
    }

    /** The listener hears the current state once, soon after adding, then every change. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        deliver(listener);
    }

    /** The listener hears nothing more, not even a change already under way. */
    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            deliver(listener);
        }
    }

    private void deliver(final AuthStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }

    private static AuthResult resultFor(final FirebaseUser user) {
        return new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        };
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private String newUid() {
        StringBuilder uid = new StringBuilder(28);
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        return uid.toString();
    }
}
