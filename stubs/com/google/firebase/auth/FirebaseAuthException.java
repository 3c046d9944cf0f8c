/*
 * Stand-in for Firebase Auth's FirebaseAuthException (not the real SDK): why the FirebaseAuth
 * stand-in refused an account creation or a sign-in, said in words.
 */
package com.google.firebase.auth;

/**
 * Message only here; the real class is built from an error code and a message and has
 * getErrorCode().
 */
public class FirebaseAuthException extends Exception {
    public FirebaseAuthException(String message) {
        super(message);
    }
}
