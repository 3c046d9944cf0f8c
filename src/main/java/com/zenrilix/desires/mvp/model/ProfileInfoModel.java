/*
 * Reads and writes the signed-in user's record at users/<uid> in the Firebase Realtime Database.
 * getProfile wraps a one-shot read in an RxJava Maybe that maps the snapshot to User. saveProfile
 * writes four child fields, so other fields under the record stay untouched. Both need a signed-in
 * user, because getCurrentUser() is dereferenced directly.
 */
package com.zenrilix.desires.mvp.model;

import com.zenrilix.desires.entity.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import durdinapps.rxfirebase2.RxFirebaseDatabase;

import io.reactivex.Maybe;

public class ProfileInfoModel implements ProfileInfoModelI {

    private static final String LOG_TAG = "@@ProfileInfoFragment";

    public ProfileInfoModel() {
    }

    @Override
    public Maybe<User> getProfile() {
        final DatabaseReference userReference = FirebaseDatabase.getInstance().getReference();
        final String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // The returned Maybe performs the read only once something subscribes to it.
        return RxFirebaseDatabase.observeSingleValueEvent(userReference.child("users")
                        .child(userId), User.class);
    }

    @Override
    public void saveProfile(User user) {
        final String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        final DatabaseReference userReference = FirebaseDatabase.getInstance().getReference();

        // Four separate setValue calls, not one update, so the writes are independent and a
        // failure can leave some fields changed; a null field removes that child.
        userReference.child("users").child(userId).child("name").setValue(user.name);
        userReference.child("users").child(userId).child("phone").setValue(user.phone);
        userReference.child("users").child(userId).child("age").setValue(user.age);
        userReference.child("users").child(userId).child("gender").setValue(user.gender);
    }
}
