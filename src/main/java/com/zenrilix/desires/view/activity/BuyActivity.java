/*
 * Loads the animal named by the ANIMAL_ID extra once and binds it into the row holder. A buy click
 * reads the signed-in user's record once through UserDao. onUserLoaded then posts the user id,
 * wallet number and animal id to BUY_ANIMAL_URL with GameRequest, and the server's reply or the
 * error text appears in tvAnswer.
 */
package com.zenrilix.desires.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.AppData;
import com.zenrilix.desires.entity.Animal;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.zenrilix.desires.view.adapter.AnimalHolder;
import com.google.firebase.database.FirebaseDatabase;

import durdinapps.rxfirebase2.RxFirebaseDatabase;

/**
 * Shows the animal of the ANIMAL_ID extra with its price; buy sends the signed-in user's wallet
 * and the animal to the game server and shows the answer.
 */
public class BuyActivity extends FragmentActivity {

    private String animalId;
    private AnimalHolder animalHolder;
    private TextView tvAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);

        animalId = getIntent().getStringExtra(AppData.ANIMAL_ID);
        animalHolder = new AnimalHolder(findViewById(R.id.row));
        tvAnswer = findViewById(R.id.tvAnswer);
        findViewById(R.id.btBuy).setOnClickListener(new BuyActivityClickListener(this));

        // observeSingleValueEvent reads once, so later changes to the animal do not refresh the
        // screen.
        RxFirebaseDatabase.observeSingleValueEvent(FirebaseDatabase.getInstance().getReference()
                .child(AppData.FB_ANIMALS).child(animalId), Animal.class)
                .subscribe(this::showAnimal);
    }

    private void showAnimal(final Animal animal) {
        animalHolder.bind(animal);
        // This screen is the row's own target, so the row opens nothing here.
        animalHolder.itemView.setOnClickListener(null);
    }

    void onBuyClick(final View view) {
        UserDao userDao = new UserDao();
        // firstElement takes one user emission and then cancels, which removes the database
        // listener. If the record is missing, nothing is emitted and no request is sent.
        userDao.getUserObservable(userDao.getCurrentUserUid()).firstElement()
                .subscribe(new BuyActivityUserConsumer(this));
    }

    void onUserLoaded(final User user) {
        // The body is key=value pairs joined by &. For uid u1, wallet 42 and animal a7 it reads
        // userId=u1&walletnumber=42&animalId=a7.
        new GameRequest(tvAnswer).execute(AppData.BUY_ANIMAL_URL,
                "userId=" + new UserDao().getCurrentUserUid() + "&walletnumber=" + user.walletnumber + "&animalId=" + animalId);
    }
}
