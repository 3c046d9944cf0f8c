/*
 * Wraps the list of UserSwipe records read from JSON under the "users" key. Jackson fills the list
 * through the field annotation and skips any other keys instead of failing the read.
 */
package com.zenrilix.desires.view.adapter;

import com.zenrilix.desires.entity.UserSwipe;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSwipeHolder implements Serializable {

    @JsonProperty("users")
    private List<UserSwipe> users;

    /**
     * @return The users
     */
    public List<UserSwipe> getUsers() {
        return users;
    }

    /**
     * @param users The users
     */
    public void setUsers(List<UserSwipe> users) {
        this.users = users;
    }
}
