/*
 * Routes a View click to UserPayFragment.openBlockchainExplorer with the clicked view; the
 * fragment, fixed at construction, is the only state held.
 */
package com.zenrilix.desires.view.fragment;

import android.view.View;

/**
 * Forwards clicks to its UserPayFragment.
 */
final class UserPayClickListener implements View.OnClickListener {
    private final UserPayFragment fragment;

    public UserPayClickListener(UserPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.openBlockchainExplorer(view);
    }
}
