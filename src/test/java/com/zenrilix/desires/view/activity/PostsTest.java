/*
 * Checks the post lists on MainActivity and the desire lists on DesireListActivity against data
 * seeded in the database. setUp signs up Ann, writes one post under posts and two under her
 * user-posts, then opens MainActivity. The list helper finds the RecyclerView inside a container.
 * The names helper joins every row's tvName, each followed by a comma, so a whole list compares as
 * one string.
 */
package com.zenrilix.desires.view.activity;

import static com.zenrilix.desires.TestSupport.db;
import static com.zenrilix.desires.TestSupport.idle;
import static com.zenrilix.desires.TestSupport.read;
import static com.zenrilix.desires.TestSupport.row;
import static com.zenrilix.desires.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.TestSupport;
import com.zenrilix.desires.entity.Desire;
import com.zenrilix.desires.entity.User;
import com.firebase.ui.database.FirebaseRecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts and all desires, from the drawer's desires screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    private String uid;
    private MainActivity main;

    /**
     * Every list container holds its RecyclerView under the shared rv id, so one lookup serves all
     * three post lists.
     */
    private RecyclerView list(int container) {
        return main.findViewById(container).findViewById(R.id.rv);
    }

    private static String names(RecyclerView rv) {
        String names = "";
        // Each row is fetched through TestSupport.row before its name is read. An empty adapter
        // yields the empty string.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) names += text(row(rv, i), R.id.tvName) + ",";
        return names;
    }

    @Before
    public void setUp() throws Exception {
        uid = TestSupport.signUp("ann@example.com", "secret1");
        // An empty User is written first and then the name alone, so the record exists before its
        // name field is set.
        db("users/" + uid).setValue(new User());
        db("users/" + uid + "/name").setValue("Ann");
        Map<String, Object> post = new HashMap<>();
        post.put("name", "Other's");
        // p1 lies only under posts and has no author. p2 and p3 lie only under the user's own
        // posts, with star counts 5 and 1.
        db("posts/p1").setValue(post);
        post.put("name", "Starred");
        post.put("starCount", 5);
        db("user-posts/" + uid + "/p2").setValue(post);
        post.put("name", "Plain");
        post.put("starCount", 1);
        db("user-posts/" + uid + "/p3").setValue(post);
        main = Robolectric.setupActivity(MainActivity.class);
        idle();
    }

    @Test
    public void listsPostsAndWritesANewOne() {
        // recent holds every post, which is just p1. mine lists the user's posts in key order, p2
        // then p3. top sorts them by starCount ascending, so Plain with 1 comes before Starred
        // with 5.
        assertEquals("Other's,", names(list(R.id.recent)));
        assertEquals("Starred,Plain,", names(list(R.id.mine)));
        assertEquals("Plain,Starred,", names(list(R.id.top)));

        main.findViewById(R.id.btNewPost).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        NewPostActivity newPost = Robolectric.buildActivity(NewPostActivity.class, intent).setup().get();
        ((EditText) newPost.findViewById(R.id.etName)).setText("Fishing");
        newPost.findViewById(R.id.btSave).performClick();
        idle();

        assertTrue(newPost.isFinishing());
        Map<?, ?> posts = read("posts", Map.class);
        // Saving added exactly one key next to p1. That key must also be the post's posId, and the
        // same post must be mirrored under user-posts for its author.
        assertEquals(2, posts.size());
        for (Object key : posts.keySet()) {
            if (key.equals("p1")) continue;
            Desire written = read("posts/" + key, Desire.class);
            assertEquals("Fishing", written.name);
            assertEquals(key, written.posId);
            assertEquals(uid, written.userUid);
            assertEquals("Fishing", read("user-posts/" + uid + "/" + key, Desire.class).name);
        }
        assertTrue(names(list(R.id.recent)).contains("Fishing,"));
        assertTrue(names(list(R.id.mine)).contains("Fishing,"));
    }

    @Test
    public void recentPostsAreTheNewestHundred() {
        Map<String, Object> post = new HashMap<>();
        // The loop runs 101 times, so together with p1 there are 102 posts.
        for (int i = 0; i <= 100; i++) {
            post.put("name", "Post " + i);
            db("posts").push().setValue(post);
        }
        idle();
        FirebaseRecyclerAdapter<?, ?> recent = (FirebaseRecyclerAdapter<?, ?>) list(R.id.recent).getAdapter();
        assertEquals(100, recent.getItemCount());
        // The list keeps the last hundred by key order. Post 0 and Post 1 drop out, and Post 2
        // through Post 100 give 99 rows. p1, whose key sorts after the pushed ones, is the 100th.
        assertEquals("Post 2", ((Desire) recent.getItem(0)).name);
        assertEquals("Other's", ((Desire) recent.getItem(99)).name);
    }

    @Test
    public void eachPostListHasAHeading() {
        String[] headings = {"Recent posts", "My posts", "My top posts"};
        int[] lists = {R.id.recent, R.id.mine, R.id.top};
        for (int i = 0; i < lists.length; i++) {
            View list = main.findViewById(lists[i]);
            ViewGroup column = (ViewGroup) list.getParent();
            // Each list's heading is the view placed just before it in the same parent, so moving
            // a list away from its heading fails this check.
            assertEquals(headings[i], ((TextView) column.getChildAt(column.indexOfChild(list) - 1)).getText().toString());
        }
    }

    @Test
    public void addDesireStaysOnScreenUnderALongList() throws Exception {
        Desire desire = new Desire();
        for (int i = 0; i < 30; i++) {
            desire.name = "Desire " + i;
            db("desire/d" + i).setValue(desire);
        }
        DesireListActivity desires = Robolectric.setupActivity(DesireListActivity.class);
        // Rows appear only after the adapter loads, so the test waits for the first child before
        // measuring.
        TestSupport.waitFor(() -> desires.<RecyclerView>findViewById(R.id.rv).getChildCount() > 0);
        View add = desires.findViewById(R.id.fbDesires);
        int[] at = new int[2];
        add.getLocationInWindow(at);
        assertTrue(add.getHeight() > 0);
        // The button's bottom edge, its top in the window plus its height, must lie within the
        // decor view, so 30 rows cannot push it off screen.
        assertTrue(at[1] + add.getHeight() <= desires.getWindow().getDecorView().getHeight());
    }

    @Test
    public void allDesiresAreListedAndTheDialogAddsOne() {
        Desire desire = new Desire();
        desire.name = "Sea";
        desire.userUid = "someone";
        db("desire/d1").setValue(desire);
        desire.name = "Forest";
        desire.userUid = uid;
        db("desire/d2").setValue(desire);

        main.findViewById(R.id.btDesires).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DesireListActivity desires = Robolectric.buildActivity(DesireListActivity.class, intent).setup().get();
        idle();
        RecyclerView rv = desires.findViewById(R.id.rv);
        // All desires are listed in key order, d1 then d2, whoever owns them.
        assertEquals("Sea,Forest,", names(rv));

        desires.findViewById(R.id.fbDesires).performClick();
        idle();
        // The add button opens a DialogFragment tagged select_category, whose own view holds the
        // name field and the save button.
        DialogFragment dialog = (DialogFragment) desires.getSupportFragmentManager().findFragmentByTag("select_category");
        ((EditText) dialog.getView().findViewById(R.id.etName)).setText("River");
        dialog.getView().findViewById(R.id.btSave).performClick();
        idle();
        assertTrue(names(rv).contains("River,"));
        assertEquals(3, rv.getAdapter().getItemCount());
    }
}
