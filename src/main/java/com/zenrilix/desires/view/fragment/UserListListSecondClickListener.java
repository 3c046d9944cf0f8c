/*
 * Routes a View click to UserListListFragment.onSearchclick with the clicked view, where
 * UserListListClickListener sends clicks to toggleFilterPanel instead.
 */
package com.zenrilix.desires.view.fragment;

import android.view.View;

final class UserListListSecondClickListener implements View.OnClickListener {
    private final UserListListFragment fragment;

    public UserListListSecondClickListener(UserListListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onSearchclick(view);
    }
}
