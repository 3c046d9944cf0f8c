/*
 * Server settings record read from the database; App copies only serverAddress, walletFileName and
 * walletnumber into App.mysettings.
 */
package com.zenrilix.desires.entity;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class SettingsServ
{

    public String serverAddress;
    public String walletFileName;
    public String walletnumber;

    public String WALLET_URL;
    public String BUY_ANIMAL_URL;

}
