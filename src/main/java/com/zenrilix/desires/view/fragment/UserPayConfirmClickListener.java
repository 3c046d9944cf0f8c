package com.zenrilix.desires.view.fragment;

import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;

/**
 * Forwards clicks with the reference, key and EditText captured at construction; the EditText
 * itself is held, so the handler gets the live field, not a snapshot.
 */
final class UserPayConfirmClickListener implements View.OnClickListener {
    private final Object databaseReference;
    private final Object editText;
    private final Object fragment;
    private final Object key;

    public UserPayConfirmClickListener(Object fragment, Object databaseReference, Object key, Object editText) {
        this.fragment = fragment;
        this.databaseReference = databaseReference;
        this.key = key;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        ((UserPayFragment) this.fragment).sendWithdrawRequest((DatabaseReference) this.databaseReference, (String) this.key, (EditText) this.editText, view);
    }
}
