/*
 * Checks the map screen in two settings: reached from the drawer's Map entry inside MapActivity,
 * and hosted alone in a bare FragmentActivity with one SpotMaster passed as an argument. In both,
 * the MapFragment's map field is read for the camera target, and ShadowAlertDialog reports whether
 * the start dialog appeared. Every test starts signed in and with location permission, both set up
 * in setUp.
 */
package com.zenrilix.desires.view;

import static com.zenrilix.desires.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.TestSupport;
import com.zenrilix.desires.entity.SpotMaster;
import com.zenrilix.desires.view.activity.MainActivity;
import com.zenrilix.desires.view.activity.MapActivity;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * The salon and master map, from the drawer's Map entry, and its one-pin mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    /**
     * Both tests need a signed-in account and granted location permission before any map screen is
     * built.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.signUp("ann@example.com", "secret1");
        TestSupport.grantLocation();
    }

    @Test
    public void drawerEntryOpensTheMapWithItsDialogAndTapHidesPopups() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tvMap).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent recorded from the drawer click is replayed into a new MapActivity, because
        // Robolectric records started activities without launching them.
        MapActivity screen = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        idle();

        // The MapFragment is nested: it sits in the child fragment manager of the first top-level
        // fragment, under the mapFragment id.
        MapFragment map = (MapFragment) screen.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.mapFragment);
        assertEquals(new LatLng(37.15, 45), map.map.getCameraPosition().target);
        // Opening from the drawer shows a dialog straight away. In the one-pin mode below, no
        // dialog may be showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("титл", shadowOf(dialog).getTitle().toString());

        View popup = screen.findViewById(R.id.container_popupmaster);
        // A click on the map container's first child counts as a map tap. It must hide the master
        // popup as INVISIBLE, not GONE.
        popup.setVisibility(View.VISIBLE);
        ((ViewGroup) map.getView().findViewById(R.id.container_map)).getChildAt(0).performClick();
        assertEquals(View.INVISIBLE, popup.getVisibility());
    }

    @Test
    public void spotmasterArgumentShowsThatOnePin() {
        // Only name, latitude and longitude are set, with the coordinates given as strings. Every
        // other field is null, so the fragment must cope with an otherwise empty spot.
        SpotMaster spot = new SpotMaster("Salon Rosa", "50.45", "30.52", null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null);
        Bundle args = new Bundle();
        args.putParcelable("spotmaster", spot);
        MapFragment map = new MapFragment();
        map.setArguments(args);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        idle();

        ArrayList<View> pins = new ArrayList<>();
        // Pins are found by content description, so exactly one match for the spot's name shows it
        // was drawn once.
        host.getWindow().getDecorView().findViewsWithText(pins, "Salon Rosa", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, pins.size());
        // The string coordinates 50.45 and 30.52 must end up parsed into the camera target.
        assertEquals(new LatLng(50.45, 30.52), map.map.getCameraPosition().target);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        pins.get(0).performClick();
        idle();
        // Clicking the only pin must leave it attached to the window, so the tap neither removes
        // it nor tears down the screen.
        assertTrue(pins.get(0).isAttachedToWindow());
    }
}
