/*
 * Actions the registration view forwards to its presenter: button clicks, the photo preview and
 * the file upload.
 */
package com.zenrilix.desires.mvp.presenter;

import android.net.Uri;

public interface RegistrationPresenterI {
    void onCancelButtonClick();

    void onPhotoAddButtonClick();

    void onRegistrButtonClick();

    void onUploadFile(Uri uri, String uid);

    void setImage(Uri uri);
}
