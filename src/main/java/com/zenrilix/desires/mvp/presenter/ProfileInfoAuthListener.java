package com.zenrilix.desires.mvp.presenter;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;

final class ProfileInfoAuthListener implements FirebaseAuth.AuthStateListener {
    private final Object presenter;
    private final Object reference;

    private final void dispatch(FirebaseAuth it) {
        ((ProfileInfoPresenter)presenter).onAuthStateChanged((DatabaseReference)reference, it);
    }
    public ProfileInfoAuthListener(Object presenter, Object reference) {
        this.presenter = presenter;
        this.reference = reference;
    }

    @Override
    public final void onAuthStateChanged(FirebaseAuth it) {
        this.dispatch(it);
    }
}
