/*
 * Lists the whole FB_DESIRE node through a FirebaseUI adapter that binds each Desire into a
 * DesireProfileHolder and follows changes live. The adapter listens to the database from creation
 * until cleanup runs in onDestroy. The add button opens DesireEditDialog in create mode.
 */
package com.zenrilix.desires.view.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.AppData;
import com.zenrilix.desires.entity.Desire;
import com.zenrilix.desires.view.adapter.DesireProfileHolder;
import com.zenrilix.desires.view.dialog.DesireEditDialog;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Every desire of every user, and the add button that opens the desire dialog.
 */
public class DesireListActivity extends FragmentActivity {

    /**
     * Kept in a field so that onDestroy can stop its database listener.
     */
    private FirebaseRecyclerAdapter<Desire, DesireProfileHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profile_desires);

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The constructor takes the model class, row layout, holder class and query. The reference
        // is not filtered by user, so every record appears.
        rv.setAdapter(adapter = new FirebaseRecyclerAdapter<Desire, DesireProfileHolder>(Desire.class, R.layout.list_row_desire,
                DesireProfileHolder.class, FirebaseDatabase.getInstance().getReference().child(AppData.FB_DESIRE)) {
            @Override
            public void populateViewHolder(DesireProfileHolder holder, Desire model, int position) {
                holder.bind(model);
            }
        });

        findViewById(R.id.fbDesires).setOnClickListener(new DesireListActivityClickListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cleanup removes the adapter's database listeners; without it the adapter would keep
        // listening after the screen is gone.
        adapter.cleanup();
    }

    /**
     * Opens the dialog in create mode over the activity that holds the clicked view.
     */
    static void onAddClick(final View view) {
        Bundle args = new Bundle();
        args.putInt(DesireEditDialog.MODE, DesireEditDialog.MODE_CREATE);
        DialogFragment dialog = new DesireEditDialog();
        dialog.setArguments(args);
        // The static method holds no activity, so it takes one from the clicked view; the cast
        // requires that view to sit inside a FragmentActivity.
        dialog.show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), "select_category");
    }
}
