/*
 * Adapts the View.OnClickListener callback to a method on BuyActivity, so that activity need not
 * implement the listener interface itself.
 */
package com.zenrilix.desires.view.activity;

import android.view.View;

/**
 * Routes clicks to the BuyActivity passed in.
 */
final class BuyActivityClickListener implements View.OnClickListener {
    private final BuyActivity activity;

    public BuyActivityClickListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBuyClick(view);
    }
}
