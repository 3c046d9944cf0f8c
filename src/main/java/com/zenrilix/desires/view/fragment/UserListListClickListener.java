package com.zenrilix.desires.view.fragment;

import android.view.View;

/**
 * Forwards clicks to its UserListListFragment, keeping that fragment reachable while the view
 * holds this listener.
 */
final class UserListListClickListener implements View.OnClickListener {
    private final Object fragment;

    public UserListListClickListener(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((UserListListFragment) this.fragment).toggleFilterPanel(view);
    }
}
