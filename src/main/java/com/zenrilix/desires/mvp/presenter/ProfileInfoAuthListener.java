/*
 * Adapts a FirebaseAuth auth-state callback to ProfileInfoPresenter. Each time Firebase reports a
 * change, it forwards the FirebaseAuth instance together with the DatabaseReference captured at
 * construction, so the presenter knows which reference the event belongs to.
 */
package com.zenrilix.desires.mvp.presenter;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;

final class ProfileInfoAuthListener implements FirebaseAuth.AuthStateListener {
    private final ProfileInfoPresenter presenter;
    private final DatabaseReference reference;

    private final void dispatch(FirebaseAuth firebaseAuth) {
        presenter.onAuthStateChanged(reference, firebaseAuth);
    }
    public ProfileInfoAuthListener(ProfileInfoPresenter presenter, DatabaseReference reference) {
        this.presenter = presenter;
        this.reference = reference;
    }

    @Override
    public final void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        this.dispatch(firebaseAuth);
    }
}
