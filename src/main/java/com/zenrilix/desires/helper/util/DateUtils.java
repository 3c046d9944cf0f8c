/*
 * Subtracts the given year from the device's current calendar year; a future year gives a negative
 * result.
 */
package com.zenrilix.desires.helper.util;

import java.util.Calendar;

public class DateUtils {

    public static int getYearCount(int year) {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) - year;
    }
}
