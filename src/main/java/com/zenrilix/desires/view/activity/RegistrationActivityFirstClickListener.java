/*
 * Adapts View.OnClickListener to RegistrationActivity.onRegisterClick; a separate adapter routes
 * to onPhotoClick, so each of the two handlers has its own listener.
 */
package com.zenrilix.desires.view.activity;

import android.view.View;

/**
 * Forwards clicks to RegistrationActivity.
 */
final class RegistrationActivityFirstClickListener implements View.OnClickListener {
    private final RegistrationActivity activity;

    public RegistrationActivityFirstClickListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onRegisterClick(view);
    }
}
