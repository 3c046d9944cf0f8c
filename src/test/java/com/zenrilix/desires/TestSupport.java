/*
 * Static helpers shared by the Robolectric tests: running the main looper, reading and writing the
 * database through FirebaseDatabase, signing up accounts, granting location permission and pushing
 * simulated GPS positions. Most helpers end by running the main looper, so callbacks posted to it
 * have run before the caller asserts.
 */
package com.zenrilix.desires;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * What the tests share: the main looper, the stand-in database and accounts, location fixes.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void idle() {
        // Runs only messages already due; delayed ones wait, which is what waitFor and row are
        // for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, and the clock that delayed messages wait for, until the condition
     * holds, for work that crosses background threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 10 s real-time budget; each round moves the looper clock 50 ms and sleeps 20 ms so
        // background threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            // Checked after the condition, so a condition met in the last round still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * The row view at position, as the screen lays it out (lists in scroll views show all rows).
     */
    public static View row(RecyclerView rv, int position) {
        // The 50 ms lets pending layout passes run first; a position that was not laid out has no
        // holder and throws here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /**
     * The stored value at path, as the app's own single reads see it.
     */
    public static <T> T read(String path, Class<T> type) {
        // An array lets the anonymous listener, which can only capture effectively final locals,
        // hand back the result.
        Object[] value = {null};
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Running the looper delivers the single-value callback; if it has not run by then, null
        // is returned.
        idle();
        return type.cast(value[0]);
    }

    /**
     * Creates an account, which signs it in, and returns its uid.
     */
    public static String signUp(String email, String password) throws Exception {
        // The returned task is ignored; completion is awaited by polling for a current user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    public static void grantLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Static, so it keeps growing across tests in the same JVM.
     */
    private static long fixClock;

    /**
     * A device fix, delivered to every location listener; fixes are spaced past the app's
     * 5 s update interval.
     */
    public static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Each position's elapsed time moves on 10 s, so the third call carries 30 s.
        fixClock += TimeUnit.SECONDS.toNanos(10);
        location.setElapsedRealtimeNanos(fixClock);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Goes to every listener registered with the LocationManager; the idle after it runs their
        // callbacks.
        shadowOf(manager).simulateLocation(location);
        idle();
    }
}
