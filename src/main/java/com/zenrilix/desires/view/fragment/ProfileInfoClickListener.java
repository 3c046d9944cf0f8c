package com.zenrilix.desires.view.fragment;

import android.view.View;

/**
 * Forwards clicks to its ProfileInfoFragment; the Object field is cast on each click, never
 * checked earlier.
 */
final class ProfileInfoClickListener implements View.OnClickListener {
    private final Object fragment;

    public ProfileInfoClickListener(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((ProfileInfoFragment) this.fragment).onSaveClick(view);
    }
}
