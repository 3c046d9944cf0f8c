/*
 * Stand-in for Firebase Auth's FirebaseUser (not the real SDK): one account of the in-memory
 * FirebaseAuth stand-in, with its generated uid and its e-mail address.
 */
package com.google.firebase.auth;

/**
 * Concrete here; the real FirebaseUser is abstract.
 */
public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "FirebaseUser(" + uid + ", " + email + ")";
    }
}
