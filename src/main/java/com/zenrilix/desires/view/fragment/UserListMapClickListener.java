/*
 * Routes a View click to UserListMapFragment.onCatchClick, passing the clicked view, using the
 * fragment bound once in the constructor.
 */
package com.zenrilix.desires.view.fragment;

import android.view.View;

final class UserListMapClickListener implements View.OnClickListener {
    private final UserListMapFragment fragment;

    public UserListMapClickListener(UserListMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onCatchClick(view);
    }
}
