package com.zenrilix.desires.view.activity;

import android.view.View;

/**
 * Sends clicks to one LoginActivity handler, so the constructor argument must be a LoginActivity.
 */
final class LoginActivityFirstClickListener implements View.OnClickListener {
    private final Object activity;

    public LoginActivityFirstClickListener(Object obj) {
        activity = obj;
    }

    @Override
    public final void onClick(View view) {
        ((LoginActivity) activity).onRegistrationClick(view);
    }
}
