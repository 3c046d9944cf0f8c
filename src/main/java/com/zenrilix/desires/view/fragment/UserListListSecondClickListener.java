package com.zenrilix.desires.view.fragment;

import android.view.View;

/**
 * Second click route into UserListListFragment; it differs from UserListListClickListener only in
 * the handler called.
 */
final class UserListListSecondClickListener implements View.OnClickListener {
    private final Object fragment;

    public UserListListSecondClickListener(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((UserListListFragment) this.fragment).onSearchclick(view);
    }
}
