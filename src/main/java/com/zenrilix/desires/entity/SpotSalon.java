/*
 * A salon listing with name, short and long descriptions, procedures, image and coordinates,
 * passed as a Parcelable. writeToParcel writes six strings in a fixed order that SpotSalon(Parcel)
 * reads back by index. Latitude and longitude are not among them, so a copy rebuilt from a Parcel
 * has null coordinates.
 */
package com.zenrilix.desires.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SpotSalon implements Parcelable
{
    private String name;
    private String desc;
    private String procedures;
    private String longdesc;
    private String image;
    private String shortProcedures;

    private String longitude;
    private String latitude;

    /**
     * Takes latitude before longitude; all arguments are Strings, so swapped arguments still
     * compile.
     */
    public SpotSalon(String name, String latitude, String longitude, String desc, String procedures, String longdesc, String image, String shortProcedures)
    {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.desc = desc;
        this.procedures = procedures;
        this.longdesc = longdesc;
        this.image = image;
        this.shortProcedures = shortProcedures;
    }

    /**
     * Leaves every field null.
     */
    public SpotSalon()
    {
    }

    /**
     * The array length of 6 must equal the count writeToParcel writes; index 0 is name and index 5
     * is shortProcedures.
     */
    public SpotSalon(Parcel in)
    {
        String[] data = new String[6];
        in.readStringArray(data);
        this.name = data[0];
        this.desc = data[1];
        this.procedures = data[2];
        this.longdesc = data[3];
        this.image = data[4];
        this.shortProcedures = data[5];
    }

    public String getName()
    {
        return name;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getProcedures()
    {
        return procedures;
    }

    public String getLongdesc()
    {
        return longdesc;
    }

    public String getImage()
    {
        return image;
    }

    public String getShortProcedures()
    {
        return shortProcedures;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        @Override
        public SpotSalon createFromParcel(Parcel parcel) {
            return new SpotSalon(parcel);
        }

        @Override
        public SpotSalon[] newArray(int size) {
            return new SpotSalon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in SpotSalon(Parcel); a new field has to be added at the
        // same index in both places, and the array size above raised to match.
        dest.writeStringArray(new String[] {
                this.name,
                this.desc,
                this.procedures,
                this.longdesc,
                this.image,
                this.shortProcedures});
    }
}
