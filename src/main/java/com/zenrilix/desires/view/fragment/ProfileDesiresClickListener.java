package com.zenrilix.desires.view.fragment;

import android.view.View;

/**
 * Forwards clicks to its ProfileDesiresFragment; a wrong type passed in fails only when clicked.
 */
final class ProfileDesiresClickListener implements View.OnClickListener {
    private final Object fragment;

    public ProfileDesiresClickListener(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((ProfileDesiresFragment) this.fragment).onAddDesireClick(view);
    }
}
