/*
 * Builds a deck of cards from users the GeoFire user index places within 100 km of the device's
 * first location, leaving out the signed-in user. Location permission is asked in onStart; a
 * granted stream drives onLocationUpdate, whose first reading starts the query, and each entered
 * key loads that user's record once and appends a card. shown indexes the visible card: like
 * writes into that user's likesMap and advances, next only advances, and tapping the card opens
 * UserCardActivity for it. onStop drops the query and the deck, so each start rebuilds it.
 */
package com.zenrilix.desires.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.AppData;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.zenrilix.desires.helper.location.GeoLocationHelper;
import com.zenrilix.desires.view.activity.UserCardActivity;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.GeoQuery;
import com.firebase.geofire.GeoQueryEventListener;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The other users of geofire around the device, one card at a time: like or skip each; the card
 * opens the user.
 */
public class UserListSwipeFragment extends Fragment implements GeoQueryEventListener {

    /**
     * GeoFire query radius in kilometres.
     */
    private static final int RADIUS = 100;

    /**
     * Cards in the order their user records arrive; only ever appended while running, so indices
     * below shown stay valid.
     */
    private final List<SwipeData> cards = new ArrayList<>();
    /**
     * Index of the visible card; equal to cards.size() when the deck is empty or used up, which
     * shows the placeholder.
     */
    private int shown;
    private GeoFire geoFire;
    private GeoQuery geoQuery;
    private Disposable disposable;
    private TextView tvName;
    private ImageView ivPhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the index reference; the query waits for the first location.
        geoFire = new GeoFire(FirebaseDatabase.getInstance().getReference(AppData.USER_GEOFIRE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_list_swipe, container, false);
        tvName = rootView.findViewById(R.id.tvName);
        ivPhoto = rootView.findViewById(R.id.ivPhoto);
        rootView.findViewById(R.id.card).setOnClickListener(this::onCardClick);
        rootView.findViewById(R.id.btLike).setOnClickListener(this::onLikeClick);
        rootView.findViewById(R.id.btNext).setOnClickListener(this::onNextClick);
        // On first creation the deck is empty, so the placeholder shows until a card arrives.
        showCard();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        new RxPermissions(getActivity())
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new UserListSwipeBooleanConsumer(this, GeoLocationHelper.updates(getActivity())));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (disposable != null) disposable.dispose();
        if (geoQuery != null) geoQuery.removeAllListeners();
        geoQuery = null;
        // Clearing the deck and resetting shown together keeps shown within range; users already
        // liked or skipped come back as cards after the next start.
        cards.clear();
        shown = 0;
    }

    void onPermissionResult(final Observable<Location> observable, final Boolean granted) {
        if (granted)
            disposable = observable.subscribe(new UserListSwipeLocationConsumer(this));
    }

    /**
     * The first fix starts the query for users around it.
     */
    void onLocationUpdate(final Location location) {
        // Later readings leave the query centred on the first position.
        if (geoQuery == null) {
            geoQuery = geoFire.queryAtLocation(new GeoLocation(location.getLatitude(), location.getLongitude()), RADIUS);
            geoQuery.addGeoQueryEventListener(this);
        }
    }

    @Override
    public void onKeyEntered(final String key, final GeoLocation location) {
        // The user's own entry in the index is skipped so they never get their own card.
        if (key.equals(new UserDao().getCurrentUserUid())) return;
        // One read per key; cards follow the order these reads complete, which may differ from the
        // order keys entered.
        new UserDao().getUserObservable(key).firstElement().subscribe(user -> addCard(key, user));
    }

    private void addCard(final String key, final User user) {
        cards.add(new SwipeData(user.gender, user.name, user.photo, key));
        // A new card is drawn at once only when it is the one at shown, that is the deck was used
        // up: with shown 2 and two cards, the third makes size 3, equal to shown + 1, so it
        // appears; otherwise it waits its turn.
        if (cards.size() == shown + 1) showCard();
    }

    private void showCard() {
        if (shown < cards.size()) {
            tvName.setText(cards.get(shown).getName());
            Picasso.with(getContext()).load(cards.get(shown).getPhoto()).into(ivPhoto);
        } else {
            tvName.setText("Nobody else nearby");
            ivPhoto.setImageDrawable(null);
        }
    }

    /**
     * Writes users/<shown>/likesMap/<uid> = 1 and shows the next card.
     */
    void onLikeClick(final View view) {
        // Nothing to like while the placeholder is showing.
        if (shown >= cards.size()) return;
        // Keyed by the liker's uid, so repeated likes from one user overwrite a single entry with
        // 1.
        FirebaseDatabase.getInstance().getReference().child(AppData.FB_USERS).child(cards.get(shown).getUserId())
                .child("likesMap").child(new UserDao().getCurrentUserUid()).setValue(1);
        onNextClick(view);
    }

    void onNextClick(final View view) {
        if (shown >= cards.size()) return;
        // shown can reach cards.size(); the placeholder then shows and addCard draws the next
        // arrival.
        shown++;
        showCard();
    }

    void onCardClick(final View view) {
        if (shown >= cards.size()) return;
        Intent intent = new Intent(getActivity(), UserCardActivity.class);
        // The card's user id is the GeoFire key, passed to the profile screen.
        intent.putExtra(AppData.USER_ID, cards.get(shown).getUserId());
        startActivity(intent);
    }

    @Override
    public void onKeyExited(final String key) {
    }

    @Override
    public void onKeyMoved(final String key, final GeoLocation location) {
    }

    @Override
    public void onGeoQueryReady() {
    }

    @Override
    public void onGeoQueryError(final DatabaseError error) {
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
