/*
 * Shows animals from the GeoFire animal index as deer markers on a Google map around the device,
 * and lets the user catch a tapped animal that is close enough. Control runs from onStart through
 * getMapAsync to onMapReady, then the location permission request, onPermissionResult and the
 * location stream into onLocationUpdate, whose first reading starts a GeoFire query whose key
 * events add, move and remove markers. Marker titles hold the GeoFire keys, which onCatchClick
 * reads back as the animal key. onStop tears all of this down, so each start rebuilds the query
 * and markers from nothing.
 */
package com.zenrilix.desires.view.fragment;

import android.Manifest;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.AppData;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.entity.UserKill;
import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.zenrilix.desires.helper.location.GeoLocationHelper;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.GeoQuery;
import com.firebase.geofire.GeoQueryEventListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Hunting map: the animals of animalgeofire around the device as markers. The catch button takes
 * the tapped animal when it is within SHOOT_DISTANCE metres.
 */
public class UserListMapFragment extends Fragment implements OnMapReadyCallback, GeoQueryEventListener,
        GoogleMap.OnMarkerClickListener {

    /**
     * GeoFire query radius in kilometres.
     */
    private static final int RADIUS = 100;

    private GoogleMap map;
    private GeoFire geoFire;
    /**
     * Null until the first location after each start; that null is what lets onLocationUpdate
     * start the query exactly once.
     */
    private GeoQuery geoQuery;
    /**
     * Latest device position, used by the distance check in onCatchClick; onStop does not clear
     * it.
     */
    private Location location;
    private Disposable disposable;
    /**
     * GeoFire key to its marker, so exit and move events can find the marker they concern.
     */
    private final Map<String, Marker> markers = new HashMap<>();
    /**
     * Last tapped marker, the catch target; cleared in onStop because map.clear removes the marker
     * itself.
     */
    private Marker selected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the index reference is made here; no query runs until a location arrives.
        geoFire = new GeoFire(FirebaseDatabase.getInstance().getReference(AppData.ANIMAL_GEOFIRE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_list_map, container, false);
        rootView.findViewById(R.id.btCatch).setOnClickListener(new UserListMapClickListener(this));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location is disposed first so no new reading restarts the query, then GeoFire listeners
        // are detached so no late key event adds a marker to the cleared map.
        if (disposable != null) disposable.dispose();
        if (geoQuery != null) geoQuery.removeAllListeners();
        // Resetting to null lets the first location of the next start begin a fresh query.
        geoQuery = null;
        markers.clear();
        selected = null;
        if (map != null) map.clear();
    }

    /**
     * Location is followed only once the map can take markers.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMarkerClickListener(this);
        new RxPermissions(getActivity())
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new UserListMapBooleanConsumer(this, GeoLocationHelper.updates(getActivity())));
    }

    void onPermissionResult(final Observable<Location> observable, final Boolean granted) {
        // A denied permission leaves the map empty with no query; nothing asks again until the
        // next start.
        if (granted)
            disposable = observable.subscribe(new UserListMapLocationConsumer(this));
    }

    /**
     * The first fix centres the map and starts the animal query around it.
     */
    void onLocationUpdate(final Location location) {
        // Every reading refreshes the position used for the distance check, but only the first
        // moves the camera; later readings leave the query centred where it began.
        this.location = location;
        if (geoQuery == null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 10));
            // RADIUS is in kilometres, so the query covers animals within 100 km of the first
            // position.
            geoQuery = geoFire.queryAtLocation(new GeoLocation(location.getLatitude(), location.getLongitude()), RADIUS);
            geoQuery.addGeoQueryEventListener(this);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        selected = marker;
        // Returning false keeps the map's default marker handling, which shows the title and moves
        // the camera to the marker.
        return false;
    }

    void onCatchClick(final View view) {
        if (selected == null || location == null) {
            Toast.makeText(getActivity(), "Tap an animal on the map first", Toast.LENGTH_SHORT).show();
            return;
        }
        // distanceBetween writes the distance in metres into the array's first slot.
        float[] distance = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                selected.getPosition().latitude, selected.getPosition().longitude, distance);
        // The int cast truncates, so an animal 63.7 m away is reported as 63 m.
        if (distance[0] > AppData.SHOOT_DISTANCE) {
            Toast.makeText(getActivity(), "Too far to catch: " + (int) distance[0] + " m", Toast.LENGTH_SHORT).show();
            return;
        }
        // The title is the GeoFire key that onKeyEntered set on this marker.
        String animalKey = selected.getTitle();
        UserDao userDao = new UserDao();
        String uid = userDao.getCurrentUserUid();
        DatabaseReference kills = FirebaseDatabase.getInstance().getReference()
                .child(AppData.FB_USERS).child(uid).child(AppData.FB_KILLS);
        // Sign-up writes animals under users too, so the animal's record is read from there.
        userDao.getUserObservable(animalKey).firstElement()
                .subscribe(new UserListMapFirstUserConsumer(new UserKill(), new HashMap<String, Object>(), animalKey, kills, uid));
    }

    /**
     * Records the catch under the animal's key in the user's kills and tells the game server.
     */
    static void onAnimalLoaded(final UserKill userKill, final Map<String, Object> kill, final String animalKey,
                               final DatabaseReference kills, final String uid, final User animal) {
        // The kill is keyed by the animal key, with the animal record's isAnimal value as its kind
        // code.
        userKill.uid = animalKey;
        userKill.userkill = animal.isAnimal;
        kill.put(animalKey, userKill);
        // updateChildren merges into kills, so other catches stay; catching the same animal again
        // overwrites its one entry.
        kills.updateChildren(kill);
        // Runs right after the write is requested, without waiting for the database to confirm it.
        new CatchAnimal().execute(uid, animalKey);
    }

    @Override
    public void onKeyEntered(final String key, final GeoLocation location) {
        // The key goes into the title so a tap can be traced back to the animal.
        markers.put(key, map.addMarker(new MarkerOptions()
                .position(new LatLng(location.latitude, location.longitude))
                .title(key)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.deer))));
    }

    @Override
    public void onKeyExited(final String key) {
        // remove returns null for a key that has no marker, so the check covers exits for keys
        // never added.
        Marker marker = markers.remove(key);
        if (marker != null) marker.remove();
    }

    @Override
    public void onKeyMoved(final String key, final GeoLocation location) {
        markers.get(key).setPosition(new LatLng(location.latitude, location.longitude));
    }

    @Override
    public void onGeoQueryReady() {
    }

    @Override
    public void onGeoQueryError(final DatabaseError error) {
        // Only a toast; markers already placed stay on the map.
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
