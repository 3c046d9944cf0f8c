/*
 * Adapts View.OnClickListener to LoginActivity.onRegistrationClick; it is one of several
 * LoginActivity click adapters, each bound to a different handler.
 */
package com.zenrilix.desires.view.activity;

import android.view.View;

/**
 * Sends clicks to one LoginActivity handler.
 */
final class LoginActivityFirstClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    public LoginActivityFirstClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onRegistrationClick(view);
    }
}
