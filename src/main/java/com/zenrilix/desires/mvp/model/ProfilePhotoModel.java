package com.zenrilix.desires.mvp.model;

import android.net.Uri;

public class ProfilePhotoModel implements ProfilePhotoModelI {
    @Override
    public void saveUserPhoto(Uri uri) {
    }
}
