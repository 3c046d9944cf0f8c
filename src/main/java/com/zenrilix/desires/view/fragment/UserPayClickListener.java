package com.zenrilix.desires.view.fragment;

import android.view.View;

/**
 * Forwards clicks to its UserPayFragment; a wrong type passed in fails only when clicked.
 */
final class UserPayClickListener implements View.OnClickListener {
    private final Object fragment;

    public UserPayClickListener(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((UserPayFragment) this.fragment).openBlockchainExplorer(view);
    }
}
