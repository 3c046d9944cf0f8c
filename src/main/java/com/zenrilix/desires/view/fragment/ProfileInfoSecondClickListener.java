package com.zenrilix.desires.view.fragment;

import android.view.View;

/**
 * Second click route into ProfileInfoFragment; it differs from ProfileInfoClickListener only in
 * the handler called.
 */
final class ProfileInfoSecondClickListener implements View.OnClickListener {
    private final Object fragment;

    public ProfileInfoSecondClickListener(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((ProfileInfoFragment) this.fragment).onCancelClick(view);
    }
}
