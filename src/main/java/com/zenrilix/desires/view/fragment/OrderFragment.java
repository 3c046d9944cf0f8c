/*
 * Fragment that only inflates the fragment_maps layout and keeps its root view and context; its
 * start and stop hooks just call through to the superclass.
 */
package com.zenrilix.desires.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evelinestudio.animals.R;

public class OrderFragment extends Fragment {

    private static final String LOG_TAG = "@@OrderFragment";
    private View rootView;
    private Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; container only supplies layout parameters.
        rootView = inflater.inflate(R.layout.fragment_maps, container, false);
        context = getContext();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
