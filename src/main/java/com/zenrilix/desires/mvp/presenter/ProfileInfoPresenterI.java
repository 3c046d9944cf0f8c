/*
 * Actions the profile edit screen forwards to its presenter, plus lifecycle cleanup.
 */
package com.zenrilix.desires.mvp.presenter;

public interface ProfileInfoPresenterI {
    void onSaveProfileButtonClick();
    void onCancelButtonClick();
    void setUser();
    void onDestroy();
}
