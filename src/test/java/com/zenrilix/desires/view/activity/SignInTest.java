/*
 * Drives the launcher sign-in screen under Robolectric against an account that exists but is not
 * signed in when each test starts. Each test fills both fields with enter and triggers sign-in,
 * either by the button or by the keyboard Done action. It lets queued work finish with idle, then
 * checks the current user, the next started activity and any field error or toast.
 */
package com.zenrilix.desires.view.activity;

import static com.zenrilix.desires.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.TestSupport;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in on the launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // The sign-out after creating the account gives every test a known account but no current
        // user, which the assertNull checks depend on.
        TestSupport.signUp("ann@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        TestSupport.grantLocation();
        // setupActivity takes the screen through create, start and resume in one call, so location
        // is granted before it.
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    private void enter(String email, String password) {
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
    }

    @Test
    public void buttonSignsInAndOpensTheUserList() {
        enter("ann@example.com", "secret1");
        activity.findViewById(R.id.btSignIn).performClick();
        idle();

        assertEquals("ann@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(UserListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The login screen has to finish as well as start the list.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneKeyWithAWrongPasswordShowsTheRefusal() {
        enter("ann@example.com", "wrong-password");
        EditText password = activity.findViewById(R.id.etPassword);
        // The Done action on the password field must start the same sign-in as the button.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Only the lower-cased toast text is searched for the word password, so any wording that
        // contains it passes.
        assertTrue(ShadowToast.getTextOfLatestToast().toLowerCase().contains("password"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        enter("", "secret1");
        activity.findViewById(R.id.btSignIn).performClick();
        idle();
        assertEquals("Enter your e-mail", ((EditText) activity.findViewById(R.id.etEmail)).getError().toString());

        // The e-mail is entered again so that in this second round only the password is empty.
        enter("ann@example.com", "");
        activity.findViewById(R.id.btSignIn).performClick();
        idle();
        assertEquals("Enter your password", ((EditText) activity.findViewById(R.id.etPassword)).getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // A null latest toast shows that neither round produced the refusal toast seen in the
        // wrong-password test.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
