package com.zenrilix.desires.entity;

/**
 * Database-mapped record; public fields are matched by name.
 */
public class Desire
{
    public String name;
    public String posId;
    public String userUid;

    public Desire() {
        // Default constructor required for calls to DataSnapshot.getValue(Desire.class)
    }
}
