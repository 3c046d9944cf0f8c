/*
 * Adapts a View click into a call to ProfileDesiresFragment.onAddDesireClick, passing the clicked
 * view through unchanged; the fragment is fixed once in the constructor.
 */
package com.zenrilix.desires.view.fragment;

import android.view.View;

/**
 * Forwards clicks to its ProfileDesiresFragment.
 */
final class ProfileDesiresClickListener implements View.OnClickListener {
    private final ProfileDesiresFragment fragment;

    public ProfileDesiresClickListener(ProfileDesiresFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onAddDesireClick(view);
    }
}
