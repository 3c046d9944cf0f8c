/*
 * Checks three screens that each read one id from their starting intent. UserCardActivity shows a
 * user's details, photos and desires, and follows live changes until it is destroyed. BuyActivity
 * sends a wallet check for an animal, and SellActivity sends a sale for a catch. The buy and sell
 * tests run a local GameServer that records each request's fields by path. They stop it in
 * finally, so a failing assertion never leaves it running.
 */
package com.zenrilix.desires.view.activity;

import static com.zenrilix.desires.TestSupport.db;
import static com.zenrilix.desires.TestSupport.idle;
import static com.zenrilix.desires.TestSupport.row;
import static com.zenrilix.desires.TestSupport.text;
import static com.zenrilix.desires.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.AppData;
import com.zenrilix.desires.TestSupport;
import com.zenrilix.desires.entity.Animal;
import com.zenrilix.desires.entity.Desire;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.entity.UserPhoto;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's card, buying an animal and selling a catch, each from its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class CardBuySellTest {

    /**
     * Builds an explicit intent for the given screen with a single string extra, such as
     * AppData.USER_ID or AppData.ANIMAL_ID.
     */
    private static Intent open(Class<?> screen, String extra, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value);
    }

    @Test
    public void cardShowsTheUserAndFollowsChanges() {
        User user = new User();
        user.name = "Bob";
        user.photoMap = new HashMap<>();
        // Three photos under distinct keys give the card's grid a count of 3 to check.
        for (String key : new String[] {"p1", "p2", "p3"}) {
            UserPhoto photo = new UserPhoto();
            photo.url = "file:///" + key + ".png";
            user.photoMap.put(key, photo);
        }
        db("users/u2").setValue(user);
        Desire desire = new Desire();
        desire.name = "Sea";
        desire.userUid = "u2";
        db("desire/d1").setValue(desire);
        ActivityController<UserCardActivity> controller = Robolectric.buildActivity(UserCardActivity.class,
                open(UserCardActivity.class, AppData.USER_ID, "u2")).setup();
        UserCardActivity card = controller.get();
        idle();

        assertEquals("Bob", text(card.findViewById(R.id.details), R.id.tvName));
        RecyclerView photos = card.findViewById(R.id.photos).findViewById(R.id.rv);
        assertEquals(3, photos.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());
        RecyclerView desires = card.findViewById(R.id.desires).findViewById(R.id.rv);
        assertEquals("Sea", text(row(desires, 0), R.id.tvName));
        // The desires adapter is kept so that, after the next change, the test can tell whether
        // the list replaced its adapter instead of updating it.
        RecyclerView.Adapter<?> before = desires.getAdapter();

        db("users/u2/name").setValue("Robert");
        // The same Desire content is written under a second key, so u2 now owns two identical
        // desires.
        db("desire/d2").setValue(desire);
        idle();
        assertEquals("Robert", text(card.findViewById(R.id.details), R.id.tvName));
        RecyclerView.Adapter<?> after = desires.getAdapter();
        assertEquals(2, after.getItemCount());
        // The current adapter counts 2 while the saved one still counts 1. A change therefore
        // loads the list into a fresh adapter and leaves the old one as it was.
        assertEquals(1, before.getItemCount());

        // After destroy, a third desire and a fourth photo are written. The counts staying at 2
        // and 3 show the card no longer listens.
        controller.pause().stop().destroy();
        db("desire/d3").setValue(desire);
        db("users/u2/photoMap/p4").setValue(user.photoMap.get("p1"));
        idle();
        assertEquals(2, after.getItemCount());
        assertEquals(3, photos.getAdapter().getItemCount());
    }

    @Test
    public void buySendsTheWalletAndShowsTheAnswer() throws Exception {
        GameServer server = GameServer.start();
        try {
            String uid = TestSupport.signUp("ann@example.com", "secret1");
            db("users/" + uid + "/walletnumber").setValue("0xann");
            Animal tiger = new Animal("Tiger", "file:///tiger.png", "s1", 1);
            // The row must show this price as 0.5, together with an Earn value of 0.001, in one
            // text field.
            tiger.price = 0.5;
            db("animals/s1").setValue(tiger);
            BuyActivity buy = Robolectric.buildActivity(BuyActivity.class,
                    open(BuyActivity.class, AppData.ANIMAL_ID, "s1")).setup().get();
            idle();
            assertEquals("Tiger", text(buy.findViewById(R.id.row), R.id.tvName));
            assertEquals("Price(ETH):0.5 Earn: 0.001", text(buy.findViewById(R.id.row), R.id.tvAge));

            buy.findViewById(R.id.btBuy).performClick();
            TextView answer = buy.findViewById(R.id.tvAnswer);
            // The answer is filled in asynchronously after the server replies, so the test waits
            // for any text before reading the recorded request.
            waitFor(() -> answer.length() > 0);
            // The first request recorded on the balance-check path must carry the signed-in uid,
            // the wallet stored on the user record and the animal id from the intent.
            Map<String, String> sent = server.received("/animals/checkbalance").get(0);
            assertEquals(uid, sent.get("userId"));
            assertEquals("0xann", sent.get("walletnumber"));
            assertEquals("s1", sent.get("animalId"));
            assertTrue(answer.getText().toString().startsWith("Not paid"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void sellShowsTheCatchSendsItAndCloses() throws Exception {
        GameServer server = GameServer.start();
        try {
            String uid = TestSupport.signUp("ann@example.com", "secret1");
            // The catch is written as two separate fields, uid and userkill code 3. No animal
            // record is written, yet the row is expected to read Wolf.
            db("users/" + uid + "/kills/a3/uid").setValue("a3");
            db("users/" + uid + "/kills/a3/userkill").setValue(3);
            SellActivity sell = Robolectric.buildActivity(SellActivity.class,
                    open(SellActivity.class, AppData.ANIMAL_ID, "a3")).setup().get();
            idle();
            View row = sell.findViewById(R.id.row);
            assertEquals("Wolf", text(row, R.id.tvName));

            sell.findViewById(R.id.btSell).performClick();
            TextView answer = sell.findViewById(R.id.tvAnswer);
            waitFor(() -> answer.length() > 0);
            // The sale goes to the adopt path, and only the user and catch ids are checked.
            Map<String, String> sent = server.received("/animals/adopt").get(0);
            assertEquals(uid, sent.get("userId"));
            assertEquals("a3", sent.get("animalId"));
            assertTrue(answer.getText().toString().startsWith("Sold"));

            sell.findViewById(R.id.btClose).performClick();
            // isFinishing is true right after the click, so close ends the activity without
            // waiting for a reply.
            assertTrue(sell.isFinishing());
        } finally {
            server.stop();
        }
    }
}
