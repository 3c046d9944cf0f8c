/*
 * Turns the user-list filter form into a Firebase Query. clickOnFilterButton parses the two age
 * bounds and reads the gender from the bound view, asks UserListModel to build a query from the
 * resulting UserFilter, and hands that query back to the view. bindView must run first, because
 * every view access goes through viewI.
 */
package com.zenrilix.desires.mvp.presenter;

import com.zenrilix.desires.entity.UserFilter;
import com.zenrilix.desires.helper.robospice.SampleSpiceService;
import com.zenrilix.desires.mvp.model.UserListModel;
import com.zenrilix.desires.mvp.model.UserListModelI;
import com.zenrilix.desires.mvp.view.UserListViewI;
import com.google.firebase.database.Query;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.simple.SimpleTextRequest;

public class UserListPresenter implements UserListPresenterI {

    /**
     * Created with SampleSpiceService and exposed through getSpiceManager; this class starts no
     * request on it.
     */
    private SpiceManager spiceManager = new SpiceManager(SampleSpiceService.class);
    private SimpleTextRequest flatRequest;
    private UserListViewI viewI;
    private UserListModelI userListModel = new UserListModel();

    @Override
    public void bindView(UserListViewI viewI) {
        this.viewI = viewI;
    }

    @Override
    public void clickOnFilterButton() {
        UserFilter userFilter = new UserFilter();
        try {
            // The bounds are checked in turn and the method returns at the first bad one, so
            // entering "ab" in both fields shows only the ageFrom error and builds no query.
            userFilter.ageFrom = Integer.parseInt(viewI.getAgeFrom());
        } catch (NumberFormatException e) {
            viewI.setUserFromError("Age must be a number");
            return;
        }
        try {
            userFilter.ageTo = Integer.parseInt(viewI.getAgeTo());
        } catch (NumberFormatException e) {
            viewI.setUserToError("Age must be a number");
            return;
        }
        userFilter.gender = viewI.getGender();
        Query userListQuery = userListModel.getUserListQuery(userFilter);
        viewI.setQuery(userListQuery);
    }

    protected SpiceManager getSpiceManager() {
        return spiceManager;
    }

}
