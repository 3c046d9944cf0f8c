/*
 * Exercises adapters, view holders and data classes directly under Robolectric: kill codes mapped
 * to animal names and pictures, recycled rows in CustomRecyclerAdapter and AnimalRecyclerAdapter,
 * the online marker of UserHolder, MySimpleArrayAdapter icons, Parcel round trips of SpotMaster
 * and SpotSalon, and Jackson JSON of UserSwipe and UserSwipeHolder. Rows are inflated into a plain
 * FrameLayout or a RecyclerView set as the content of a bare Activity, and their text and images
 * are read back through TestSupport.text and Robolectric shadows.
 */
package com.zenrilix.desires;

import static com.zenrilix.desires.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evelinestudio.animals.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenrilix.desires.entity.SpotMaster;
import com.zenrilix.desires.entity.SpotSalon;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.entity.UserKill;
import com.zenrilix.desires.entity.UserSwipe;
import com.zenrilix.desires.view.activity.UserCardActivity;
import com.zenrilix.desires.view.adapter.AnimalRecyclerAdapter;
import com.zenrilix.desires.view.adapter.CustomRecyclerAdapter;
import com.zenrilix.desires.view.adapter.MySimpleArrayAdapter;
import com.zenrilix.desires.view.adapter.UserHolder;
import com.zenrilix.desires.view.adapter.UserSwipeHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Parts that no screen reaches yet, by the rules and branches they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own bare activity as context,
     * inflater and record of started activities.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final FrameLayout parent = new FrameLayout(activity);

    private static int picture(View row) {
        // The resource id the drawable was made from, so pictures compare as ids instead of as
        // bitmaps.
        return shadowOf(((ImageView) row.findViewById(R.id.ivPhoto)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void killCodesPickNameAndPicture() {
        String[] names = {"Lion", "Bear", "Wolf", "Fox", "Panda Elephant", "Duck Hare", "Turtle giraffe"};
        int[] pictures = {R.drawable.lev, R.drawable.med, R.drawable.volk, R.drawable.deer, R.drawable.pandaslon,
                R.drawable.utkazayc, R.drawable.cherjir};
        ArrayList<UserKill> kills = new ArrayList<>();
        // Codes 1 to 7 are known and 9 is not; the bare UserKill added after it gives a row with
        // no code set.
        for (int code : new int[] {1, 2, 3, 4, 5, 6, 7, 9}) {
            UserKill kill = new UserKill();
            kill.userkill = code;
            kills.add(kill);
        }
        kills.add(new UserKill());
        AnimalRecyclerAdapter adapter = new AnimalRecyclerAdapter(kills);
        AnimalRecyclerAdapter.ViewHolder holder = null;
        // Position i holds code i + 1, so position 4 has code 5 and must show Panda Elephant with
        // its picture; the age is 10 for every known code.
        for (int i = 0; i < 7; i++) {
            holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(names[i], text(holder.itemView, R.id.tvName));
            assertEquals(pictures[i], picture(holder.itemView));
            assertEquals("10", text(holder.itemView, R.id.tvAge));
        }
        // An unknown code and a missing one leave the row as it was.
        adapter.onBindViewHolder(holder, 7);
        adapter.onBindViewHolder(holder, 8);
        assertEquals("Turtle giraffe", text(holder.itemView, R.id.tvName));
    }

    /**
     * A list a few rows high over many items, scrolled down, so that rows are recycled.
     */
    private RecyclerView scrolled(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 400);
        // A 400 px tall list scrolled 1500 px, so rows that left the top are rebound to later
        // positions.
        rv.scrollBy(0, 1500);
        return rv;
    }

    @Test
    public void recycledRowsShowTheirOwnItemsAndOpenTheirOwnUser() {
        ArrayList<User> users = new ArrayList<>();
        ArrayList<UserKill> kills = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            User user = new User();
            user.name = "User " + i;
            user.age = 20 + i;
            user.userUid = "u" + i;
            users.add(user);
            UserKill kill = new UserKill();
            // Codes cycle 1, 2, 3, so names cycle Lion, Bear, Wolf.
            kill.userkill = i % 3 + 1;
            kills.add(kill);
        }
        RecyclerView rv = scrolled(new CustomRecyclerAdapter(users));
        // Position 0 has no holder, which proves the list really scrolled.
        assertNull(rv.findViewHolderForAdapterPosition(0));
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Each row is matched to its item by adapter position, so a recycled row still showing
            // an old item fails.
            User user = users.get(rv.getChildAdapterPosition(row));
            assertEquals(user.name, text(row, R.id.tvName));
            assertEquals(String.valueOf(user.age), text(row, R.id.tvAge));
            row.performClick();
            // getNextStartedActivity consumes the started intent, so each row's click is checked
            // on its own.
            Intent card = shadowOf(activity).getNextStartedActivity();
            assertEquals(UserCardActivity.class.getName(), card.getComponent().getClassName());
            assertEquals(user.userUid, card.getStringExtra("USER_ID"));
        }
        String[] names = {"Lion", "Bear", "Wolf"};
        rv = scrolled(new AnimalRecyclerAdapter(kills));
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Example: position 7 gives 7 % 3 = 1, code 2, Bear.
            assertEquals(names[rv.getChildAdapterPosition(row) % 3], text(row, R.id.tvName));
        }
    }

    @Test
    public void onlineMarkerShowsForTwoWholeMinutes() {
        View row = activity.getLayoutInflater().inflate(R.layout.list_row_user, parent, false);
        UserHolder holder = new UserHolder(row);
        View online = row.findViewById(R.id.ivOnline);
        User user = new User();
        user.name = "Bob";
        holder.bind(user);
        // Until isShop is set, bind leaves the name empty.
        assertEquals("", text(row, R.id.tvName));

        user.isShop = 0;
        long now = System.currentTimeMillis();
        // 179 s ago shows the marker and 181 s ago hides it, so the cut-off lies between them; a
        // time 60 s in the future still counts as online.
        long[] seen = {now - 179_000, now - 181_000, now + 60_000};
        int[] shown = {View.VISIBLE, View.INVISIBLE, View.VISIBLE};
        for (int i = 0; i < seen.length; i++) {
            user.lastTimeOnline = seen[i];
            holder.bind(user);
            assertEquals(shown[i], online.getVisibility());
        }
        // A null lastTimeOnline hides the marker instead of failing.
        user.lastTimeOnline = null;
        holder.bind(user);
        assertEquals(View.INVISIBLE, online.getVisibility());
        assertEquals("Bob", text(row, R.id.tvName));
        row.performClick();
        assertEquals(UserCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        User unflagged = new User();
        unflagged.name = "Cid";
        // Rebinding the same holder to a user without isShop must undo the earlier name and click.
        holder.bind(unflagged);
        assertEquals("", text(row, R.id.tvName));
        row.performClick();
        // No activity started proves the earlier click listener did not carry over.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void iconsFollowTheNamePrefix() {
        String[] values = {"iPhone 4", "iphone", "Windows7 Pro", "Solaris", "Linux"};
        // Lowercase iphone gets the other icon, so the name check is case-sensitive.
        int[] icons = {R.drawable.man, R.drawable.deer, R.drawable.man, R.drawable.man, R.drawable.deer};
        MySimpleArrayAdapter adapter = new MySimpleArrayAdapter(activity, values);
        for (int i = 0; i < values.length; i++) {
            View row = adapter.getView(i, null, parent);
            assertEquals(values[i], text(row, R.id.label));
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(android.support.v4.R.id.icon)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void parcelsKeepTheirFieldsInOrder() {
        // All 34 constructor arguments are distinct, so a swapped pair in the write or read order
        // shows up as a mismatch.
        String[] v = new String[34];
        for (int i = 0; i < v.length; i++) v[i] = "v" + i;
        SpotMaster master = new SpotMaster(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12],
                v[13], v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22], v[23], v[24], v[25], v[26], v[27],
                v[28], v[29], v[30], v[31], v[32], v[33]);
        Parcel parcel = Parcel.obtain();
        master.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first written field.
        parcel.setDataPosition(0);
        SpotMaster copy = (SpotMaster) SpotMaster.CREATOR.createFromParcel(parcel);
        assertEquals(master.getName(), copy.getName());
        assertEquals(master.getGender(), copy.getGender());
        assertEquals(master.getProcedures(), copy.getProcedures());
        assertEquals(master.getAvailableLatLong(), copy.getAvailableLatLong());
        assertEquals(master.getAddress(), copy.getAddress());
        assertEquals(master.getRating(), copy.getRating());
        // Latitude and firebasekey come back null on the copy.
        assertNull(copy.getLatitude());
        assertNull(copy.getFirebasekey());

        SpotSalon salon = new SpotSalon("name", "1.5", "2.5", "desc", "procedures", "long", "image", "short");
        parcel = Parcel.obtain();
        salon.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SpotSalon salonCopy = (SpotSalon) SpotSalon.CREATOR.createFromParcel(parcel);
        assertEquals("desc", salonCopy.getDesc());
        assertEquals("long", salonCopy.getLongdesc());
        assertEquals("short", salonCopy.getShortProcedures());
        assertNull(salonCopy.getLatitude());
    }

    @Test
    public void swipeUsersReadAndWriteTheirJson() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        UserSwipe swipe = new UserSwipe("male", "Bob", null, "u2", Collections.singletonMap("u3", 1));
        // The null photo is left out of the JSON and the likes map is written under mapLikes.
        assertEquals("{\"gender\":\"male\",\"name\":\"Bob\",\"userUid\":\"u2\",\"mapLikes\":{\"u3\":1}}",
                mapper.writeValueAsString(swipe));

        UserSwipeHolder holder = mapper.readValue(
                "{\"users\":[{\"gender\":\"fem\",\"name\":\"Ann\",\"photo\":\"p\",\"userUid\":\"u1\"}],\"page\":2}",
                UserSwipeHolder.class);
        assertEquals("Ann", holder.getUsers().get(0).getName());
        assertEquals("fem", holder.getUsers().get(0).getGender());
        // An empty object leaves users null, not an empty list.
        assertNull(mapper.readValue("{}", UserSwipeHolder.class).getUsers());
    }
}
