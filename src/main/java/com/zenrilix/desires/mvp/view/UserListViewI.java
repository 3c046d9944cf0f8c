/*
 * Declares a user-list view that supplies gender and age-range filter text, shows range errors and
 * receives a Firebase query.
 */
package com.zenrilix.desires.mvp.view;

import com.google.firebase.database.Query;

public interface UserListViewI {

    String getGender();
    String getAgeFrom();
    String getAgeTo();

    void setUserFromError(String message);

    void setUserToError(String message);

    void setFilterPanelVisability();

    void setQuery(Query query);
}
