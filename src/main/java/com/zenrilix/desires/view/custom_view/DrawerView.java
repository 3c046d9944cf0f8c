/*
 * Builds a navigation drawer: it inflates its layout into itself, makes each menu item start its
 * activity, and keeps the header's name and avatar in step with the signed-in user's record in the
 * Realtime Database. The auth-state listener and the database value listener are kept in fields so
 * they can be removed again. Each sign-in removes the previous value listener before attaching one
 * for the new user. The exit button signs out and restarts the app at the login screen.
 */
package com.zenrilix.desires.view.custom_view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.view.activity.LoginActivity;
import com.zenrilix.desires.view.activity.MainActivity;
import com.zenrilix.desires.view.activity.MapActivity;
import com.zenrilix.desires.view.activity.ProfileActivity;
import com.zenrilix.desires.view.activity.UserListActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

public class DrawerView extends FrameLayout {
    /**
     * Used for the log lines in onCancelled and in the signed-out branch.
     */
    private final String LOG_TAG = "@@DrawerView";
    /**
     * Kept so that the click handlers and Picasso use the context the drawer was built with.
     */
    private Context context;

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Both constructors end in initView, so inflation and listener registration happen once,
        // whichever constructor the layout inflater uses.
        initView();
    }

    public DrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private View ivExit;
    private View tvUsers;
    private View tvMap;
    private View tvDesires;
    private TextView tvName;
    private ImageView ivAvatar;
    private View btProfile;
    private FirebaseAuth.AuthStateListener authStateListener;
    private DatabaseReference userReference;
    private ValueEventListener userListener;
    private void initView() {
        // Passing this as the root attaches the layout as a child of this FrameLayout, so the
        // lookups below search the drawer's own children.
        View view = inflate(getContext(), R.layout.view_drawer, this);

        tvName = view.findViewById(R.id.tvName);
        ivAvatar = view.findViewById(R.id.ivAvatar);

        ivExit = view.findViewById(R.id.ivExit);
        ivExit.setOnClickListener(v -> {
            FirebaseAuth.getInstance().signOut();
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back on the login
            // screen cannot return to signed-in screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        });

        tvUsers = view.findViewById(R.id.tvUsers);
        tvUsers.setOnClickListener(v -> {
            Intent intent = new Intent(context, UserListActivity.class);
            context.startActivity(intent);
        });

        tvDesires = view.findViewById(R.id.tvChat);
        tvDesires.setOnClickListener(v -> {
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        });

        tvMap = view.findViewById(R.id.tvMap);
        tvMap.setOnClickListener(v -> {
            Intent intent = new Intent(context, MapActivity.class);
            context.startActivity(intent);
        });

        // Fires once on registration with the current state, then on every sign-in and sign-out.
        // Each signed-in call moves the value listener to that user's node.
        authStateListener = firebaseAuth -> {
            FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
            if (firebaseUser != null) {
                // User is signed in
                String userId = firebaseUser.getUid();
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
                // This must run before userListener is reassigned, because removeUserListener
                // detaches whatever the field holds now; otherwise the old user's listener would
                // stay attached and keep writing the header.
                removeUserListener();
                userListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        User user = dataSnapshot.getValue(User.class);
                        // getValue gives null when the user node does not exist, and the header
                        // then keeps its previous text and image.
                        if (user != null) {
                            tvName.setText(user.name);
                            Picasso.with(context).load(user.photo).into(ivAvatar);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.i(LOG_TAG, "loadPost:onCancelled", databaseError.toException());
                    }
                };
                // The listener stays attached until the next sign-in or until the drawer leaves its
                // window, so the header refreshes on every change to the user record, not only once.
                userReference = databaseReference.child("users").child(userId);
                userReference.addValueEventListener(userListener);

            } else {
                // User is signed out
                Log.i(LOG_TAG, "onAuthStateChanged signed_out");
            }
        };
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener);

        btProfile = view.findViewById(R.id.btProfile);
        btProfile.setOnClickListener(v -> {
            Intent intent = new Intent(context, ProfileActivity.class);
            context.startActivity(intent);
        });

        // Asks for a new layout pass now that the inflated children are in place.
        requestLayout();
    }

    private void removeUserListener() {
        // There is no reference before the first sign-in, so nothing is removed. When
        // userReference is set, userListener has already been assigned.
        if (userReference != null) {
            userReference.removeEventListener(userListener);
        }
    }

    /**
     * The screen holding the drawer is gone: the header stops following sign-ins and the user.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
        removeUserListener();
    }

    public void setTitle(String title) {

    }
}
