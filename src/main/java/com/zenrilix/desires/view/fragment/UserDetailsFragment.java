/*
 * Shows one user's name and photo, found by an id passed in the fragment arguments. onCreateView
 * finds the views and builds a Flowable of that user from UserDao. onStart subscribes to it, so
 * each User it emits updates the name and reloads the photo. onStop disposes that subscription, so
 * updates reach the views only between start and stop.
 */
package com.zenrilix.desires.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.AppData;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.squareup.picasso.Picasso;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

public class UserDetailsFragment extends Fragment {

    private static final String LOG_TAG = "@@UserDetailsFragment";
    private Context context;
    private TextView tvName;
    private ImageView iv;
    private View rootView;
    private String userId;
    private Flowable<User> observable;
    private Disposable disposable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for Picasso in setUser.
        context = getContext();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_details, container, false);

        tvName = rootView.findViewById(R.id.tvName);
        iv = rootView.findViewById(R.id.iv);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString(AppData.USER_ID);
            // The Flowable is only built here; nothing is subscribed until onStart. It is set only
            // when arguments exist.
            observable = new UserDao().getUserObservable(userId);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        // Each start opens a new subscription, and the matching onStop disposes it.
        disposable = observable.subscribe(this::onUserLoaded);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (disposable != null) disposable.dispose();
    }

    /**
     * Called through the method reference in onStart once for every User the Flowable emits.
     */
    void onUserLoaded(final User user) throws Exception {
        setUser(user);
    }

    private void setUser(final User user) {
        tvName.setText(user.name);
        // Picasso loads the photo URL asynchronously and fills iv when the image arrives.
        Picasso.with(context).load(user.photo).into(iv);
    }

}
