/*
 * Turns a View click into a call to ProfileInfoFragment.onSaveClick with the same view, using the
 * fragment bound once at construction.
 */
package com.zenrilix.desires.view.fragment;

import android.view.View;

/**
 * Forwards clicks to its ProfileInfoFragment.
 */
final class ProfileInfoClickListener implements View.OnClickListener {
    private final ProfileInfoFragment fragment;

    public ProfileInfoClickListener(ProfileInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onSaveClick(view);
    }
}
