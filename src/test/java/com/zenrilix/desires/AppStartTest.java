/*
 * Checks under Robolectric what App sets up on start: settings read from settings/address, the
 * global messaging topic in its preferences, a location helper, and a lastTimeOnline heartbeat
 * every 30 s that runs only while someone is signed in. Heartbeat timing runs on a TestScheduler
 * swapped in for RxJava's computation scheduler.
 */
package com.zenrilix.desires;

import static com.zenrilix.desires.TestSupport.db;
import static com.zenrilix.desires.TestSupport.idle;
import static com.zenrilix.desires.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * What App does when the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        // Restores the default schedulers so the test clock does not leak into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void startReadsSettingsSubscribesAndBeatsWhileSignedIn() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Map<String, Object> address = new HashMap<>();
        address.put("serverAddress", "http://shop-server.example:8080");
        address.put("walletFileName", "main.json");
        address.put("walletnumber", "0xabc");
        db("settings/address").setValue(address);
        // Running the main looper delivers the written settings to App before the asserts.
        idle();

        assertEquals("http://shop-server.example:8080", app.mysettings.serverAddress);
        assertEquals("main.json", app.mysettings.walletFileName);
        assertEquals("0xabc", app.mysettings.walletnumber);
        assertTrue(app.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE)
                .getStringSet("topics", null).contains("global"));
        assertNotNull(app.geoLocationHelper);

        TestScheduler clock = new TestScheduler();
        // Installed before signing up so that timers created from then on use this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        String uid = TestSupport.signUp("beat@example.com", "secret1");
        String online = "users/" + uid + "/lastTimeOnline";

        // Nothing at 29 s and a value at 30 s shows the first beat comes after a full period, not
        // at sign-in.
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        assertNull(read(online, Long.class));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Long first = read(online, Long.class);
        assertNotNull(first);

        // Real time moves on 5 ms so the next beat's timestamp is strictly larger, as the
        // assertion needs; the stored time does not follow the test clock.
        Thread.sleep(5);
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        Long second = read(online, Long.class);
        assertTrue(second > first);

        FirebaseAuth.getInstance().signOut();
        idle();
        // 90 s spans three periods; an unchanged value shows the beats stopped after sign-out.
        clock.advanceTimeBy(90, TimeUnit.SECONDS);
        assertEquals(second, read(online, Long.class));
    }
}
