package com.zenrilix.desires.entity;

/**
 * isTitle defaults to false when the stored record omits it.
 */
public class UserPhoto
{
    public String url;
    public String uid;
    public boolean isTitle = false;     //является ли основной

    public UserPhoto() {
        // Default constructor required for calls to DataSnapshot.getValue(UserPhoto.class)
    }
}
