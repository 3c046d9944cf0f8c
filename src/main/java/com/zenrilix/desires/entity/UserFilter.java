/*
 * A gender and age-range filter; the ages are primitive ints, so a bound that is never set is 0.
 */
package com.zenrilix.desires.entity;

public class UserFilter
{

    public String gender;
    public int ageFrom;
    public int ageTo;

    public UserFilter() {}
}
