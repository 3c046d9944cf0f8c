package com.zenrilix.desires.view.activity;

import android.view.View;

/**
 * Calls a different LoginActivity handler than LoginActivityFirstClickListener, so the two are not
 * interchangeable.
 */
final class LoginActivitySecondClickListener implements View.OnClickListener {
    private final Object activity;

    public LoginActivitySecondClickListener(Object obj) {
        activity = obj;
    }

    @Override
    public final void onClick(View view) {
        ((LoginActivity) activity).onCloseClick(view);
    }
}
