/*
 * Lists the signed-in user's desires live from the desire node and lets the user add one.
 * onCreateView inflates the layout and wires the add button, then calls setRvUsers, which needs
 * rootView already set. The FirebaseRecyclerAdapter built there keeps listening until
 * onDestroyView calls cleanup. The add button opens DesireEditDialog in create mode.
 */
package com.zenrilix.desires.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.entity.Desire;
import com.zenrilix.desires.view.adapter.DesireProfileHolder;
import com.zenrilix.desires.view.dialog.DesireEditDialog;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class ProfileDesiresFragment extends Fragment {

    private static final String LOG_TAG = "@@OrderFragment";
    private View rootView;
    private Context context;

    private View fbDesires;

    private FirebaseRecyclerAdapter mAdapter;

    private void setRvUsers() {
        // Requires a signed-in user: with no current user, getCurrentUser returns null and this
        // line throws.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Filtering happens in the database query, so only desire children whose userUid equals
        // this uid are delivered, ordered by that child.
        Query query = FirebaseDatabase.getInstance().getReference()
                .child("desire").orderByChild("userUid").equalTo(uid);

        RecyclerView rv = rootView.findViewById(R.id.rv);


        mAdapter = new FirebaseRecyclerAdapter<Desire, DesireProfileHolder>(Desire.class, R.layout.list_row_desire,
                DesireProfileHolder.class, query) {
            @Override
            public void populateViewHolder(DesireProfileHolder holder, Desire model, int position) {
                // Each Desire row is drawn by the holder's bind, in the order the query delivers
                // them.
                holder.bind(model);
            }

            @Override
            public void onDataChanged() {

            }
        };

        rv.setAdapter(mAdapter);

        // One span makes the grid a single-column vertical list.
        GridLayoutManager manager = new GridLayoutManager(context, 1);
        rv.setLayoutManager(
                manager);
        // False tells RecyclerView that its own size may change as the adapter contents change.
        rv.setHasFixedSize(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_desires, container, false);
        fbDesires = rootView.findViewById(R.id.fbDesires);
        fbDesires.setOnClickListener(this::onAddDesireClick);

        setRvUsers();

        return rootView;
    }

    void onAddDesireClick(final View view) {
        Bundle args = new Bundle();
        args.putInt(DesireEditDialog.MODE, DesireEditDialog.MODE_CREATE);
        DialogFragment dialog = new DesireEditDialog();
        dialog.setArguments(args);
        // Shown through the activity's fragment manager under the tag select_category; getActivity
        // is null once the fragment is detached, and this line would then throw.
        dialog.show(getActivity().getSupportFragmentManager(), "select_category");

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the adapter's database listeners; onCreateView builds mAdapter before returning
        // the view, so it is set by the time the view is destroyed.
        mAdapter.cleanup();
    }
}
