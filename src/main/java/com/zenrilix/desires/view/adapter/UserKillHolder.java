/*
 * Binds one UserKill to a list row. Its userkill number picks a name and picture from a table of
 * seven, the age and online views stay hidden, and a tap opens SellActivity with the entry's uid.
 * Binding numbers 1 to 3 also increments a counter kept on the holder.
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
import com.zenrilix.desires.entity.UserKill;
import com.zenrilix.desires.view.activity.SellActivity;

public class UserKillHolder extends RecyclerView.ViewHolder {

    private final String LOG_TAG = "@@UserKillHolder";
    private final TextView tvName;
    private final ImageView ivPhoto;
    private final TextView tvAge;
    private final ImageView ivOnline;
    /**
     * These counters belong to each holder, so they count how often this one row view was bound to
     * a number, not totals for the list. Only numbers 1 to 3 update a counter.
     */
    Integer numlev= 0;
    Integer nummed= 0;
    Integer numvolk= 0;
    Integer numfox= 0;
    private Context context;

    public UserKillHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        ivPhoto = itemView.findViewById(R.id.ivPhoto);
        ivOnline = itemView.findViewById(R.id.ivOnline);
        tvName = itemView.findViewById(R.id.tvName);
        tvAge = itemView.findViewById(R.id.tvAge);

        // tvAge is hidden once, at creation; bind never makes it visible again.
        tvAge.setVisibility(View.INVISIBLE);
    }

    private void setName(String name) {
        tvName.setText(name);
    }

    public void bind(final UserKill userkill) {
        try {
            // Any number outside 1 to 7 leaves the name and picture from the row's previous bind.
            switch (userkill.userkill) {
                case 1:
                    tvName.setText(R.string.animals_lev);
                    ivPhoto.setImageResource(R.drawable.lev);
                    numlev++;
                    break;
                case 2:
                    tvName.setText(R.string.animals_med);
                    ivPhoto.setImageResource(R.drawable.med);
                    nummed++;
                    break;
                case 3:
                    tvName.setText(R.string.animals_volk);
                    ivPhoto.setImageResource(R.drawable.volk);
                    numvolk++;
                    break;
                case 4:
                    tvName.setText(R.string.animals_fox);
                    ivPhoto.setImageResource(R.drawable.deer);
                    break;
                case 5:
                    tvName.setText("Panda Elephant");
                    ivPhoto.setImageResource(R.drawable.pandaslon);
                    break;
                case 6:
                    tvName.setText("Duck Hare");
                    ivPhoto.setImageResource(R.drawable.utkazayc);
                    break;
                case 7:
                    tvName.setText("Tortoise Giraffe");
                    ivPhoto.setImageResource(R.drawable.cherjir);
                    break;
            }
        } catch (NullPointerException e) {
            // A NullPointerException is printed and binding continues, so the online marker and
            // the click listener are still set.
            e.printStackTrace();
        }

        ivOnline.setVisibility(View.INVISIBLE);

        itemView.setOnClickListener((View v) -> {
            Intent userCard = new Intent(context, SellActivity.class);
            // SellActivity receives the entry's uid under the ANIMAL_ID key.
            userCard.putExtra(AppData.ANIMAL_ID, userkill.uid);
            context.startActivity(userCard);
        });
    }
}
