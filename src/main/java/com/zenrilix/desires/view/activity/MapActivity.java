/*
 * Holds a single OrderFragment in the container view.
 */
package com.zenrilix.desires.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.view.fragment.OrderFragment;

/**
 * The salon and master map (OrderFragment), with the drawer.
 */
public class MapActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // Runs only on first creation. After recreation the fragment manager restores the
        // OrderFragment, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new OrderFragment()).commit();
        }
    }
}
