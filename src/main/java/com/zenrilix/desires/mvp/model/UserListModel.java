/*
 * Builds a Firebase query over the users node, ordered by each user's age child and optionally
 * bounded by the filter's age range.
 */
package com.zenrilix.desires.mvp.model;

import com.zenrilix.desires.entity.UserFilter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class UserListModel implements UserListModelI {

    private final DatabaseReference database = FirebaseDatabase.getInstance().getReference();
    private DatabaseReference databaseReference = database.child("users");
    private Query query;

    public UserListModel() {
    }

    @Override
    public Query getUserListQuery(UserFilter userFilter) {
        // The query is rebuilt from the node each call, so earlier filters never accumulate; 0
        // means no bound and bounds are inclusive, e.g. ageFrom 18, ageTo 0 matches every age from
        // 18 up.
        query = databaseReference.orderByChild("age");
        if(userFilter.ageFrom != 0) {
            query = query.startAt(userFilter.ageFrom);
        }
        if(userFilter.ageTo != 0) {
            query = query.endAt(userFilter.ageTo);
        }
        return query;
    }
}
