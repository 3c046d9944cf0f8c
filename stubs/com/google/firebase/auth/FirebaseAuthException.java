/*
 * Stand-in for Firebase Auth's FirebaseAuthException (not the real SDK): why the FirebaseAuth
 * stand-in refused an account creation or a sign-in. getErrorCode() names the reason in short
 * (ERROR_INVALID_EMAIL, ERROR_WEAK_PASSWORD, ERROR_EMAIL_ALREADY_IN_USE, ERROR_USER_NOT_FOUND,
 * ERROR_WRONG_PASSWORD); the message says it in words.
 */
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
