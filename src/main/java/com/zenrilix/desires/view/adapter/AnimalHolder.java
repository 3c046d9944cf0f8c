/*
 * Binds one animal to a list row: Picasso loads the animal's photo, the name and a price line are
 * set, and a tap opens BuyActivity. The constructor looks up the three views once, so each later
 * bind call only sets their content.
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
import com.zenrilix.desires.entity.Animal;
import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.zenrilix.desires.view.activity.BuyActivity;
import com.squareup.picasso.Picasso;

public class AnimalHolder extends RecyclerView.ViewHolder {

    private final String LOG_TAG = "@@AnimalHolder";
    private final ImageView ivPhoto;
    private final TextView tvName;
    private final TextView tvPrice;
    private Context context;

    public AnimalHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        ivPhoto = itemView.findViewById(R.id.ivPhoto);
        tvName = itemView.findViewById(R.id.tvName);
        // The price line goes into the view whose id is tvAge in the row layout.
        tvPrice = itemView.findViewById(R.id.tvAge);
    }

    public void bind(final Animal animal) {

        Picasso.with(this.context).load(animal.photo).into(ivPhoto);

        tvName.setText(animal.name);

        // A price of 2 gives "Price(ETH):2 Earn: 0.001"; the earnings part is fixed text and does
        // not change with the animal.
        String priceText = "Price(ETH):" + animal.price + " Earn: 0.001";

        tvPrice.setText(priceText);

        itemView.setOnClickListener((View v) -> {
            new UserDao().getCurrentUserUid();
            Intent intent = new Intent(context, BuyActivity.class);
            // The buy screen receives the animal's userUid under the ANIMAL_ID key.
            intent.putExtra(AppData.ANIMAL_ID, animal.userUid);
            context.startActivity(intent);
        });
    }
}
