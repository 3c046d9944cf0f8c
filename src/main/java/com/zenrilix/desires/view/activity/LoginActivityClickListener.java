/*
 * Adapts View clicks to LoginActivity's onSignInClick, passing the clicked View so the activity
 * need not implement View.OnClickListener.
 */
package com.zenrilix.desires.view.activity;

import android.view.View;

final class LoginActivityClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    public LoginActivityClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onSignInClick(view);
    }
}
