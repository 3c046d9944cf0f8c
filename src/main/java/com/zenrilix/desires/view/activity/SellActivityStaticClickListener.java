/*
 * Routes clicks to the static SellActivity.onCloseClick, so no activity instance is held.
 */
package com.zenrilix.desires.view.activity;

import android.view.View;

final class SellActivityStaticClickListener implements View.OnClickListener {
    public SellActivityStaticClickListener() {
    }

    @Override
    public final void onClick(View view) {
        SellActivity.onCloseClick(view);
    }
}
