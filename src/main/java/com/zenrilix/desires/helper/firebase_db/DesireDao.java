/*
 * Appends Desire objects under the FB_DESIRE node; each save gets a fresh push key, so saving two
 * equal desires makes two separate records.
 */
package com.zenrilix.desires.helper.firebase_db;

import com.zenrilix.desires.AppData;
import com.zenrilix.desires.entity.Desire;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Writes desire records.
 */
public class DesireDao {

    /**
     * Stores the desire under a new push key of the desire node.
     */
    public void save(Desire desire) {
        FirebaseDatabase.getInstance().getReference().child(AppData.FB_DESIRE).push().setValue(desire);
    }
}
