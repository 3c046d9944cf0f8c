/*
 * Adapts View clicks to RegistrationActivity.onPhotoClick, passing the clicked View to the
 * instance given at construction.
 */
package com.zenrilix.desires.view.activity;

import android.view.View;

final class RegistrationActivityClickListener implements View.OnClickListener {
    private final RegistrationActivity activity;

    public RegistrationActivityClickListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onPhotoClick(view);
    }
}
