/*
 * Holds one string set at construction; with no getter, only code in the same package can read it.
 */
package com.zenrilix.desires.entity;

public class LastWinNumber
{
    String lastWinNumber;       // номер победителя последней лотереи

    public LastWinNumber(String lastWinNumber){
        this.lastWinNumber = lastWinNumber;
    }
}
