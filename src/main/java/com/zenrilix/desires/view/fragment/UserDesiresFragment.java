/*
 * Lists the desires of the user whose id arrives as the USER_ID argument. onCreateView reads that
 * id, builds a user observable from UserDao and fills the list once. Between onStart and onStop
 * the fragment subscribes to that observable, and each emitted User rebuilds the list adapter for
 * the same id. The adapter listens to the database until it is replaced or onDestroyView cleans it
 * up.
 */
package com.zenrilix.desires.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.AppData;
import com.zenrilix.desires.entity.Desire;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.zenrilix.desires.view.adapter.DesireProfileHolder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

public class UserDesiresFragment extends Fragment {

    private static final String LOG_TAG = "@@OrderFragment";
    private View rootView;
    private Context context;

    private Flowable<User> observable;
    private Disposable disposable;
    private String userId;
    private FirebaseRecyclerAdapter mAdapter;


    /**
     * Root reference taken when the fragment object is constructed; every query in this class
     * starts from it.
     */
    DatabaseReference database = FirebaseDatabase.getInstance().getReference();


    /**
     * Each call builds a new adapter and replaces the previous one on the same RecyclerView; the
     * previous one stops listening first.
     */
    private void setRvUsers(String userId) {
        // Only desire children whose userUid equals userId are delivered, sorted by that child.
        Query query = database.child("desire").orderByChild("userUid").equalTo(userId);

        RecyclerView rv = rootView.findViewById(R.id.rv);


        // Null on the first call, which comes from onCreateView.
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
        mAdapter = new FirebaseRecyclerAdapter<Desire, DesireProfileHolder>(Desire.class, R.layout.list_row_desire,
                DesireProfileHolder.class, query) {
            @Override
            public void populateViewHolder(DesireProfileHolder holder, Desire model, int position) {
                holder.bind(model);
            }

            @Override
            public void onDataChanged() {

            }
        };

        rv.setAdapter(mAdapter);

        // A single span gives a one-column list.
        GridLayoutManager manager = new GridLayoutManager(context, 1);
        rv.setLayoutManager(
                manager);
        rv.setHasFixedSize(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_desires, container, false);
        context = getContext();
        Bundle args = getArguments();
        // Without arguments userId and observable stay null, so callers must supply USER_ID.
        if (args != null) {
            userId = args.getString(AppData.USER_ID);
            observable = new UserDao().getUserObservable(userId);
        }

        setRvUsers(userId);

        return rootView;
    }

    @Override
    public void onStart() {
        // A new subscription is made on each start and disposed in onStop, so user emissions are
        // handled only while the fragment is started.
        disposable = observable.subscribe(this::onUserLoaded);
        super.onStart();
    }

    void onUserLoaded(final User user) {
        // The emitted User is not read; its arrival alone rebuilds the adapter for the stored
        // userId.
        setRvUsers(userId);
    }

    @Override
    public void onStop() {
        super.onStop();
        // disposable stays null if onStart made no subscription.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleans up whichever adapter setRvUsers built last.
        mAdapter.cleanup();
    }
}
