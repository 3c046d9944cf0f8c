/*
 * Adds three fragments, each given a copy of the USER_ID extra as its USER_ID argument, so all
 * three show the same user.
 */
package com.zenrilix.desires.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.AppData;
import com.zenrilix.desires.view.fragment.UserDesiresFragment;
import com.zenrilix.desires.view.fragment.UserDetailsFragment;
import com.zenrilix.desires.view.fragment.UserPhotoFragment;

/**
 * One user's card: details, photos and desires of the USER_ID extra.
 */
public class UserCardActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_card);

        // The check stops recreation from adding a second set; restored fragments keep their
        // arguments.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.details, withUser(new UserDetailsFragment()))
                    .add(R.id.photos, withUser(new UserPhotoFragment()))
                    .add(R.id.desires, withUser(new UserDesiresFragment()))
                    .commit();
        }
    }

    /**
     * Each fragment gets its own Bundle. A missing extra is passed on as null.
     */
    private Fragment withUser(Fragment fragment) {
        Bundle args = new Bundle();
        args.putString(AppData.USER_ID, getIntent().getStringExtra(AppData.USER_ID));
        fragment.setArguments(args);
        return fragment;
    }
}
