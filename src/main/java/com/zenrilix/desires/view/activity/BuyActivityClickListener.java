package com.zenrilix.desires.view.activity;

import android.view.View;

/**
 * Routes clicks to the BuyActivity passed in. The cast fails if any other object is given.
 */
final class BuyActivityClickListener implements View.OnClickListener {
    private final Object activity;

    public BuyActivityClickListener(Object obj) {
        activity = obj;
    }

    @Override
    public final void onClick(View view) {
        ((BuyActivity) activity).onBuyClick(view);
    }
}
