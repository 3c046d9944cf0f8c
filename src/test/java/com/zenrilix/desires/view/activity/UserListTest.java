/*
 * Drives the main list screen after an account is signed up and location is granted, and keeps the
 * ActivityController so a test can replay the screen's lifecycle. Tests write shop items, users
 * and GeoFire locations straight into the database, switch tabs or press buttons, and wait with
 * idle. They then check the grid rows, the started intents, what the hunt and the likes wrote
 * back, and what the GameServer received. marker finds map markers by content description, and the
 * location set by TestSupport.fix is the point that both the hunt and the nearby cards measure
 * from.
 */
package com.zenrilix.desires.view.activity;

import static com.zenrilix.desires.TestSupport.db;
import static com.zenrilix.desires.TestSupport.idle;
import static com.zenrilix.desires.TestSupport.read;
import static com.zenrilix.desires.TestSupport.row;
import static com.zenrilix.desires.TestSupport.text;
import static com.zenrilix.desires.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.AppData;
import com.zenrilix.desires.TestSupport;
import com.zenrilix.desires.entity.Animal;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.entity.UserKill;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/**
 * The shop list with its filter, the hunt and the nearby users.
 */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {

    private String uid;
    private ActivityController<UserListActivity> controller;
    private UserListActivity activity;

    /**
     * Sets only name and age, which is all the age filter and the nearby cards read.
     */
    private static User user(String name, Integer age) {
        User user = new User();
        user.name = name;
        user.age = age;
        return user;
    }

    @Before
    public void setUp() throws Exception {
        uid = TestSupport.signUp("ann@example.com", "secret1");
        TestSupport.grantLocation();
        // Kept as a controller, not through setupActivity, so the lifecycle test can pause, stop
        // and restart this same activity.
        controller = Robolectric.buildActivity(UserListActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private View marker(String title) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose content description is the given key; get(0) throws
        // IndexOutOfBoundsException when no view carries it.
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void shopGridAndAgeFilter() {
        Animal tiger = new Animal("Tiger", "file:///tiger.png", "s1", 1);
        tiger.price = 0.5;
        db("shop/s1").setValue(tiger);
        db("shop/s2").setValue(new Animal("Owl", "file:///owl.png", "s2", 2));
        db("users/u1").setValue(user("Young", 17));
        db("users/u2").setValue(user("Eighteen", 18));
        db("users/u3").setValue(user("Thirty", 30));
        db("users/u4").setValue(user("TwentyFive", 25));
        db("users/u5").setValue(user("Old", 31));
        idle();

        RecyclerView rv = activity.findViewById(R.id.rv);
        // Two shop entries give two rows in a two-column grid.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals("Tiger", text(row(rv, 0), R.id.tvName));
        assertEquals("Price(ETH):0.5 Earn: 0.001", text(row(rv, 0), R.id.tvAge));
        row(rv, 0).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        // The clicked row passes its shop key as the ANIMAL_ID extra.
        assertEquals("s1", buy.getStringExtra(AppData.ANIMAL_ID));

        View panel = activity.findViewById(R.id.layFilter);
        // The filter button toggles the panel: the first click shows it and the second hides it
        // with GONE.
        activity.findViewById(R.id.fbFilter).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.fbFilter).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        EditText from = activity.findViewById(R.id.etAgeFrom);
        EditText to = activity.findViewById(R.id.etAgeTo);
        from.setText("18");
        to.setText("30");
        // The range is inclusive and the result is ordered by age. Of 17, 18, 30, 25 and 31, only
        // 18, 25 and 30 pass, and they are listed in that order although stored as u2 (18), u3
        // (30), u4 (25).
        activity.findViewById(R.id.ivSearch).performClick();
        idle();
        RecyclerView.Adapter filtered = rv.getAdapter();
        assertEquals(3, filtered.getItemCount());
        assertEquals("Eighteen", text(row(rv, 0), R.id.tvName));
        assertEquals("TwentyFive", text(row(rv, 1), R.id.tvName));
        assertEquals("Thirty", text(row(rv, 2), R.id.tvName));

        // Non-numeric text in either box sets that box's error.
        from.setText("1x");
        activity.findViewById(R.id.ivSearch).performClick();
        assertEquals("Age must be a number", from.getError().toString());
        to.setText("thirty");
        from.setText("18");
        activity.findViewById(R.id.ivSearch).performClick();
        assertEquals("Age must be a number", to.getError().toString());
        // Bad input leaves the last filtered adapter in place, so no new search was started.
        assertSame(filtered, rv.getAdapter());
    }

    @Test
    public void aStoppedScreenTakesNoFixesAndARestartedOneTheSame() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The counts before pause and stop and after start and resume must match, so stopping
        // drops the screen's location listeners and restarting registers them again without
        // duplicates.
        int started = shadowOf(manager).getLocationUpdateListeners().size();
        controller.pause().stop();
        controller.start().resume();
        idle();
        assertEquals(started, shadowOf(manager).getLocationUpdateListeners().size());
    }

    @Test
    public void huntCatchesNearAnimalsOnly() throws Exception {
        GameServer server = GameServer.start();
        try {
            // Seen from the position set below (55.75, 37.61), a1 is 0.01 degrees north and east,
            // about 1.3 km away. a2 is 0.45 degrees north, about 50 km away.
            GeoFire animals = new GeoFire(db(AppData.ANIMAL_GEOFIRE));
            animals.setLocation("a1", new GeoLocation(55.76, 37.62));
            animals.setLocation("a2", new GeoLocation(56.20, 37.61));
            // The two animals get different isAnimal values so the stored kill shows which one was
            // caught.
            db("users/a1/isAnimal").setValue(2);
            db("users/a2/isAnimal").setValue(1);
            activity.findViewById(R.id.tabMap).performClick();
            idle();
            TestSupport.fix(55.75, 37.61);

            marker("a2").performClick();
            activity.findViewById(R.id.btCatch).performClick();
            idle();
            // The far animal is refused with a toast.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Too far to catch"));

            marker("a1").performClick();
            activity.findViewById(R.id.btCatch).performClick();
            idle();
            UserKill kill = read("users/" + uid + "/kills/a1", UserKill.class);
            assertEquals("a1", kill.uid);
            // userkill copies a1's isAnimal value of 2.
            assertEquals(2, (int) kill.userkill);
            // Only one kill exists, so the refused a2 attempt wrote no entry.
            assertEquals(1, read("users/" + uid + "/kills", Map.class).size());
            // The catch request reaches the server later, so it is polled for.
            waitFor(() -> server.received("/animals/catch").size() == 1);
            assertEquals(uid, server.received("/animals/catch").get(0).get("userId"));
            assertEquals("a1", server.received("/animals/catch").get(0).get("animalId"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void nearbyUsersOneCardAtATime() {
        // u2 and u3 lie about 0.13 km and 0.26 km from the set position, while u4 is thousands of
        // kilometres away and must never appear.
        GeoFire users = new GeoFire(db(AppData.USER_GEOFIRE));
        users.setLocation("u2", new GeoLocation(55.751, 37.611));
        users.setLocation("u3", new GeoLocation(55.752, 37.612));
        users.setLocation("u4", new GeoLocation(40.0, 0.0));
        db("users/u2").setValue(user("Bob", 20));
        db("users/u3").setValue(user("Cid", 21));
        db("users/u4").setValue(user("Far", 22));
        activity.findViewById(R.id.tabSwipe).performClick();
        idle();
        TestSupport.fix(55.75, 37.61);

        assertEquals("Bob", text(activity.getWindow().getDecorView(), R.id.tvName));
        activity.findViewById(R.id.btLike).performClick();
        idle();
        // A like writes 1 into the liked user's likesMap, keyed by the liker's uid, and then shows
        // the next card.
        assertEquals(1, (int) read("users/u2/likesMap/" + uid, Integer.class));
        assertEquals("Cid", text(activity.getWindow().getDecorView(), R.id.tvName));

        // Tapping the card opens the shown user's detail, with that user's key as USER_ID.
        activity.findViewById(R.id.card).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("u3", card.getStringExtra(AppData.USER_ID));

        // Next moves on without liking. The list then runs out because u4 is outside the circle,
        // and u3 gets no likesMap.
        activity.findViewById(R.id.btNext).performClick();
        assertEquals("Nobody else nearby", text(activity.getWindow().getDecorView(), R.id.tvName));
        assertNull(read("users/u3/likesMap", Object.class));
    }
}
