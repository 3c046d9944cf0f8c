/*
 * Adapts the Play services Task OnCompleteListener callback to LoginActivity, handing over the
 * completed Task, whether it succeeded or failed, as received.
 */
package com.zenrilix.desires.view.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class LoginActivityCompleteListener implements OnCompleteListener {
    private final LoginActivity activity;

    public LoginActivityCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        activity.onSignInComplete(task);
    }
}
