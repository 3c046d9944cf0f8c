/*
 * Loads server settings once into mysettings, subscribes this install to the "global" messaging
 * topic, starts location updates and ties a periodic last-online write to sign-in state. onCreate
 * registers a one-shot read of settings/address whose callback copies three fields into the
 * existing mysettings object. An auth listener starts the 30-second heartbeat from
 * updateUserOnlineLastTime on sign-in, replacing any running one, and disposes it on sign-out.
 * Until the settings read returns, every field of mysettings is null.
 */
package com.zenrilix.desires;

import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.zenrilix.desires.entity.SettingsServ;
import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.zenrilix.desires.helper.location.GeoLocationHelper;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class App extends MultiDexApplication
{
    /**
     * Tag used by every log call in this class.
     */
    private final String LOG_TAG = "@@App";
    /**
     * Stays null until onCreate builds it and starts location updates.
     */
    public GeoLocationHelper geoLocationHelper = null;
    UserDao userDao = new UserDao();
    /**
     * The loaded values are copied into this one instance rather than replacing it, so a reference
     * taken to it before the read returns still sees them.
     */
    public SettingsServ mysettings = new SettingsServ();

    // Writes the current time to the user's lastTimeOnline every 30 seconds until the user signs out
    private Disposable updateUserOnlineLastTime()
    {
        // Captured once; the lambdas below ask it for the current user again on every tick instead
        // of keeping a user object.
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // The first tick fires 30 s after subscribing, not at once. takeWhile checks for a
        // signed-in user on every tick and completes the stream, without that tick, once there
        // is none.
        return Observable.interval(30, TimeUnit.SECONDS)
                .timeInterval()
                .takeWhile(s -> firebaseAuth.getCurrentUser() != null)
                .subscribe(
                        s ->
                        {
                            Log.i(LOG_TAG, "updateUserOnlineLastTime onNext" + System.currentTimeMillis());
                            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
                            // The user is read again on each tick, so the write goes to whoever is
                            // signed in at that moment rather than to the user who started the
                            // timer.
                            String userKey = firebaseAuth.getCurrentUser().getUid();
                            // Writes epoch milliseconds to users/<uid>/lastTimeOnline, so after
                            // sign-in the first write happens about 30 s later and then every 30
                            // s.
                            databaseReference.child(AppData.FB_USERS).child(userKey).child("lastTimeOnline")
                                    .setValue(System.currentTimeMillis());
                        },
                        e -> e.printStackTrace(),
                        () -> Log.i(LOG_TAG, "onRegistrButtonClick() onCompleted")
                );
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Copies only serverAddress, walletFileName and walletnumber; the two URL fields of
        // SettingsServ are not taken over.
        ValueEventListener listenerSetup = new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                // getValue gives null when the node has no data, so the first assignment throws
                // and the catch below leaves mysettings unchanged.
                SettingsServ settings = dataSnapshot.getValue(SettingsServ.class);
                try
                {
                    mysettings.serverAddress = settings.serverAddress;
                    mysettings.walletFileName = settings.walletFileName;
                    mysettings.walletnumber = settings.walletnumber;
                }
                catch (java.lang.NullPointerException ne)
                {
                    ne.printStackTrace();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                // Getting Post failed, log a message
                Log.i(LOG_TAG, "loadPost:onCancelled", databaseError.toException());
            }
        };
        // A single-value read fires once, so a later change under settings/address is not picked
        // up until the next app start.
        FirebaseDatabase.getInstance().getReference().child("settings").child("address").addListenerForSingleValueEvent(listenerSetup);

        // The token is only logged, not stored anywhere.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d(LOG_TAG, "FCM refreshed token: " + token);
        FirebaseMessaging.getInstance().subscribeToTopic("global");

        // One-element array because the lambda below must reassign the current subscription, and
        // captured locals have to be effectively final.
        Disposable[] mDisposable = {null};

        if (geoLocationHelper == null)
        {
            geoLocationHelper = new GeoLocationHelper(getApplicationContext());
            geoLocationHelper.buildGoogleApiClient();      // стартуем прием местоположения
        }

        // Firebase calls this listener when it is registered and again on each sign-in or
        // sign-out, so it can fire several times for a user who is already signed in.
        FirebaseAuth.getInstance().addAuthStateListener(firebaseAuth ->
        {
            FirebaseUser user = firebaseAuth.getCurrentUser();
            if (user != null)
            {
                Log.i(LOG_TAG, "onAuthStateChanged signed_in user.getUid()" + user.getUid());
                // Disposing the previous heartbeat first keeps a single 30 s timer running even
                // when the listener fires repeatedly.
                if (mDisposable[0] != null)
                {
                    mDisposable[0].dispose();
                }
                mDisposable[0] = updateUserOnlineLastTime();
            }
            else
            {
                // takeWhile would end the stream on its next tick anyway; disposing here stops it
                // at once. The reference is kept, and disposing it again on a later sign-in has no
                // further effect.
                if (mDisposable[0] != null)
                {
                    mDisposable[0].dispose();
                }
                Log.i(LOG_TAG, "onAuthStateChanged signed_out");
            }
        });
    }
}
