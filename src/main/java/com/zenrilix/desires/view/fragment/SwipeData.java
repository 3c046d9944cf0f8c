/*
 * Holds one user's display data for swiping: gender, name, photo URL and id, set once in the
 * constructor and only readable afterwards.
 */
package com.zenrilix.desires.view.fragment;

public class SwipeData {

    private String photo; // URL фото пользователя
    private String name; // Имя пользователя
    private String gender; // Пол пользователя
    private String userId; // Id пользователя

    /**
     * Arguments come in the order gender, name, photo, userId, which differs from the field order,
     * so callers must pass them in this sequence.
     */
    public SwipeData(String gender, String name, String photo, String userId) {
        this.gender = gender;
        this.name = name;
        this.photo = photo;
        this.userId = userId;
    }


    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUserId() {
        return userId;
    }

}
