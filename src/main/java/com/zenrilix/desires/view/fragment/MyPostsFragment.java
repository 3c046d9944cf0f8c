/*
 * Gives PostListFragment a query over the user-posts entry for the id that getUid returns,
 * covering every post stored under that user.
 */
package com.zenrilix.desires.view.fragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

public class MyPostsFragment extends PostListFragment {

    public MyPostsFragment() {
    }

    @Override
    public Query getQuery(DatabaseReference databaseReference) {
        // All my posts
        return databaseReference.child("user-posts")
                .child(getUid());
    }
}
