/*
 * Holds one desire row and shows only the desire's name in the tvName view; bind sets that text
 * again each time the row is reused.
 */
package com.zenrilix.desires.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.entity.Desire;

public class DesireProfileHolder extends RecyclerView.ViewHolder {

    private final String LOG_TAG = "@@DesireProfileHolder";
    private final TextView tvName;
    private Context context;

    public DesireProfileHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        tvName = itemView.findViewById(R.id.tvName);

    }

    /**
     * Private, so only code inside this class can set the name, as bind does directly.
     */
    private void setName(String name) {
        tvName.setText(name);
    }

    public void bind(final Desire desire) {

        tvName.setText(desire.name);
    }
}
