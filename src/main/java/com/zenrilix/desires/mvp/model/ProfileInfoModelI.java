/*
 * Contract for loading and saving the current user's profile record.
 */
package com.zenrilix.desires.mvp.model;

import com.zenrilix.desires.entity.User;

import io.reactivex.Maybe;

public interface ProfileInfoModelI {
    Maybe<User> getProfile();
    void saveProfile(User user);
}
