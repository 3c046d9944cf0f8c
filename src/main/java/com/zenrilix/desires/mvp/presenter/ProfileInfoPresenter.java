/*
 * Presenter for the profile edit screen. The constructor builds the model and registers an
 * auth-state listener. Whenever Firebase reports auth state, a signed-in user triggers a one-shot
 * read of users/<uid>, and the fields found are pushed into the view. Save gathers the view's
 * fields into a User and writes it through the model, and cancel closes the view. onDestroy must
 * be called so the listener stops firing for a screen that is gone.
 */
package com.zenrilix.desires.mvp.presenter;

import android.util.Log;

import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.mvp.model.ProfileInfoModel;
import com.zenrilix.desires.mvp.model.ProfileInfoModelI;
import com.zenrilix.desires.mvp.view.ProfileInfoViewI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ProfileInfoPresenter implements ProfileInfoPresenterI{

    private final ProfileInfoViewI profileInfoViewI;
    private static final String LOG_TAG = "@@ProfileInfoFragment";
    private ProfileInfoModelI model;
    /**
     * Held so onDestroy removes exactly the instance that setUser added.
     */
    private FirebaseAuth.AuthStateListener authStateListener;

    public ProfileInfoPresenter(ProfileInfoViewI profileInfoViewI){
        this.profileInfoViewI = profileInfoViewI;
        model = new ProfileInfoModel();
        model.getProfile();
        setUser();
    }

    @Override
    public void onSaveProfileButtonClick() {
        User user = new User();
        user.name = profileInfoViewI.getName();
        user.phone = profileInfoViewI.getPhone();
        // Non-numeric input saves age 0, e.g. "" or "abc" gives 0, while "25" gives 25.
        int age = 0;
        try {
            age = Integer.parseInt(profileInfoViewI.getAge());
        } catch (NumberFormatException nfe){}
        user.age = age;
        user.gender = profileInfoViewI.getGender();
        model.saveProfile(user);
    }

    @Override
    public void onCancelButtonClick() {
        profileInfoViewI.finish();
    }

    @Override
    public void setUser() {
        final DatabaseReference database = FirebaseDatabase.getInstance().getReference();

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // The root reference is captured once and reused on every auth callback.
        authStateListener = (FirebaseAuth auth) -> onAuthStateChanged(database, auth);
        mAuth.addAuthStateListener(authStateListener);
    }

    @Override
    public void onDestroy() {
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
    }

    /**
     * Runs on each auth change; when signed out it only logs, so the view keeps whatever values it
     * already shows.
     */
    void onAuthStateChanged(final DatabaseReference database, FirebaseAuth auth) {
        final FirebaseUser firebaseUser = auth.getCurrentUser();
        if (firebaseUser != null) {
            final String userId = firebaseUser.getUid();
            ValueEventListener userListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    User user = snapshot.getValue(User.class);
                    // A missing record gives a null User, and the view is left unchanged.
                    if (user == null) {
                        return;
                    }
                    profileInfoViewI.setName(user.name);
                    profileInfoViewI.setPhone(user.phone);
                    // Age is boxed, and an absent age is skipped so the field never shows the text
                    // "null".
                    if (user.age != null) {
                        profileInfoViewI.setAge(String.valueOf(user.age));
                    }
                    profileInfoViewI.setGender(user.gender);
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // Read failures are logged only; the view is not told.
                    Log.i(LOG_TAG, "loadPost:onCancelled", error.toException());
                }
            };
            database.child("users").child(userId).addListenerForSingleValueEvent(userListener);
        } else {
            Log.i(LOG_TAG, "onAuthStateChanged signed_out");
        }
    }
}
