/*
 * A mutable latitude and longitude pair, both starting at 0.
 */
package com.zenrilix.desires.entity;

public class InstPosition
{
    public double lat = 0;
    public double lon = 0;
}
