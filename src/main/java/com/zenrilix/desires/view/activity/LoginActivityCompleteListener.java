package com.zenrilix.desires.view.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Hands the finished Task to LoginActivity whether it succeeded or failed, so the handler must
 * check the outcome.
 */
final class LoginActivityCompleteListener implements OnCompleteListener {
    private final Object activity;

    public LoginActivityCompleteListener(Object obj) {
        activity = obj;
    }

    @Override
    public final void onComplete(Task task) {
        ((LoginActivity) activity).onSignInComplete(task);
    }
}
