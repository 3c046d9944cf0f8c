/*
 * Adapts the TextView editor-action callback to LoginActivity.onPasswordAction.
 */
package com.zenrilix.desires.view.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginActivityEditorActionListener implements TextView.OnEditorActionListener {
    private final LoginActivity activity;

    public LoginActivityEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The activity's boolean is returned unchanged; true tells TextView the action was
        // consumed, and false lets default handling run.
        return activity.onPasswordAction(textView, actionId, keyEvent);
    }
}
