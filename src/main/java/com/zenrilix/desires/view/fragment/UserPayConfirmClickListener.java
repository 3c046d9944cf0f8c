/*
 * Captures a database reference, a key and an EditText when built, and on each click hands them,
 * with the clicked view, to UserPayFragment.sendWithdrawRequest.
 */
package com.zenrilix.desires.view.fragment;

import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;

final class UserPayConfirmClickListener implements View.OnClickListener {
    private final DatabaseReference databaseReference;
    private final EditText editText;
    private final UserPayFragment fragment;
    private final String key;

    public UserPayConfirmClickListener(UserPayFragment fragment, DatabaseReference databaseReference, String key, EditText editText) {
        this.fragment = fragment;
        this.databaseReference = databaseReference;
        this.key = key;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        // The EditText itself is passed, not its text, so nothing is read from it here; any
        // reading of it happens inside sendWithdrawRequest at click time.
        this.fragment.sendWithdrawRequest(this.databaseReference, this.key, this.editText, view);
    }
}
