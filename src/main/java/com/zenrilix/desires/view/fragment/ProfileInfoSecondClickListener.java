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
        ((ProfileInfoFragment) this.fragment)._lambda$_com_zenrilix_desires_view_fragment_ProfileInfoFragment_2024(view);
    }
}
