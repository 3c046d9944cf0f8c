package com.zenrilix.desires.view.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginActivityEditorActionListener implements TextView.OnEditorActionListener {
    private final Object activity;

    public LoginActivityEditorActionListener(Object obj) {
        activity = obj;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The activity's boolean goes back to Android. True marks the editor action as handled and
        // stops default processing.
        return ((LoginActivity) activity).onPasswordAction(textView, i, keyEvent);
    }
}
