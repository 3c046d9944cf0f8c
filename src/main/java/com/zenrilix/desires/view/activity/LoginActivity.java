/*
 * Both the password field's Done action and the sign-in button lead to signIn. signIn checks for
 * empty fields and then calls Firebase e-mail sign-in; on success it opens UserListActivity and
 * closes this screen. Separately, onCreate asks for both location permissions and, once they are
 * granted, subscribes to GeoLocationHelper.updates so that every fix goes through savePosition.
 * locationDisposable ties that subscription to the activity's lifetime.
 */
package com.zenrilix.desires.view.activity;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.helper.location.GeoLocationHelper;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Launcher screen: signs in with e-mail and password, opens registration, and keeps the signed-in
 * user's position while location permission is granted.
 */
public class LoginActivity extends FragmentActivity {

    private EditText etEmail;
    private EditText etPassword;
    /**
     * Null until permission is granted; onDestroy disposes it to stop the location updates.
     */
    private Disposable locationDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        etPassword.setOnEditorActionListener(new LoginActivityEditorActionListener(this));
        findViewById(R.id.btSignIn).setOnClickListener(new LoginActivityClickListener(this));
        findViewById(R.id.btRegistration).setOnClickListener(new LoginActivityFirstClickListener(this));
        findViewById(R.id.btClose).setOnClickListener(new LoginActivitySecondClickListener(this));

        // A request for two permissions emits one combined result, true only when both are
        // granted. The updates stream is built now but subscribed only on true.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new LoginActivityObservableConsumer(this, GeoLocationHelper.updates(this)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationDisposable != null) locationDisposable.dispose();
    }

    void onPermissionResult(final Observable<Location> observable, final Boolean granted) {
        // When permission is refused, no updates start and locationDisposable stays null.
        if (granted)
            locationDisposable = observable.subscribe(new LoginActivityLocationConsumer(this));
    }

    void onLocationUpdate(final Location location) {
        GeoLocationHelper.savePosition(location);
    }

    boolean onPasswordAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // Returning false for other actions lets the keyboard handle them as usual.
        if (actionId != EditorInfo.IME_ACTION_DONE) return false;
        signIn();
        return true;
    }

    void onSignInClick(final View view) {
        signIn();
    }

    void onRegistrationClick(final View view) {
        startActivity(new Intent(this, RegistrationActivity.class));
    }

    void onCloseClick(final View view) {
        finish();
    }

    /**
     * An empty field gets an error and nothing is sent.
     */
    private void signIn() {
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        // setError shows the message on the field. The password is checked only once the e-mail is
        // present.
        if (TextUtils.isEmpty(email)) {
            etEmail.setError("Enter your e-mail");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            etPassword.setError("Enter your password");
            return;
        }
        // Sign-in runs asynchronously, and its result arrives later through the completion
        // listener.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new LoginActivityCompleteListener(this));
    }

    void onSignInComplete(final Task task) {
        if (task.isSuccessful()) {
            startActivity(new Intent(this, UserListActivity.class));
            // finish removes the login screen from the back stack, so Back from the user list does
            // not return here.
            finish();
        } else {
            Toast.makeText(this, task.getException().getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
