/*
 * An animal record in the Realtime Database, mapped by field name. @IgnoreExtraProperties makes
 * keys with no matching field be skipped on read. Numeric fields are boxed, so a missing key reads
 * as null rather than 0.
 */
package com.zenrilix.desires.entity;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.Map;

@IgnoreExtraProperties
public class Animal
{

    public String owner;
    public String name;
    public String photo;      // фотография пользователя
    public Map<String, UserPhoto> photoMap;  // фото животного
    public String userUid;    //uid владельца
    public Integer isAnimal;
    public String isFakeFor;
    public Double price;
    public String petId;

    public String desc;
    public Integer isShop;
    public Integer score;
    public Integer minusscore;

    public Animal() {
        // Default constructor required for calls to DataSnapshot.getValue(Animal.class)
    }

    /**
     * Sets four fields; every other field stays null.
     */
    public Animal(String name, String photo, String userUid, Integer isAnimal) {
        this.name = name;
        this.photo = photo;
        this.userUid = userUid;
        this.isAnimal =isAnimal;
    }
}
