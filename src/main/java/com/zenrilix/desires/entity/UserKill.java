package com.zenrilix.desires.entity;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Database-mapped; stored keys without a matching field are skipped.
 */
@IgnoreExtraProperties
public class UserKill
{
    public String uid;
    public Integer userkill;
    public Integer tokenId;

    public UserKill() {
        // Default constructor required for calls to DataSnapshot.getValue(UserKill.class)
    }
}
