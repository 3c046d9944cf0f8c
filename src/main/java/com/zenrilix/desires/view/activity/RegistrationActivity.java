/*
 * Collects the sign-up fields and the picked photo for RegistrationPresenter. The presenter reads
 * them through the RegistrationViewI getters and answers through setImageField and
 * showNotification. The picker returns a Uri, onActivityResult turns it into a file path, and
 * presenter.setImage receives it for the preview. finish compares the current uid with uidBefore
 * to decide whether to upload the photo.
 */
package com.zenrilix.desires.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.helper.util.RealPathUtil;
import com.zenrilix.desires.mvp.presenter.RegistrationPresenter;
import com.zenrilix.desires.mvp.presenter.RegistrationPresenterI;
import com.zenrilix.desires.mvp.view.RegistrationViewI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.File;

/**
 * Sign-up form serving as the view for RegistrationPresenter. A picked photo is previewed and,
 * once the account exists, sent to the photo server with the form's fields.
 */
public class RegistrationActivity extends FragmentActivity implements RegistrationViewI {

    /**
     * Request code that lets onActivityResult match the gallery picker's answer.
     */
    private static final int SELECT_FILE = 11;

    private EditText etEmail;
    private EditText etPassword;
    private EditText etName;
    private EditText etBornYear;
    private EditText etPhone;
    private RadioButton rbFem;
    private ImageView ivPhoto;
    private Uri photoUri;
    /**
     * The uid that was signed in when the screen opened, or null. A different uid at finish means
     * a new account exists.
     */
    private String uidBefore;

    private RegistrationPresenterI presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        etName = findViewById(R.id.etName);
        etBornYear = findViewById(R.id.etBornYear);
        etPhone = findViewById(R.id.etPhone);
        rbFem = findViewById(R.id.rbFem);
        ivPhoto = findViewById(R.id.ivPhoto);

        // The presenter holds this activity as its view. It is created before the listeners, so a
        // click always finds it.
        presenter = new RegistrationPresenter(this);
        FirebaseUser userBefore = FirebaseAuth.getInstance().getCurrentUser();
        // Taken once, before any sign-up can change the signed-in user.
        uidBefore = userBefore == null ? null : userBefore.getUid();

        findViewById(R.id.btPhoto).setOnClickListener(new RegistrationActivityClickListener(this));
        findViewById(R.id.btRegister).setOnClickListener(new RegistrationActivityFirstClickListener(this));
        findViewById(R.id.btCancel).setOnClickListener(view -> presenter.onCancelButtonClick());
    }

    void onPhotoClick(final View view) {
        // The presenter is told first, and then the system chooser asks for any image type.
        presenter.onPhotoAddButtonClick();
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    void onRegisterClick(final View view) {
        presenter.onRegistrButtonClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so photoUri keeps its previous
        // value.
        if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK) {
            // The picker gives a content Uri; the presenter reads the image from its file path.
            String path;
            // The SDK level picks the helper: level 10 uses the first, 15 the second and 23 the
            // third.
            if (Build.VERSION.SDK_INT < 11) {
                path = RealPathUtil.getRealPathFromURI_BelowAPI11(this, data.getData());
            } else if (Build.VERSION.SDK_INT < 19) {
                path = RealPathUtil.getRealPathFromURI_API11to18(this, data.getData());
            } else {
                path = RealPathUtil.getRealPathFromURI_API19(this, data.getData());
            }
            // Kept for finish, which uploads it only once a new account exists.
            photoUri = Uri.fromFile(new File(path));
            presenter.setImage(photoUri);
        }
    }

    /**
     * After a successful sign-up the new user is signed in, and the picked photo goes to the
     * photo server under that uid before the screen closes. Cancel and Back keep the signed-in
     * user that the screen found, and send nothing.
     */
    @Override
    public void finish() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // All three must hold: a photo was picked, someone is signed in, and it is not the user
        // from onCreate. For example, a screen opened while signed out has uidBefore null; after
        // signing up as u9, u9 differs and the upload runs.
        if (photoUri != null && user != null && !user.getUid().equals(uidBefore)) {
            presenter.onUploadFile(photoUri, user.getUid());
        }
        super.finish();
    }

    @Override
    public String getEmail() {
        return etEmail.getText().toString();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public String getName() {
        return etName.getText().toString();
    }

    @Override
    public String getBornYear() {
        return etBornYear.getText().toString();
    }

    /**
     * "fem" when that button is checked, else "male" (checked by default).
     */
    @Override
    public String getGender() {
        return rbFem.isChecked() ? "fem" : "male";
    }

    @Override
    public String getPhone() {
        return etPhone.getText().toString();
    }

    @Override
    public void setImageField(Bitmap bitmap) {
        ivPhoto.setImageBitmap(bitmap);
    }

    @Override
    public void showNotification(String mesage) {
        // The presenter's messages appear as long toasts.
        Toast.makeText(this, mesage, Toast.LENGTH_LONG).show();
    }
}
