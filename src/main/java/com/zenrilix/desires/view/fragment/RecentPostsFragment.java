package com.zenrilix.desires.view.fragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

public class RecentPostsFragment extends PostListFragment {

    public RecentPostsFragment() {}

    @Override
    public Query getQuery(DatabaseReference databaseReference) {
        // Last 100 posts, the most recent, as push keys are ordered by time
        Query recentPostsQuery = databaseReference.child("posts")
                .limitToLast(100);

        return recentPostsQuery;
    }
}
