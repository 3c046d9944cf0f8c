package com.zenrilix.desires.view.fragment;

import android.view.View;

/**
 * Forwards clicks to its ProfilePhotoFragment; a wrong type passed in fails only when clicked.
 */
final class ProfilePhotoClickListener implements View.OnClickListener {
    private final Object fragment;

    public ProfilePhotoClickListener(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((ProfilePhotoFragment) this.fragment).onAddPhotoClick(view);
    }
}
