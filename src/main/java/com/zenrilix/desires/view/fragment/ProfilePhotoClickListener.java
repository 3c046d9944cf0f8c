/*
 * Turns a View click into a call to ProfilePhotoFragment.onAddPhotoClick, passing the clicked
 * view; the target fragment is fixed once in the constructor.
 */
package com.zenrilix.desires.view.fragment;

import android.view.View;

/**
 * Forwards clicks to its ProfilePhotoFragment.
 */
final class ProfilePhotoClickListener implements View.OnClickListener {
    private final ProfilePhotoFragment fragment;

    public ProfilePhotoClickListener(ProfilePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onAddPhotoClick(view);
    }
}
