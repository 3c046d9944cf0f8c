package com.zenrilix.desires.view.activity;

import android.view.View;

/**
 * This is a third LoginActivity click route, separate from the First and Second listeners'
 * handlers.
 */
final class LoginActivityClickListener implements View.OnClickListener {
    private final Object activity;

    public LoginActivityClickListener(Object obj) {
        activity = obj;
    }

    @Override
    public final void onClick(View view) {
        ((LoginActivity) activity).onSignInClick(view);
    }
}
