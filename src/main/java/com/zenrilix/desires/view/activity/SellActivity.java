/*
 * Loads the signed-in user's catch for the ANIMAL_ID extra once, from
 * users/<uid>/FB_KILLS/<animalId>, and binds it into the row holder. Sell posts the user id and
 * animal id to ADOPT_ANIMAL_URL through GameRequest, and the reply or the error text appears in
 * tvAnswer. Close ends the screen.
 */
package com.zenrilix.desires.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.AppData;
import com.zenrilix.desires.entity.UserKill;
import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.zenrilix.desires.view.adapter.UserKillHolder;
import com.google.firebase.database.FirebaseDatabase;

import durdinapps.rxfirebase2.RxFirebaseDatabase;

/**
 * Shows the signed-in user's catch of the ANIMAL_ID extra; sell sends it to the game server and
 * shows the answer.
 */
public class SellActivity extends FragmentActivity {

    private String userId;
    private UserKillHolder killHolder;
    private TextView tvAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell);

        String animalId = getIntent().getStringExtra(AppData.ANIMAL_ID);
        // Read once at creation, so this screen needs a signed-in user; that uid is kept for both
        // the read and the sell request.
        userId = new UserDao().getCurrentUserUid();
        killHolder = new UserKillHolder(findViewById(R.id.row));
        tvAnswer = findViewById(R.id.tvAnswer);
        // The animal id is given to the listener here instead of being kept in a field.
        findViewById(R.id.btSell).setOnClickListener(new SellActivityClickListener(this, animalId));
        findViewById(R.id.btClose).setOnClickListener(new SellActivityStaticClickListener());

        RxFirebaseDatabase.observeSingleValueEvent(FirebaseDatabase.getInstance().getReference()
                .child(AppData.FB_USERS).child(userId).child(AppData.FB_KILLS).child(animalId), UserKill.class)
                .subscribe(this::showKill);
    }

    private void showKill(final UserKill kill) {
        killHolder.bind(kill);
        // This screen is the row's own target, so the row opens nothing here.
        killHolder.itemView.setOnClickListener(null);
    }

    void onSellClick(final String animalId, final View view) {
        // For example, uid u1 and animal a7 give the body userId=u1&animalId=a7.
        new GameRequest(tvAnswer).execute(AppData.ADOPT_ANIMAL_URL, "userId=" + userId + "&animalId=" + animalId);
    }

    /**
     * Because the method is static, it finds its activity through the clicked view's context.
     */
    static void onCloseClick(final View view) {
        ((Activity) view.getContext()).finish();
    }
}
