/*
 * Constants shared across the app: database node and child names, lookup keys, server endpoints
 * and one numeric limit. App builds its users/<uid>/lastTimeOnline path from FB_USERS.
 */
package com.zenrilix.desires;

public class AppData
{
    public static final String LOG_TAG = "@@";

    public static final String FILE_UPLOAD_URL_USER_PHOTO = "/home/ubuntu/";

    // Photo server address; the desires.userfoto.url system property points it elsewhere
    public static final String USERFOTO_URL = System.getProperty("desires.userfoto.url", "http://203.0.113.10:8080/dating2/user");
    /**
     * The four animal endpoints share one host, so moving that server means editing each of them.
     */
    public static final String ADOPT_ANIMAL_URL = "http://shop-server.example:8080/animals/adopt";
    public static final String WALLET_URL = "http://shop-server.example:8080/animals/createwal";
    public static final String BUY_ANIMAL_URL = "http://shop-server.example:8080/animals/checkbalance";
    public static final String CATCH_ANIMAL_URL = "http://shop-server.example:8080/animals/catch";

    /**
     * Top-level node names in the Realtime Database.
     */
    public static final String FB_USERS = "users";

    public static final String FB_DESIRE ="desire";

    public static final String FB_ANIMALS = "animals";

    /**
     * Two separate location index nodes, one for animals and one for users.
     */
    public static final String ANIMAL_GEOFIRE = "animalgeofire";
    public static final String USER_GEOFIRE = "geofire";

    public static final String FB_SHOP="shop";

    public static final String USER_ID ="USER_ID";
    public static final String ANIMAL_ID ="ANIMAL_ID";

    /**
     * These child keys match field names in User (email, name, age, phone, gender, photoMap),
     * except born_date, which User has no field for.
     */
    public static final String FB_USER_EMAIL="email";
    public static final String FB_USER_NAME="name";
    public static final String FB_USER_AGE="age";
    public static final String FB_USER_PHONE="phone";
    public static final String FB_USER_GENDER="gender";
    public static final String FB_USER_PHOTO_MAP="photoMap";
    public static final String FB_USER_BORN_DATE="born_date";

    //для связи user userid
    public static final String USER_USER_UID = "userUid";

    public static final String FB_KILLS = "kills";

    public static final Integer SHOOT_DISTANCE = 30000;

}
