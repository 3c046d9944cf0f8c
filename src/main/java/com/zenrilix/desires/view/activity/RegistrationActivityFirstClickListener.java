package com.zenrilix.desires.view.activity;

import android.view.View;

/**
 * Forwards clicks to RegistrationActivity. The object passed in must be that activity, or onClick
 * throws.
 */
final class RegistrationActivityFirstClickListener implements View.OnClickListener {
    private final Object activity;

    public RegistrationActivityFirstClickListener(Object obj) {
        activity = obj;
    }

    @Override
    public final void onClick(View view) {
        ((RegistrationActivity) activity).onRegisterClick(view);
    }
}
