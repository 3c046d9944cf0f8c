/*
 * Reads and writes the users node. getUserObservable turns a Realtime Database value listener into
 * a Flowable that lasts until cancelled, and callers take firstElement when they want a single
 * read. addImage passes the photo to RegistrationPresenter. setUserPosition reuses the fix that
 * GeoLocationHelper keeps in a static field.
 */
package com.zenrilix.desires.helper.firebase_db;

import android.location.Location;
import android.net.Uri;

import com.zenrilix.desires.AppData;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.helper.location.GeoLocationHelper;
import com.zenrilix.desires.mvp.presenter.RegistrationPresenter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * Reads and writes the users node for the signed-in user and for any user by uid.
 */
public class UserDao {

    /**
     * Callers need a signed-in user, because getCurrentUser is dereferenced here with no null
     * check.
     */
    public String getCurrentUserUid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /**
     * Emits users/<uid> now and on every change; cancelling removes the database listener.
     */
    public Flowable<User> getUserObservable(String uid) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference()
                .child(AppData.FB_USERS).child(uid);
        // LATEST keeps only the newest user when the subscriber is slower than the updates.
        return Flowable.create(emitter -> {
            ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    User user = dataSnapshot.getValue(User.class);
                    // A missing node gives null and is skipped, so the stream stays silent until
                    // the user record exists.
                    if (user != null) {
                        emitter.onNext(user);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    emitter.onError(databaseError.toException());
                }
            };
            reference.addValueEventListener(listener);
            // Removing the listener on cancel stops database callbacks once the subscriber is
            // gone.
            emitter.setCancellable(() -> reference.removeEventListener(listener));
        }, BackpressureStrategy.LATEST);
    }

    /**
     * Uploads a photo of the signed-in user, adds it to photoMap and makes it the main photo.
     */
    public void addImage(Uri uri) {
        new RegistrationPresenter(null).addImage(uri, getCurrentUserUid());
    }

    /**
     * Puts the user into geofire at the last known device position, if there is one.
     */
    public void setUserPosition(String uid) {
        // lastLocation stays null until a first fix arrives; until then nothing is written.
        Location location = GeoLocationHelper.lastLocation;
        if (location != null) {
            GeoLocationHelper.setPosition(uid, location);
        }
    }
}
