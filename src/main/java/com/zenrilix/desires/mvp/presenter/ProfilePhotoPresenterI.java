/*
 * Contract between the profile photo screen and its presenter: bind the view, handle the add
 * button, upload an image Uri.
 */
package com.zenrilix.desires.mvp.presenter;

import android.net.Uri;

import com.zenrilix.desires.mvp.view.ProfilePhotoViewI;

public interface ProfilePhotoPresenterI {
    void bindView(ProfilePhotoViewI view);
    void onButtonClickAddPhoto();
    void upLoadFile(Uri path);
}
