/*
 * Declares the profile-info screen's view: name, phone, age and gender as text, plus closing the
 * screen.
 */
package com.zenrilix.desires.mvp.view;

public interface ProfileInfoViewI {

    void finish();

    String getName();

    String getPhone();

    String getAge();

    String getGender();

    void setName(String name);

    void setPhone(String number);

    void setAge(String age);

    void setGender(String gender);

}
