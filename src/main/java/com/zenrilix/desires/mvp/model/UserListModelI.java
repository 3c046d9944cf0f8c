/*
 * Contract for building a Firebase database Query that lists users matching a UserFilter.
 */
package com.zenrilix.desires.mvp.model;

import com.zenrilix.desires.entity.UserFilter;
import com.google.firebase.database.Query;

public interface UserListModelI {
    Query getUserListQuery(UserFilter userFilter);
}
