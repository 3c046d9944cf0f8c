/*
 * Shows a list of User records as rows of the list_row_user layout, each with a Picasso-loaded
 * photo, a name and an age, and opens UserCardActivity for the tapped user. The RecyclerView calls
 * onCreateViewHolder, onBindViewHolder and getItemCount against the same list given to the
 * constructor. Each holder stores its view's context in the adapter's context field, and binding
 * later uses that field for Picasso and for starting the card screen.
 */
package com.zenrilix.desires.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.AppData;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.view.activity.UserCardActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomRecyclerAdapter extends RecyclerView.Adapter<CustomRecyclerAdapter.ViewHolder> {

    private static final String TAG = "CustomAdapter";

    /**
     * Every ViewHolder constructor writes this field, so a row must have been created before
     * onBindViewHolder relies on it.
     */
    private Context context;


    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder). Each
     * holder keeps the views of its own row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View itemV;

        private TextView tvName;

        private ImageView ivPhoto;

        private ImageView ivOnline;

        private TextView tvAge;

        private final TextView textView;

        public ViewHolder(View v) {
            super(v);
            itemV = v;

            context = v.getContext();

            ivPhoto = v.findViewById(R.id.ivPhoto);
            ivOnline = v.findViewById(R.id.ivOnline);
            tvName = v.findViewById(R.id.tvName);
            tvAge = v.findViewById(R.id.tvAge);

            textView = v.findViewById(R.id.textView);
        }

        public TextView getTextView() {
            return textView;
        }
    }

    /**
     * The constructor replaces this with the caller's list object itself, so the adapter and the
     * caller share one list.
     */
    ArrayList<User> mDataSetUsers = new ArrayList<User>();

    /**
     * Initialize the dataset of the Adapter.
     */
    public CustomRecyclerAdapter(ArrayList<User> dataSetUsers) {
        this.mDataSetUsers = dataSetUsers;
    }

    /**
     * Appends a user and makes the RecyclerView rebind all rows.
     */
    private void addItem(User dataObj) {
        mDataSetUsers.add(dataObj);
        notifyDataSetChanged();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_row_user, viewGroup, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        Log.d(TAG, "Element " + position + " set.");
        TextView tvName = viewHolder.tvName;
        ImageView ivPhoto = viewHolder.ivPhoto;
        TextView tvAge = viewHolder.tvAge;
        View itemV = viewHolder.itemV;

        // Each of the three lookups reads the list again by position, so all three reflect the
        // list as it is at bind time.
        Picasso.with(this.context).load(mDataSetUsers.get(position).photo).into(ivPhoto);

        tvName.setText(mDataSetUsers.get(position).name);

        tvAge.setText(String.valueOf(mDataSetUsers.get(position).age));

        // The listener looks the user up again at click time, using the position captured during
        // bind. It therefore opens whichever user sits at that index in the list when the row is
        // tapped.
        itemV.setOnClickListener((View v) -> {
            Intent userCard = new Intent(context, UserCardActivity.class);
            userCard.putExtra(AppData.USER_ID, mDataSetUsers.get(position).userUid);
            context.startActivity(userCard);
        });
    }

    @Override
    public int getItemCount() {
        // Size of the shared list, read live on each call.
        return mDataSetUsers.size();
    }
}
