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
        ((ProfileDesiresFragment) this.fragment)._lambda$_com_zenrilix_desires_view_fragment_ProfileDesiresFragment_1558(view);
    }
}
