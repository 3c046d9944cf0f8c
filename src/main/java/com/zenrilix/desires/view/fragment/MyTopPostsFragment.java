/*
 * Gives PostListFragment the current user's posts under user-posts, sorted by each post's
 * starCount child.
 */
package com.zenrilix.desires.view.fragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

public class MyTopPostsFragment extends PostListFragment {

    public MyTopPostsFragment() {}

    @Override
    public Query getQuery(DatabaseReference databaseReference) {
        String myUserId = getUid();
        // Firebase sorts ascending, so the post with the most stars comes last.
        Query myTopPostsQuery = databaseReference.child("user-posts").child(myUserId)
                .orderByChild("starCount");

        return myTopPostsQuery;
    }
}
