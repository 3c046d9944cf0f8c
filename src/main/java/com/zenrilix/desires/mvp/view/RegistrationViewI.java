/*
 * Declares the registration view: form fields read as strings, an image setter, user notifications
 * and closing the screen.
 */
package com.zenrilix.desires.mvp.view;

import android.graphics.Bitmap;

public interface RegistrationViewI {

    String getEmail();

    String getPassword();

    String getName();

    String getBornYear();

    String getGender();

    String getPhone();

    void setImageField(Bitmap bitmap);

    void showNotification(String mesage);

    void finish();
}
