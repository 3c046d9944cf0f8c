/*
 * Shows, in a vertical RecyclerView, the Desire records returned by the query a subclass builds
 * from the database root, each bound to its row by DesireProfileHolder. The adapter is created in
 * onCreateView and its listeners are released in onDestroyView, so those two callbacks must stay
 * paired.
 */
package com.zenrilix.desires.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.entity.Desire;
import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.zenrilix.desires.view.adapter.DesireProfileHolder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

/**
 * Lists the posts, Desire records, that a subclass's query selects.
 */
public abstract class PostListFragment extends Fragment {

    /**
     * Assigned on every onCreateView and cleaned up on every onDestroyView; it holds the query's
     * listeners while the view exists.
     */
    private FirebaseRecyclerAdapter<Desire, DesireProfileHolder> adapter;

    /**
     * Receives the database root reference; the returned query alone decides which records appear
     * and in what order.
     */
    public abstract Query getQuery(DatabaseReference databaseReference);

    public String getUid() {
        // Each call builds a new UserDao and asks it for the signed-in user's uid.
        return new UserDao().getCurrentUserUid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_desires, container, false);

        RecyclerView rv = rootView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // getQuery runs once per view creation, so a recreated view gets a fresh adapter and a
        // fresh query.
        rv.setAdapter(adapter = new FirebaseRecyclerAdapter<Desire, DesireProfileHolder>(Desire.class, R.layout.list_row_desire,
                DesireProfileHolder.class, getQuery(FirebaseDatabase.getInstance().getReference())) {
            @Override
            public void populateViewHolder(DesireProfileHolder holder, Desire model, int position) {
                holder.bind(model);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cleanup removes the adapter's database listeners, so a destroyed view stops receiving
        // updates for its old rows.
        adapter.cleanup();
    }
}
