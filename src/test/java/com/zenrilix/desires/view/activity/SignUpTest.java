/*
 * Exercises the registration form reached from the login screen's registration button, with a
 * local GameServer receiving the requests the app sends where a test needs them. openForm replays
 * the exact intent the login screen started, and fill puts valid values in every text field.
 * pickPhoto answers the photo picker with a document Uri that the nested MediaStoreProvider
 * resolves to a copied image file. The tests then read back what registration wrote to the
 * database and what the server received, or check that bad input and cancel created or sent
 * nothing.
 */
package com.zenrilix.desires.view.activity;

import static com.zenrilix.desires.TestSupport.db;
import static com.zenrilix.desires.TestSupport.idle;
import static com.zenrilix.desires.TestSupport.read;
import static com.zenrilix.desires.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.DocumentsContract;
import android.widget.EditText;
import android.widget.ImageView;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.TestSupport;
import com.zenrilix.desires.entity.Animal;
import com.zenrilix.desires.entity.User;
import com.google.firebase.auth.FirebaseAuth;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Sign-up, reached from the launcher screen, and the placing of a new user.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * The device's media store as the picker's document Uri leads RealPathUtil to it.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; pickPhoto sets it
         * before the form queries the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Answers only for id 7, the number after image: in the Uri that pickPhoto returns.
            // Any other id gets an empty cursor with the requested columns.
            if ("7".equals(selectionArgs[0])) cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private RegistrationActivity openForm() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.btRegistration).performClick();
        // Launching with the intent the login button started checks the button's target and
        // carries over any extras that screen put on it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }

    private void fill(RegistrationActivity form, String email, String password) {
        ((EditText) form.findViewById(R.id.etEmail)).setText(email);
        ((EditText) form.findViewById(R.id.etPassword)).setText(password);
        ((EditText) form.findViewById(R.id.etName)).setText("Bob");
        ((EditText) form.findViewById(R.id.etBornYear)).setText("1990");
        ((EditText) form.findViewById(R.id.etPhone)).setText("+100200");
    }

    private File pickPhoto(RegistrationActivity form) throws Exception {
        File photo = File.createTempFile("photo", ".png");
        // A real PNG is copied so the form can decode it into a bitmap and the upload check can
        // compare file lengths.
        Files.copy(Paths.get("src/main/res/drawable/lev.png"), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        MediaStoreProvider.path = photo.getPath();
        // Registered under the media authority, where the lookup of the picked document is
        // expected to land.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        form.findViewById(R.id.btPhoto).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // The result is delivered against the picker intent the form itself started, as RESULT_OK
        // carrying only a data Uri.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:7")));
        return photo;
    }

    @Test
    public void formCreatesTheUserWalletAnimalsAndSendsThePhoto() throws Exception {
        GameServer server = GameServer.start();
        try {
            TestSupport.grantLocation();
            RegistrationActivity form = openForm();
            // The device location is set before the form is filled and sent, so registration has a
            // position to store under geofire.
            TestSupport.fix(55.75, 37.61);
            fill(form, "bob@example.com", "secret1");
            form.findViewById(R.id.rbFem).performClick();

            File photo = pickPhoto(form);
            // A BitmapDrawable in the preview shows that the Uri resolved to the temporary file.
            assertTrue(((ImageView) form.findViewById(R.id.ivPhoto)).getDrawable() instanceof BitmapDrawable);

            form.findViewById(R.id.btRegister).performClick();
            idle();
            // getUid throws a NullPointerException here unless the click produced a signed-in
            // account.
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            assertTrue(form.isFinishing());

            User user = read("users/" + uid, User.class);
            assertEquals("Bob", user.name);
            assertEquals("bob@example.com", user.email);
            assertEquals("+100200", user.phone);
            assertEquals("fem", user.gender);
            // Age is derived from the born year, so a born year of 1990 must give the current year
            // minus 1990.
            assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, (int) user.age);
            // The picked photo is stored under the key maine and marked as the title photo.
            assertTrue(user.photoMap.get("maine").isTitle);

            List<String> names = new ArrayList<>();
            // Each animals entry is keyed by its userUid, so that field is used to read the typed
            // Animal back. Each must be a fake made for the new user and mirrored by a users entry
            // with the same name.
            for (Object value : read("animals", Map.class).values()) {
                Animal animal = read("animals/" + ((Map<?, ?>) value).get("userUid"), Animal.class);
                assertEquals(uid, animal.isFakeFor);
                assertEquals(animal.name, read("users/" + animal.userUid, Animal.class).name);
                names.add(animal.name);
            }
            // Exactly three fakes are expected, named Wolf, Bear and Lion in any order.
            assertEquals(3, names.size());
            assertTrue(names.containsAll(java.util.Arrays.asList("Wolf", "Bear", "Lion")));
            // The stored location is the set position in latitude, longitude order.
            assertEquals(java.util.Arrays.asList(55.75, 37.61), read("geofire/" + uid + "/l", List.class));

            // The requests reach the server later than idle returns, so waitFor polls until each
            // endpoint holds exactly one.
            waitFor(() -> server.received("/animals/createwal").size() == 1 && server.received("/dating2/user").size() == 1);
            assertEquals(uid, server.received("/animals/createwal").get(0).get("userId"));
            Map<String, String> upload = server.received("/dating2/user").get(0);
            assertEquals(uid, upload.get("userUid"));
            assertEquals("bob@example.com", upload.get("email"));
            assertEquals("fem", upload.get("gender"));
            // image.file names the file the server saved; a length equal to the temporary photo's
            // shows the whole image arrived.
            assertEquals(photo.length(), new File(upload.get("image.file")).length());

            // The test waits for walletFileName to appear before it reads walletnumber, which must
            // be 0x followed by 40 lowercase hex digits.
            waitFor(() -> read("users/" + uid + "/walletFileName", String.class) != null);
            String wallet = read("users/" + uid + "/walletnumber", String.class);
            assertTrue(wallet, wallet.matches("0x[0-9a-f]{40}"));
            ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
            idle();
            // The profile screen must show the same number that registration stored.
            assertEquals("Your wallet: " + wallet, TestSupport.text(profile.findViewById(R.id.pay), R.id.wallet));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            server.stop();
        }
    }

    @Test
    public void cancelSendsNoPhotoForTheSignedInUser() throws Exception {
        GameServer server = GameServer.start();
        try {
            // An account is signed in before the form opens, so an upload for a signed-in user is
            // possible; cancel must still send none.
            TestSupport.signUp("ann@example.com", "secret1");
            RegistrationActivity form = openForm();
            fill(form, "bob@example.com", "secret1");
            pickPhoto(form);
            form.findViewById(R.id.btCancel).performClick();
            // AsyncTasks run one after another: once this one has run, an upload would have been sent.
            boolean[] ran = {false};
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... nothing) {
                    ran[0] = true;
                    return null;
                }
            }.execute();
            waitFor(() -> ran[0]);
            assertTrue(form.isFinishing());
            // The server received no /dating2/user request at all.
            assertTrue(server.received("/dating2/user").isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutTheGameServerTheSettingsWalletIsCopied() throws Exception {
        // No GameServer runs in this test, so the wallet has to be copied from settings/address,
        // which is written before the form opens.
        db("settings/address/walletnumber").setValue("0xsettings");
        db("settings/address/walletFileName").setValue("settings.json");
        RegistrationActivity form = openForm();
        fill(form, "carl@example.com", "secret1");
        form.findViewById(R.id.btRegister).performClick();
        idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // Polled, because the copy reaches the user's record only after the click.
        waitFor(() -> "0xsettings".equals(read("users/" + uid + "/walletnumber", String.class)));
        assertEquals("settings.json", read("users/" + uid + "/walletFileName", String.class));
    }

    @Test
    public void badFieldsShowTheirErrorAndCancelCloses() {
        RegistrationActivity form = openForm();
        fill(form, "dan@example.com", "secret1");
        ((EditText) form.findViewById(R.id.etBornYear)).setText("");
        form.findViewById(R.id.btRegister).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Born year must be a number", ShadowToast.getTextOfLatestToast());

        // fill restores the born year, so the five-character password 12345 is now the only change
        // from the valid values, and registration must be refused with a Registration Error toast.
        fill(form, "dan@example.com", "12345");
        form.findViewById(R.id.btRegister).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Registration Error"));
        assertNotNull(form);

        // Cancel still closes the form after the failed attempts.
        form.findViewById(R.id.btCancel).performClick();
        assertTrue(form.isFinishing());
    }
}
