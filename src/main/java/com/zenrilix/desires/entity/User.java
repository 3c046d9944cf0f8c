/*
 * A user record at users/<uid> in the Realtime Database, mapped by field name; App rewrites
 * lastTimeOnline there every 30 s. Keys with no matching field are skipped on read, and boxed
 * types make absent keys null.
 */
package com.zenrilix.desires.entity;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.Map;

@IgnoreExtraProperties
public class User
{

    public String name;
    public String gender;
    public String phone;
    public String email;
    public Long lastTimeOnline;
    public Integer age;
    public String photo;      // фотография пользователя (фото основное)
    public Map<String, UserPhoto> photoMap;  // фото пользователя
    public String userUid;    //uid владельца
    public Integer isAnimal;
    public Integer isHunter;
    public Integer isDeer;
    /**
     * A Double, while the constructor takes a Long: 42L becomes 42.0, and null stays null.
     */
    public Double score;
    public Integer minusscore;
    public Integer isShop;
    public String walletnumber;   // счет
    public String walletFileName; // имя файла кошелька
    public String withdrawwallet; // счет вывода
   
    public Long countTimeOnline;

    public Map<String, Integer> likesMap;  // лайки за этого юзера

    public Map<String, UserKill> kills;

    public User() {
    }

    /**
     * Fields not among the parameters (photoMap, isAnimal, isDeer, minusscore, isShop, the three
     * wallet fields, likesMap and kills) stay null.
     */
    public User(String name, String gender, String phone, String email, Long score, Integer age, String photo, Long lastTimeOnline, String userUid, Integer isHunter, Long countTimeOnline) {
        this.name = name;
        this.gender = gender;
        this.phone = phone;
        this.email = email;
        this.score = score == null ? null : Double.valueOf(score);
        this.age = age;
        this.photo = photo;
        this.userUid = userUid;
        this.lastTimeOnline = lastTimeOnline;
        this.isHunter = isHunter;
        this.countTimeOnline = countTimeOnline;
    }
}
