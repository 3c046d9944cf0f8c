/*
 * Checks that location fixes update the geofire node only for a signed-in user. A fix taken while
 * signed out on the sign-in screen writes nothing. After signing in through the form, the next fix
 * is stored under the user's uid as a latitude and longitude list.
 */
package com.zenrilix.desires.view.activity;

import static com.zenrilix.desires.TestSupport.idle;
import static com.zenrilix.desires.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.TestSupport;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * With location permission, the signed-in user's position is kept in geofire.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionTest {

    @Test
    public void fixesPlaceTheSignedInUser() throws Exception {
        String uid = TestSupport.signUp("eve@example.com", "secret1");
        // The account is created and then signed out, so signing in through the form itself must
        // start position tracking.
        FirebaseAuth.getInstance().signOut();
        TestSupport.grantLocation();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        TestSupport.fix(48.85, 2.35);
        assertNull(read("geofire", Object.class));

        ((EditText) activity.findViewById(R.id.etEmail)).setText("eve@example.com");
        ((EditText) activity.findViewById(R.id.etPassword)).setText("secret1");
        activity.findViewById(R.id.btSignIn).performClick();
        idle();
        TestSupport.fix(48.86, 2.36);
        // The stored list holds only the later fix, 48.86 and 2.36, in latitude-then-longitude
        // order.
        assertEquals(Arrays.asList(48.86, 2.36), read("geofire/" + uid + "/l", List.class));
    }
}
