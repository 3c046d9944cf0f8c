/*
 * Routes a View click to ProfileInfoFragment.onCancelClick with the clicked view, where
 * ProfileInfoClickListener routes clicks to onSaveClick instead.
 */
package com.zenrilix.desires.view.fragment;

import android.view.View;

final class ProfileInfoSecondClickListener implements View.OnClickListener {
    private final ProfileInfoFragment fragment;

    public ProfileInfoSecondClickListener(ProfileInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onCancelClick(view);
    }
}
