/*
 * Binds one User to a list row: a Picasso photo, the name, the age, an online marker, and a tap
 * that opens UserCardActivity with the user's uid. Whether the row is filled or emptied depends
 * only on isShop being set. Both paths write every view and the click listener, so no earlier
 * binding's state survives on the reused row.
 */
package com.zenrilix.desires.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.AppData;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.view.activity.UserCardActivity;
import com.squareup.picasso.Picasso;

public class UserHolder extends RecyclerView.ViewHolder {

    private final String LOG_TAG = "@@UserHolder";
    private final TextView tvName;
    private final ImageView ivPhoto;
    private final TextView tvAge;
    private final ImageView ivOnline;
    private Context context;

    public UserHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        ivPhoto = itemView.findViewById(R.id.ivPhoto);
        ivOnline = itemView.findViewById(R.id.ivOnline);
        tvName = itemView.findViewById(R.id.tvName);
        tvAge = itemView.findViewById(R.id.tvAge);
    }

    private void setName(String name) {
        tvName.setText(name);
    }

    public void bind(final User user) {

        // When isShop is null, the row is cleared, so a recycled row shows nothing of the
        // previous user and opens no card.
        if (user.isShop != null) {

            Picasso.with(this.context).load(user.photo).into(ivPhoto);

            tvName.setText(user.name);

            tvAge.setText(String.valueOf(user.age));

            // Online marker is shown only if the user was seen within the last two minutes
            if (user.lastTimeOnline != null) {
                // lastTimeOnline is treated as epoch milliseconds and compared with the device
                // clock.
                long now = System.currentTimeMillis();
                long time = now - user.lastTimeOnline;
                // Integer division truncates to whole minutes. A gap of 179 seconds gives 2 and
                // shows the marker, while 180 seconds gives 3 and hides it. A lastTimeOnline in
                // the future gives a negative gap, which also shows the marker.
                if (time / 1000 / 60 > 2) {
                    ivOnline.setVisibility(View.INVISIBLE);
                } else {
                    ivOnline.setVisibility(View.VISIBLE);
                }
            } else {
                    ivOnline.setVisibility(View.INVISIBLE);
            }

            itemView.setOnClickListener((View v) -> {
                Intent userCard = new Intent(context, UserCardActivity.class);
                userCard.putExtra(AppData.USER_ID, user.userUid);
                context.startActivity(userCard);
            });
        } else {
            // Loading a null path makes Picasso cancel any pending load into this view, so an
            // earlier user's slow image cannot arrive in the cleared row.
            Picasso.with(this.context).load((String) null).into(ivPhoto);
            tvName.setText(null);
            tvAge.setText(null);
            ivOnline.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(null);
        }

    }
}
