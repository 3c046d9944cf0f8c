/*
 * Adds the three post fragments once and wires two buttons that start NewPostActivity and
 * DesireListActivity.
 */
package com.zenrilix.desires.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.view.fragment.MyPostsFragment;
import com.zenrilix.desires.view.fragment.MyTopPostsFragment;
import com.zenrilix.desires.view.fragment.RecentPostsFragment;

/**
 * Recent posts, the user's posts and the user's top posts, with the ways to write a post and to
 * see every desire, and the drawer.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each button starts a new activity on top of this one, which stays on the back stack.
        findViewById(R.id.btNewPost).setOnClickListener(view -> startActivity(new Intent(this, NewPostActivity.class)));
        findViewById(R.id.btDesires).setOnClickListener(view -> startActivity(new Intent(this, DesireListActivity.class)));

        // After recreation the fragment manager restores the three fragments itself; adding them
        // again would stack duplicates in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.recent, new RecentPostsFragment())
                    .add(R.id.mine, new MyPostsFragment())
                    .add(R.id.top, new MyTopPostsFragment())
                    .commit();
        }
    }
}
