/*
 * Checks ProfileActivity's four parts, each a container found by id. These are the info form, the
 * photo grid, the user's own desires, and pay with the wallet and the list of catches. setUp signs
 * up Ann and writes a full user record with two photos and two catches. It then writes two desires
 * of hers and one of someone else, and builds the activity through a controller kept so a test can
 * destroy it. The part and list helpers look up a container and the rv list inside it.
 */
package com.zenrilix.desires.view.activity;

import static com.zenrilix.desires.TestSupport.db;
import static com.zenrilix.desires.TestSupport.idle;
import static com.zenrilix.desires.TestSupport.read;
import static com.zenrilix.desires.TestSupport.row;
import static com.zenrilix.desires.TestSupport.text;
import static com.zenrilix.desires.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.AppData;
import com.zenrilix.desires.TestSupport;
import com.zenrilix.desires.entity.Desire;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.entity.UserKill;
import com.zenrilix.desires.entity.UserPhoto;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The profile screen's info, photos, desires, wallet and catches.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private String uid;
    private ActivityController<ProfileActivity> controller;
    private ProfileActivity activity;

    private static UserPhoto photo(String url) {
        UserPhoto photo = new UserPhoto();
        photo.url = url;
        return photo;
    }

    /**
     * The animal id goes into uid and the catch code into userkill, the same pair of fields the
     * sell test writes directly.
     */
    private static UserKill kill(String animalId, int code) {
        UserKill kill = new UserKill();
        kill.uid = animalId;
        kill.userkill = code;
        return kill;
    }

    private static Desire desire(String name, String userUid) {
        Desire desire = new Desire();
        desire.name = name;
        desire.userUid = userUid;
        return desire;
    }

    @Before
    public void setUp() throws Exception {
        uid = TestSupport.signUp("ann@example.com", "secret1");
        User user = new User();
        user.name = "Ann";
        user.phone = "+111";
        user.email = "ann@example.com";
        user.age = 30;
        user.gender = "male";
        user.walletnumber = "0xwallet";
        user.withdrawwallet = "0xout";
        user.photoMap = new HashMap<>();
        user.photoMap.put("p1", photo("file:///p1.png"));
        user.photoMap.put("p2", photo("file:///p2.png"));
        user.kills = new HashMap<>();
        user.kills.put("a1", kill("a1", 1));
        user.kills.put("a3", kill("a3", 3));
        db("users/" + uid).setValue(user);
        db("desire/d1").setValue(desire("Sea", uid));
        db("desire/d2").setValue(desire("Mountains", uid));
        db("desire/d3").setValue(desire("Not mine", "someone"));
        // The controller is kept, not just the activity, so aClosedProfileStopsListening can drive
        // the activity through pause, stop and destroy.
        controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private View part(int container) {
        return activity.findViewById(container);
    }

    private RecyclerView list(int container) {
        return part(container).findViewById(R.id.rv);
    }

    @Test
    public void infoIsShownAndSavedWithoutErasingTheRest() {
        View info = part(R.id.info);
        assertEquals("Ann", text(info, R.id.etName));
        assertEquals("+111", text(info, R.id.etPhone));
        assertEquals("30", text(info, R.id.etAge));
        assertTrue(((RadioButton) info.findViewById(R.id.rbMale)).isChecked());

        ((EditText) info.findViewById(R.id.etName)).setText("Anna");
        ((EditText) info.findViewById(R.id.etPhone)).setText("+222");
        ((EditText) info.findViewById(R.id.etAge)).setText("31");
        info.findViewById(R.id.rbFem).performClick();
        // Saving must keep email and walletnumber at their setUp values even though the test types
        // only name, phone, age and gender.
        info.findViewById(R.id.btSave).performClick();
        idle();
        User saved = read("users/" + uid, User.class);
        assertEquals("Anna", saved.name);
        assertEquals("+222", saved.phone);
        assertEquals(31, (int) saved.age);
        assertEquals("fem", saved.gender);
        assertEquals("ann@example.com", saved.email);
        assertEquals("0xwallet", saved.walletnumber);

        ((EditText) info.findViewById(R.id.etAge)).setText("thirty");
        // Non-numeric age text is saved as 0, rather than keeping the earlier 31.
        info.findViewById(R.id.btSave).performClick();
        idle();
        assertEquals(0, (int) read("users/" + uid + "/age", Integer.class));
    }

    @Test
    public void typedInfoOutlivesTheOnlineHeartbeat() {
        View info = part(R.id.info);
        ((EditText) info.findViewById(R.id.etName)).setText("Anna");
        // Writing lastTimeOnline changes the user node the form reads. The name that was typed but
        // not saved must not be overwritten by that update.
        db("users/" + uid + "/lastTimeOnline").setValue(System.currentTimeMillis());
        idle();
        assertEquals("Anna", text(info, R.id.etName));
    }

    @Test
    public void aNewAccountWithoutARecordFillsNothing() throws Exception {
        // Signing out and creating bob, who has no users record, must not clear the form: it keeps
        // Ann's values.
        FirebaseAuth.getInstance().signOut();
        TestSupport.signUp("bob@example.com", "secret1");
        idle();
        assertEquals("Ann", text(part(R.id.info), R.id.etName));
    }

    @Test
    public void aClosedProfileStopsListening() throws Exception {
        EditText name = part(R.id.info).findViewById(R.id.etName);
        RecyclerView.Adapter<?> photos = list(R.id.photos).getAdapter();
        RecyclerView.Adapter<?> kills = list(R.id.pay).getAdapter();
        RecyclerView.Adapter<?> desires = list(R.id.desires).getAdapter();
        // Views and adapters are captured first, then the activity is destroyed. After that, four
        // data paths change and Ann signs in again. The name staying Ann and every count staying
        // at 2 show that each listener was removed, including any tied to sign-in.
        controller.pause().stop().destroy();
        db("users/" + uid + "/name").setValue("Anna");
        db("users/" + uid + "/photoMap/p3").setValue(photo("file:///p3.png"));
        db("users/" + uid + "/kills/a5").setValue(kill("a5", 5));
        db("desire/d4").setValue(desire("Lake", uid));
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "secret1");
        idle();
        assertEquals("Ann", name.getText().toString());
        assertEquals(2, photos.getItemCount());
        assertEquals(2, kills.getItemCount());
        assertEquals(2, desires.getItemCount());
    }

    @Test
    public void pickedPhotoIsStoredListedAndBecomesTheAvatar() throws Exception {
        RecyclerView photos = list(R.id.photos);
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());

        part(R.id.photos).findViewById(R.id.btAdd).performClick();
        // The add button starts an activity for a result. Feeding back a file URI for a drawable
        // acts as picking that image.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = new File("src/main/res/drawable/med.png").getAbsoluteFile();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Uploading and listing happen asynchronously, so the test waits until the grid counts the
        // third photo.
        waitFor(() -> photos.getAdapter().getItemCount() == 3);

        String avatar = read("users/" + uid + "/photo", String.class);
        // The avatar URL must lead to a local file whose length equals the picked file's length.
        assertEquals(file.length(), new File(Uri.parse(avatar).getPath()).length());
        boolean listed = false;
        for (Object stored : read("users/" + uid + "/photoMap", Map.class).values()) {
            // The new avatar must also appear among the photoMap entries, found by comparing each
            // entry's url field.
            listed |= avatar.equals(((Map<?, ?>) stored).get("url"));
        }
        assertTrue(listed);
    }

    @Test
    public void ownDesiresAreListedAndTheDialogAddsOne() {
        RecyclerView desires = list(R.id.desires);
        // Only d1 and d2 belong to Ann, so d3 is left out, the list counts 2, and Sea comes first.
        assertEquals(2, desires.getAdapter().getItemCount());
        assertEquals("Sea", text(row(desires, 0), R.id.tvName));

        part(R.id.desires).findViewById(R.id.fbDesires).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("select_category");
        ((EditText) dialog.getView().findViewById(R.id.etName)).setText("Forest");
        dialog.getView().findViewById(R.id.btSave).performClick();
        idle();
        assertEquals(3, desires.getAdapter().getItemCount());
        String names = "";
        for (int i = 0; i < 3; i++) names += text(row(desires, i), R.id.tvName) + ",";
        // The new desire's row position is not fixed, so its name is searched among all three
        // rows. The joined names serve as the failure message.
        assertTrue(names, names.contains("Forest,"));
    }

    @Test
    public void walletAndCatchesAreShownAndUsed() {
        View pay = part(R.id.pay);
        RecyclerView kills = list(R.id.pay);
        assertEquals(2, kills.getAdapter().getItemCount());
        // In key order, catch a1 with code 1 shows as Lion, and a3 with code 3 shows as Wolf.
        assertEquals("Lion", text(row(kills, 0), R.id.tvName));
        assertEquals("Wolf", text(row(kills, 1), R.id.tvName));
        row(kills, 1).performClick();
        Intent sell = shadowOf(activity).getNextStartedActivity();
        assertEquals(SellActivity.class.getName(), sell.getComponent().getClassName());
        // Tapping a catch opens SellActivity with that catch's animal id, here a3 from the second
        // row.
        assertEquals("a3", sell.getStringExtra(AppData.ANIMAL_ID));

        assertEquals("Your wallet: 0xwallet", text(pay, R.id.wallet));
        ((EditText) pay.findViewById(R.id.withdrawwallet)).setText("0xnew");
        pay.findViewById(R.id.paybutton).performClick();
        idle();
        // The pay button stores the typed withdrawal wallet on the user record and shows the
        // expected toast text.
        assertEquals("0xnew", read("users/" + uid + "/withdrawwallet", String.class));
        assertEquals("Заявка на вывод отправлена.", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.amount).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The amount link goes through a chooser. The browse intent inside EXTRA_INTENT must
        // address the explorer page for the stored wallet number.
        Intent browse = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://etherscan.io/address/0xwallet", browse.getDataString());
    }
}
