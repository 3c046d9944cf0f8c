/*
 * Presenter for the profile photo screen: it stores the bound view and uploads a chosen image by
 * passing its Uri straight to a new UserDao, not through ProfilePhotoModel.
 */
package com.zenrilix.desires.mvp.presenter;

import android.net.Uri;

import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.zenrilix.desires.mvp.view.ProfilePhotoViewI;

public class ProfilePhotoPresenter implements ProfilePhotoPresenterI {
    private static final String LOG_TAG = "@@ProfilePhotoPresenter";
    private ProfilePhotoViewI profilePhotoView;

    @Override
    public void bindView(ProfilePhotoViewI view) {
        profilePhotoView = view;

    }

    @Override
    public void onButtonClickAddPhoto() {

    }

    /**
     * Uses a new UserDao per upload; whatever addImage does with the Uri happens there, and
     * nothing is reported back here.
     */
    @Override
    public void upLoadFile(Uri path) {
        UserDao userDao = new UserDao();
        userDao.addImage(path);
    }
}
