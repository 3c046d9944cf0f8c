/*
 * Stand-in for the Firebase Realtime Database's ChildEventListener (not the real library).
 * Receives per-child changes of a query, on the main looper; previousChildName is the key of the
 * child just before this one in query order (null when it is the first).
 */
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
