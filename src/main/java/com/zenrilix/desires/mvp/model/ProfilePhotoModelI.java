/*
 * Contract for storing a user's profile photo given its content Uri.
 */
package com.zenrilix.desires.mvp.model;

import android.net.Uri;

public interface ProfilePhotoModelI {
    void saveUserPhoto(Uri uri);
}
