/*
 * Stand-in for the RxPermissions library (not the real one): request() emits, when subscribed,
 * whether all the given runtime permissions are granted now. If some are missing it asks the
 * user for them through ActivityCompat.requestPermissions (without waiting for the answer) and
 * emits false.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    return true;
                }
                // The user's answer goes to the activity's onRequestPermissionsResult with code 42
                // and is never read; the real library waits for it and then emits.
                ActivityCompat.requestPermissions(activity,
                        missing.toArray(new String[missing.size()]), REQUEST_CODE);
                return false;
            }
        });
    }
}
