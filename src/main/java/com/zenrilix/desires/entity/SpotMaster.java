/*
 * Profile of a service provider: location, procedures, contacts and login data, passed between
 * Android components as a Parcelable. The 34-argument constructor fills every field, getters
 * expose them, and five setters let the key, coordinates and availability fields change later.
 * writeToParcel writes a fixed 16-string array and SpotMaster(Parcel) reads it back by index, so
 * both lists must stay in step. The other 18 fields, including latitude, longitude, firebasekey
 * and all contact fields, are not written, so a copy rebuilt from a Parcel has them null.
 */
package com.zenrilix.desires.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SpotMaster implements Parcelable
{
    /**
     * Every field is a String, including age, coordinates and rating, so callers must parse any
     * number themselves.
     */
    private String name;
    private String phon;
    private String age;
    private String gender;
    private String opit;
    private String procedures;
    private String image;
    private String doctype;
    private String klinika;
    private String sert;
    private String address;
    /**
     * Fields are declared longitude first, but the constructor takes latitude first.
     */
    private String longitude;
    private String latitude;
    private String availableAnswer;
    private String availableLatLong;
    private String login;
    private String password;
    private String otziv;
    private String rating;
    private String firebasekey;

    private String email;
    private String desc;
    private String facebook;
    private String whatsup;
    private String vk;
    private String viber;
    private String instagram;
    private String site;
    private String city;
    private String tags;

    private String metro;
    private String grafik;
    private String salon;
    private String viezd;

    /**
     * Parameter order differs from field order: latitude comes before longitude, and most contact
     * fields sit near the end. Since every argument is a String, two swapped arguments still
     * compile, so keep the order as it is when calling.
     */
    public SpotMaster(String name, String latitude, String longitude, String age, String gender, String desc, String procedures, String image, String doctype,
                      String klinika, String availableAnswer, String availableLatLong, String opit, String sert, String address, String login, String otziv, String rating, String firebasekey,
                      String tags, String metro, String viezd, String grafik, String password, String phon, String city, String site, String instagram, String vk, String viber,
                      String facebook, String whatsup, String salon, String email)
    {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.age = age;
        this.gender = gender;
        this.desc = desc;
        this.procedures = procedures;
        this.image = image;
        this.doctype = doctype;
        this.klinika = klinika;
        this.availableAnswer = availableAnswer;
        this.availableLatLong = availableLatLong;
        this.opit = opit;
        this.sert = sert;
        this.address = address;
        this.login = login;
        this.otziv = otziv;
        this.rating = rating;
        this.firebasekey = firebasekey;

        this.tags = tags;

        this.metro = metro;
        this.viezd = viezd;
        this.grafik = grafik;
        this.password = password;
        this.phon = phon;
        this.city = city;
        this.site = site;
        this.instagram = instagram;
        this.vk = vk;
        this.viber = viber;
        this.facebook = facebook;
        this.whatsup = whatsup;
        this.salon = salon;
        this.email = email;

    }

    /**
     * Leaves all 34 fields null.
     */
    public SpotMaster() {

    }

    /**
     * readStringArray fills the given array and expects its length to equal the count that was
     * written, so the 16 here must match writeToParcel.
     */
    public SpotMaster(Parcel in)
    {
        String[] data = new String[16];
        in.readStringArray(data);
        // Index map: for example data[12] is address and data[15] is rating. Fields not assigned
        // here stay null.
        this.name = data[0];
        this.age = data[1];
        this.gender = data[2];
        this.desc = data[3];
        this.procedures = data[4];
        this.image = data[5];
        this.doctype = data[6];
        this.klinika = data[7];
        this.availableAnswer = data[8];
        this.availableLatLong = data[9];
        this.opit = data[10];
        this.sert = data[11];
        this.address = data[12];
        this.login = data[13];
        this.otziv = data[14];
        this.rating = data[15];
    }

    public String getName() {
        return name;
    }

    public String getAge()
    {
        return age;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getLogin() {
        return login;
    }

    public String getRating() {
        return rating;
    }

    public String getGender()
    {
        return gender;
    }

    public String getProcedures() {
        return procedures;
    }

    public String getImage()
    {
        return image;
    }

    public String getKlinika() {
        return klinika;
    }

    public String getDoctype() {
        return doctype;
    }

    public String getSert() {
        return sert;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAvailableAnswer() {
        return availableAnswer;
    }

    public String getAvailableLatLong() {
        return availableLatLong;
    }

    public String getFirebasekey() 	{ return firebasekey; }

    public String getOtziv() {
        return otziv;
    }

    public String getOpit() {
        return opit;
    }

    public String getAddress()
    {
        return address;
    }

    public String getvk()
    {
        return vk;
    }

    public String gettags()
    {
        return tags;
    }

    public String getmetro()
    {
        return metro;
    }

    public String getgrafik()
    {
        return grafik;
    }
    
    public String getviezd() 	{
        return viezd;
    }

    public String getemail()
    {
        return email;
    }

    public String getpassword()
    {
        return password;
    }
    
    public String getphon() 	{ return phon; }

    public String getcity()
    {
        return city;
    }

    public String getfacebook()
    {
        return facebook;
    }

    public String getwhatsup()
    {
        return whatsup;
    }

    public String getviber()
    {
        return viber;
    }

    public String getsite()
    {
        return site;
    }

    public String getinstagram()
    {
        return instagram;
    }

    public String getsalon()
    {
        return salon;
    }

    /**
     * Only firebasekey, latitude, longitude, availableAnswer and availableLatLong have setters;
     * every other field can be set only through the constructor.
     */
    public void setFirebasekey(String firebasekey) {
        this.firebasekey = firebasekey;
    }

    /**
     * Coordinates set here are not written to a Parcel, so they are lost when the object goes
     * through one.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAvailableAnswer(String availableAnswer) {
        this.availableAnswer = availableAnswer;
    }

    public void setAvailableLatLong(String availableLatLong) {
        this.availableLatLong = availableLatLong;
    }

    /**
     * createFromParcel passes the Parcel to SpotMaster(Parcel); newArray sizes the array that
     * typed-array reads need.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        @Override
        public SpotMaster createFromParcel(Parcel parcel) {
            return new SpotMaster(parcel);
        }

        @Override
        public SpotMaster[] newArray(int size) {
            return new SpotMaster[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the Parcel carries only strings and no file descriptors.
        return 0;
    }

    // Must write the same 16 fields, in the same order, that SpotMaster(Parcel) reads
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null entries are written and read back as null. Positions must match the reads; for
        // example, address is index 12 both here and in SpotMaster(Parcel).
        dest.writeStringArray(new String[] {
                this.name,
                this.age,
                this.gender,
                this.desc,
                this.procedures,
                this.image,
                this.doctype,
                this.klinika,
                this.availableAnswer,
                this.availableLatLong,
                this.opit,
                this.sert,
                this.address,
                this.login,
                this.otziv,
                this.rating});
    }
}
