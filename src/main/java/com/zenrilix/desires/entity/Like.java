package com.zenrilix.desires.entity;

/**
 * userlike is boxed, so getLike returns null when no value is stored.
 */
public class Like
{
    public Integer userlike;

    public Like() {
        // Default constructor required for calls to DataSnapshot.getValue(Like.class)
    }

    public Like(Integer userlike) {
        this.userlike = userlike;
    }

    public Integer getLike(){
        return this.userlike;
    }
}
