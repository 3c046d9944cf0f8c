/*
 * Reuses the desire edit layout as a post form. Save reserves a push key under posts and reads the
 * author's record once. It then writes the same Desire to posts/<key> and user-posts/<uid>/<key>
 * and closes the screen.
 */
package com.zenrilix.desires.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.entity.Desire;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Writes a new post, a Desire keyed by its posId, to posts and to the author's user-posts.
 */
public class NewPostActivity extends FragmentActivity {

    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_desire_edit);

        etName = findViewById(R.id.etName);
        findViewById(R.id.btSave).setOnClickListener(this::onSaveClick);
        findViewById(R.id.btCancel).setOnClickListener(view -> finish());
    }

    void onSaveClick(final View view) {
        // push().getKey() only generates a unique key locally; nothing is written yet, so Cancel
        // leaves no record behind.
        String key = FirebaseDatabase.getInstance().getReference().child("posts").push().getKey();
        UserDao userDao = new UserDao();
        String uid = userDao.getCurrentUserUid();
        // The post is written once the author's record has been read.
        userDao.getUserObservable(uid).firstElement()
                .subscribe(new NewPostActivityUserConsumer(this, etName.getText().toString(), key, uid));
    }

    /**
     * Runs after the author's record arrives. If that record never exists, firstElement completes
     * empty and no post is written.
     */
    void onUserLoaded(final String name, final String key, final String uid, final User user) {
        Desire post = new Desire();
        post.name = name;
        post.posId = key;
        post.userUid = uid;
        DatabaseReference database = FirebaseDatabase.getInstance().getReference();
        database.child("posts").child(key).setValue(post);
        // Both copies carry the same key, so a post and the author's list entry can be matched;
        // they are two separate writes.
        database.child("user-posts").child(uid).child(key).setValue(post);
        // finish runs right after the writes are queued; the database client sends them in the
        // background.
        finish();
    }
}
