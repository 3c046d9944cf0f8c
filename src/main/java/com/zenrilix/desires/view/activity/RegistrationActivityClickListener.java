package com.zenrilix.desires.view.activity;

import android.view.View;

/**
 * Calls a different RegistrationActivity handler than RegistrationActivityFirstClickListener, so
 * the two are not interchangeable.
 */
final class RegistrationActivityClickListener implements View.OnClickListener {
    private final Object activity;

    public RegistrationActivityClickListener(Object obj) {
        activity = obj;
    }

    @Override
    public final void onClick(View view) {
        ((RegistrationActivity) activity).onPhotoClick(view);
    }
}
