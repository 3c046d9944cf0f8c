package com.zenrilix.desires.view.activity;

import android.view.View;

/**
 * Binds one String at construction and passes it with every click.
 */
final class SellActivityClickListener implements View.OnClickListener {
    private final SellActivity activity;
    private final String animalId;

    public SellActivityClickListener(SellActivity activity, String animalId) {
        this.activity = activity;
        this.animalId = animalId;
    }

    @Override
    public final void onClick(View view) {
        activity.onSellClick(animalId, view);
    }
}
