/*
 * Adds ProfileInfoFragment, ProfilePhotoFragment, ProfileDesiresFragment and UserPayFragment to
 * four containers in one transaction.
 */
package com.zenrilix.desires.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.view.fragment.ProfileDesiresFragment;
import com.zenrilix.desires.view.fragment.ProfileInfoFragment;
import com.zenrilix.desires.view.fragment.ProfilePhotoFragment;
import com.zenrilix.desires.view.fragment.UserPayFragment;

/**
 * The signed-in user's profile, photos, desires, wallet and catches, with the drawer.
 */
public class ProfileActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // One commit adds all four fragments together. On recreation the fragment manager restores
        // them, so they are added only when there is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.info, new ProfileInfoFragment())
                    .add(R.id.photos, new ProfilePhotoFragment())
                    .add(R.id.desires, new ProfileDesiresFragment())
                    .add(R.id.pay, new UserPayFragment())
                    .commit();
        }
    }
}
