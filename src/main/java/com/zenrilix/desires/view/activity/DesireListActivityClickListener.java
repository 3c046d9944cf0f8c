/*
 * Routes a click to a static DesireListActivity method, so this listener holds no activity
 * reference.
 */
package com.zenrilix.desires.view.activity;

import android.view.View;

final class DesireListActivityClickListener implements View.OnClickListener {
    public DesireListActivityClickListener() {
    }

    @Override
    public final void onClick(View view) {
        DesireListActivity.onAddClick(view);
    }
}
