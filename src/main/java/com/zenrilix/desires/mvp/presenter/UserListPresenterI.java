/*
 * Contract for the user-list presenter: bind a view, then handle the filter button.
 */
package com.zenrilix.desires.mvp.presenter;

import com.zenrilix.desires.mvp.view.UserListViewI;

public interface UserListPresenterI {

    public void bindView(UserListViewI viewI);

    void clickOnFilterButton();
}
