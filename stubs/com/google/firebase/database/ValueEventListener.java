/*
 * Stand-in for the Firebase Realtime Database's ValueEventListener (not the real library).
 * Receives the whole data seen by a query, on the main looper.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
