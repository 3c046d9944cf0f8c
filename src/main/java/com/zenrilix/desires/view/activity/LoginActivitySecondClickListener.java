/*
 * Adapts View clicks to LoginActivity.onCloseClick, calling it on the instance given at
 * construction rather than statically.
 */
package com.zenrilix.desires.view.activity;

import android.view.View;

final class LoginActivitySecondClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    public LoginActivitySecondClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onCloseClick(view);
    }
}
