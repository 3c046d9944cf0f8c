/*
 * Routes a View click to UserListListFragment.toggleFilterPanel with the clicked view, where
 * UserListListSecondClickListener sends clicks to onSearchclick instead.
 */
package com.zenrilix.desires.view.fragment;

import android.view.View;

final class UserListListClickListener implements View.OnClickListener {
    private final UserListListFragment fragment;

    public UserListListClickListener(UserListListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.toggleFilterPanel(view);
    }
}
