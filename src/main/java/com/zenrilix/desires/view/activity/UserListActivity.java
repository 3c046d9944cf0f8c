/*
 * Switches three fragments, list, map and swipe, in one container; each tab click replaces the
 * current fragment with a new instance. Meanwhile it asks for location permissions and, once they
 * are granted, sends every fix to GeoLocationHelper.savePosition until onDestroy disposes the
 * subscription. This matches LoginActivity's location setup, so the position keeps updating after
 * sign-in.
 */
package com.zenrilix.desires.view.activity;

import android.Manifest;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.helper.location.GeoLocationHelper;
import com.zenrilix.desires.view.fragment.UserListListFragment;
import com.zenrilix.desires.view.fragment.UserListMapFragment;
import com.zenrilix.desires.view.fragment.UserListSwipeFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The shop list, the hunting map and the nearby users, one tab at a time, with the drawer. Keeps
 * the signed-in user's position while location permission is granted.
 */
public class UserListActivity extends FragmentActivity {

    private Disposable locationDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);

        // Each click builds a new fragment, so a tab's state is not kept between switches.
        findViewById(R.id.tabList).setOnClickListener(view -> showTab(new UserListListFragment()));
        findViewById(R.id.tabMap).setOnClickListener(view -> showTab(new UserListMapFragment()));
        findViewById(R.id.tabSwipe).setOnClickListener(view -> showTab(new UserListSwipeFragment()));
        // On first creation only the list tab is shown; after recreation the manager restores
        // whichever tab was showing.
        if (savedInstanceState == null) {
            showTab(new UserListListFragment());
        }

        // The combined result is true only if both permissions are granted.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new UserListActivityObservableConsumer(this, GeoLocationHelper.updates(this)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationDisposable != null) locationDisposable.dispose();
    }

    private void showTab(Fragment fragment) {
        // replace removes the current fragment. The transaction is not added to the back stack, so
        // Back leaves the screen instead of returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    void onPermissionResult(final Observable<Location> observable, final Boolean granted) {
        if (granted)
            locationDisposable = observable.subscribe(new UserListActivityLocationConsumer(this));
    }

    void onLocationUpdate(final Location location) {
        GeoLocationHelper.savePosition(location);
    }
}
