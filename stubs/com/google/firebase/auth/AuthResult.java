/*
 * Stand-in for Firebase Auth's AuthResult (not the real SDK): the outcome of a successful
 * sign-in or account creation, giving the user that is now signed in.
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
