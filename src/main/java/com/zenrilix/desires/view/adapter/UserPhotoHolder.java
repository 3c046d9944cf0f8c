/*
 * Shows one UserPhoto in a row: Picasso, started with the context taken from the row view, loads
 * the item's url into the row's only ImageView.
 */
package com.zenrilix.desires.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.entity.UserPhoto;
import com.squareup.picasso.Picasso;

public class UserPhotoHolder extends RecyclerView.ViewHolder {

    private final String LOG_TAG = "@@UserHolder";
    private final ImageView iv;
    private Context context;

    public UserPhotoHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        iv = itemView.findViewById(R.id.iv);

    }

    public void bind(final UserPhoto item) {

        // Each bind starts a new Picasso request for the same view, which replaces any earlier
        // request for it when the row is reused.
        Picasso.with(this.context).load(item.url).into(iv);
    }
}
