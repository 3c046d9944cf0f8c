package com.zenrilix.desires.view.activity;

import android.view.View;

/**
 * Binds one String at construction and passes it with every click. It must be a String or null.
 */
final class SellActivityClickListener implements View.OnClickListener {
    private final Object activity;
    private final Object text;

    public SellActivityClickListener(Object obj, Object obj2) {
        activity = obj;
        text = obj2;
    }

    @Override
    public final void onClick(View view) {
        ((SellActivity) activity).onSellClick((String) text, view);
    }
}
