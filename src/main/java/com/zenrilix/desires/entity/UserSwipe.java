/*
 * A short user card converted to and from JSON with Jackson. NON_NULL leaves null properties out
 * of the output. gender, name, photo and userUid are written first in the listed order; mapLikes
 * is not in that list and follows them. Each property is bound by matching @JsonProperty names on
 * its field, getter and setter.
 */
package com.zenrilix.desires.entity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(
        {
                "gender",
                "name",
                "photo",
                "userUid"
        })
public class UserSwipe
{

    @JsonProperty("gender")
    private String gender;
    @JsonProperty("name")
    private String name;
    @JsonProperty("photo")
    private String photo;
    @JsonProperty("userUid")
    private String userUid;
    // Starts empty, but the five-argument constructor and setMapLikes store the given map
    // reference as is, which may be null; a null map is then left out of the JSON.
    Map<String, Integer> mapLikes = new HashMap<>();
    private final static long serialVersionUID = 1976891630350005724L;

    /**
     * No args constructor for use in serialization
     */
    public UserSwipe() {
    }

    // Arguments come as gender, name, photo, userUid and are assigned in a different order, but
    // each one lands on its own field.
    public UserSwipe(String gender, String name, String photo, String userUid, Map<String, Integer> mapLikes) {
        super();
        this.name = name;
        this.gender = gender;
        this.photo = photo;
        this.userUid = userUid;
        this.mapLikes = mapLikes;
    }

    @JsonProperty("gender")
    public String getGender() {
        return gender;
    }

    @JsonProperty("mapLikes")
    public Map<String, Integer> getMapLikes() {
        return mapLikes;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("photo")
    public String getPhoto() {
        return photo;
    }

    @JsonProperty("userUid")
    public String getUserUid() {
        return userUid;
    }


    @JsonProperty("gender")
    public void setGender(String gender) {
        this.gender = gender;
    }

    @JsonProperty("mapLikes")
    public void setMapLikes(Map<String, Integer> mapLikes) {
        this.mapLikes = mapLikes;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("photo")
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @JsonProperty("userUid")
    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

}
