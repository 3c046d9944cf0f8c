/*
 * Saves a profile photo by handing its Uri to a new UserDao's addImage.
 */
package com.zenrilix.desires.mvp.model;

import android.net.Uri;

import com.zenrilix.desires.helper.firebase_db.UserDao;

public class ProfilePhotoModel implements ProfilePhotoModelI {
    @Override
    public void saveUserPhoto(Uri uri) {
        new UserDao().addImage(uri);
    }
}
