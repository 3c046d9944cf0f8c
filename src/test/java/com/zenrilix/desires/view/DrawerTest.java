/*
 * Checks the navigation drawer that MainActivity and UserListActivity show. Its header binds the
 * signed-in user's record from the database, each entry starts one screen, and exit signs the user
 * out. Each test signs up a fresh account through TestSupport, seeds the users node, starts a
 * screen with Robolectric and drains pending work with idle before asserting.
 */
package com.zenrilix.desires.view;

import static com.zenrilix.desires.TestSupport.db;
import static com.zenrilix.desires.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.TestSupport;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.view.activity.LoginActivity;
import com.zenrilix.desires.view.activity.MainActivity;
import com.zenrilix.desires.view.activity.MapActivity;
import com.zenrilix.desires.view.activity.ProfileActivity;
import com.zenrilix.desires.view.activity.UserListActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The drawer's header and entries.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Clicks the view with the given id and returns the class name of the activity that click
     * started. Robolectric takes each started intent off its queue, so consecutive calls each see
     * only their own click's intent.
     */
    private static String opened(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void headerShowsTheUserAndEntriesOpenTheirScreens() throws Exception {
        String uid = TestSupport.signUp("ann@example.com", "secret1");
        User user = new User();
        user.name = "Ann";
        // The photo URL points at a real drawable file, so the avatar loader has an image to
        // replace the placeholder with.
        user.photo = Uri.fromFile(new File("src/main/res/drawable/man.png").getAbsoluteFile()).toString();
        db("users/" + uid).setValue(user);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();

        assertEquals("Ann", TestSupport.text(activity.findViewById(R.id.btProfile), R.id.tvName));
        ImageView avatar = activity.findViewById(R.id.ivAvatar);
        Object placeholder = avatar.getDrawable();
        // The drawable present right after startup is kept as the placeholder. The wait ends once
        // a different drawable object is set, which shows the photo was loaded asynchronously.
        TestSupport.waitFor(() -> avatar.getDrawable() != placeholder);

        assertEquals(UserListActivity.class.getName(), opened(activity, R.id.tvUsers));
        // The chat entry leads back to MainActivity itself rather than to a separate screen.
        assertEquals(MainActivity.class.getName(), opened(activity, R.id.tvChat));
        assertEquals(MapActivity.class.getName(), opened(activity, R.id.tvMap));
        assertEquals(ProfileActivity.class.getName(), opened(activity, R.id.btProfile));
    }

    @Test
    public void aClosedScreensHeaderStopsFollowingTheUser() throws Exception {
        String uid = TestSupport.signUp("ann@example.com", "secret1");
        db("users/" + uid + "/name").setValue("Ann");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        TextView name = screen.get().findViewById(R.id.btProfile).findViewById(R.id.tvName);
        // The header's TextView is held past destroy, so the later name change could reach it only
        // if a listener were still attached.
        screen.pause().stop().destroy();
        db("users/" + uid + "/name").setValue("Anna");
        idle();
        assertEquals("Ann", name.getText().toString());
    }

    @Test
    public void exitOpensSignInAsTheOnlyScreen() throws Exception {
        TestSupport.signUp("ann@example.com", "secret1");
        UserListActivity users = Robolectric.setupActivity(UserListActivity.class);
        users.findViewById(R.id.ivExit).performClick();
        Intent intent = shadowOf(users).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must match exactly: clearing the task leaves sign-in as the only screen, so
        // back cannot return to the signed-out list.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
