/*
 * Shows a two-column grid of Animal records from a Firebase query, which starts as the "shop"
 * child and which setQuery can replace. The fragment is the presenter's view: it exposes the
 * age-range text and gender choice, shows field errors, and forwards search clicks. It also shows
 * a banner ad, preloads an interstitial, asks for location permission and runs a GeoFire radius
 * query around the device. onCreate must set query and geoFire before onCreateView builds the
 * adapter. onStart and onStop open and close the location and geo-query listening. onDestroyView
 * releases the adapter.
 */
package com.zenrilix.desires.view.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.entity.Animal;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.entity.UserSwipe;
import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.zenrilix.desires.helper.robospice.SampleSpiceService;
import com.zenrilix.desires.mvp.presenter.UserListPresenter;
import com.zenrilix.desires.mvp.presenter.UserListPresenterI;
import com.zenrilix.desires.mvp.view.UserListViewI;
import com.zenrilix.desires.view.adapter.AnimalHolder;
import com.zenrilix.desires.view.adapter.CustomRecyclerAdapter;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.GeoQuery;
import com.firebase.geofire.GeoQueryEventListener;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.simple.SimpleTextRequest;
import com.patloew.rxlocation.RxLocation;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class UserListListFragment extends Fragment implements UserListViewI, GeoQueryEventListener {

    private static final String LOG_TAG = "@@OrderFragment";
    protected RecyclerView mRecyclerView;
    protected CustomRecyclerAdapter mAdapter;
    ArrayList<User> mDatasetUsers = new ArrayList<>();
    private UserListPresenterI presenter;
    private View rootView;
    private Context context;
    private Query query;
    private DatabaseReference database;
    private RecyclerView rvAnimals;
    private GridLayoutManager layoutManager;
    private View layFilter;
    private View ivSearch;
    private View fbFilter;
    private EditText etAgeFrom;
    private EditText etAgeTo;
    private RadioButton rbGenderMale;
    private RadioButton rbGenderFem;
    private LatLng trackedPosition;
    private InterstitialAd mInterstitialAd;
    private FirebaseRecyclerAdapter<Animal, AnimalHolder> firebaseRecyclerAdapter;
    private Disposable locationDisposable;

    private GeoFire geoFire;
    private GeoQuery geoQuery;
    /**
     * Starts at a fixed point. Each location fix replaces it, and onStart builds its query around
     * whatever value it holds at that time.
     */
    private GeoLocation geoLocation = new GeoLocation(1.0, 1.0);
    /**
     * Passed to GeoFire queryAtLocation, which reads it as kilometres.
     */
    private int radius = 100;

    /**
     * Replaces the geoQuery field, so onStop's removeAllListeners acts on this listened query. The
     * fragment then gets the key and error callbacks.
     */
    private void doGeoQuery(final GeoLocation geoLocation, final int radius) {
        geoQuery = geoFire.queryAtLocation(geoLocation, radius);
        geoQuery.addGeoQueryEventListener(this);
    }

    /**
     * Asks for low-power updates every 5000 ms. The updates observable is subscribed only in
     * onPermissionResult.
     */
    private void getLocation() {
        RxLocation rxLocation = new RxLocation(getActivity());

        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_LOW_POWER)
                .setInterval(5000);

        Observable<Location> locationObservable = rxLocation.location().updates(locationRequest);

        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // RxPermissions emits one boolean for the combined request, true only when both
        // permissions are granted.
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> onPermissionResult(locationObservable, granted));
    }

    private void setRvAnimals() {

        // The adapter captures the query at the moment it is built; setQuery runs this method
        // again with the new query, and the previous adapter stops listening.
        if (firebaseRecyclerAdapter != null) {
            firebaseRecyclerAdapter.cleanup();
        }
        // Each child of the current query is read as an Animal and bound through AnimalHolder into
        // a list_row_user row.
        firebaseRecyclerAdapter =
                new FirebaseRecyclerAdapter<Animal, AnimalHolder>(Animal.class, R.layout.list_row_user,
                        AnimalHolder.class, query) {
                    @Override
                    public void onDataChanged() {
                    }

                    @Override
                    public void populateViewHolder(AnimalHolder viewHolder, Animal model, int position) {
                        viewHolder.bind(model);
                    }
                };

        new UserDao().getCurrentUserUid();

        FirebaseDatabase.getInstance().getReference();
        context = getContext();
        rvAnimals = rootView.findViewById(R.id.rv);
        // Two columns per row.
        layoutManager = new GridLayoutManager(context, 2);
        rvAnimals.setLayoutManager(layoutManager);
        // Left false because the number of rows changes as Firebase data arrives.
        rvAnimals.setHasFixedSize(false);
        rvAnimals.setAdapter(firebaseRecyclerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        // Starts loading the first interstitial here so it may be ready before it is needed.
        loadInterstitial();

        database = FirebaseDatabase.getInstance().getReference();
        // The default query. The presenter can swap it through setQuery.
        query = database.child("shop");

        // GeoFire keeps its locations under the "animalgeofire" node.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("animalgeofire");
        geoFire = new GeoFire(ref);
    }

    private SimpleTextRequest flatRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_user_list, container, false);
        context = getContext();

        MobileAds.initialize(getActivity().getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        layFilter = rootView.findViewById(R.id.layFilter);
        fbFilter = rootView.findViewById(R.id.fbFilter);
        etAgeFrom = rootView.findViewById(R.id.etAgeFrom);
        etAgeTo = rootView.findViewById(R.id.etAgeTo);
        rbGenderMale = rootView.findViewById(R.id.rbHunter);
        rbGenderFem = rootView.findViewById(R.id.rbDeer);
        // The filter button only toggles the panel here and does not involve the presenter.
        fbFilter.setOnClickListener(this::toggleFilterPanel);

        rvAnimals = rootView.findViewById(R.id.rv);
        // Needs rootView from the inflate above and query from onCreate.
        setRvAnimals();

        // A new presenter is bound for each created view.
        presenter = new UserListPresenter();
        presenter.bindView(this);

        ivSearch = rootView.findViewById(R.id.ivSearch);
        // The search icon hands the filter action to the presenter.
        ivSearch.setOnClickListener(this::onSearchclick);
        return rootView;
    }

    void onSearchclick(final View view) {
        presenter.clickOnFilterButton();
    }

    void toggleFilterPanel(final View view) {
        // Flips between VISIBLE and GONE: a visible panel is hidden, and a hidden or invisible one
        // is shown.
        if (layFilter.getVisibility() == View.VISIBLE) layFilter.setVisibility(View.GONE);
        else layFilter.setVisibility(View.VISIBLE);
    }

    private SpiceManager spiceManager = new SpiceManager(SampleSpiceService.class);

    protected SpiceManager getSpiceManager() {
        return spiceManager;
    }

    @Override
    public void setQuery(final Query query) {
        // The new query takes effect only because setRvAnimals then builds a new adapter on it.
        this.query = query;
        setRvAnimals();
    }

    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise toast and reload the ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Toast.makeText(getActivity(), "Ad did not load", Toast.LENGTH_SHORT).show();
            loadInterstitial();
        }
    }

    private void loadInterstitial() {
        // Skips a new request while one is pending or an ad is already waiting.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void setFilterPanelVisability() {

    }

    @Override
    public void setUserFromError(final String s) {
        etAgeFrom.setError(s);
    }

    @Override
    public void setUserToError(final String s) {
        etAgeTo.setError(s);
    }

    @Override
    public String getAgeFrom() {
        return etAgeFrom.getText().toString();
    }

    @Override
    public String getAgeTo() {
        return etAgeTo.getText().toString();
    }

    @Override
    public String getGender() {
        // Checked in this order. Returns null when neither button is checked.
        if (rbGenderMale.isChecked()) return "male";
        if (rbGenderFem.isChecked()) return "fem";
        return null;
    }

    void onPermissionResult(final Observable<Location> observable, final Boolean granted) throws Exception {
        // On denial nothing is subscribed and no fixes arrive.
        if (granted)
            locationDisposable = observable.subscribe(this::onLocationUpdate);
    }

    void onLocationUpdate(final Location location) throws Exception {
        // Updated on every fix, not just the first. For example, fixes at (10, 20) and then (11,
        // 20) leave geoLocation at (11, 20).
        geoLocation = new GeoLocation(location.getLatitude(), location.getLongitude());

        // Only the first update after each start with a nonzero latitude starts a listened query.
        // A fix exactly on the equator is skipped. Later updates only refresh geoLocation.
        if (location.getLatitude() != 0 && firstFix) {
            doGeoQuery(geoLocation, radius);
            firstFix = false;
        }

    }

    /**
     * Reset to true in each onStart and cleared after the first listened geo query is started.
     */
    boolean firstFix = true;

    @Override
    public void onStart() {
        super.onStart();
        // Each start listens for a first fix again, as onStop detached the listened query.
        firstFix = true;

        // Builds a query with no listener at the last known point. This gives onStop a geoQuery
        // even when no fix arrives. The first fix then replaces it through doGeoQuery.
        geoQuery = geoFire.queryAtLocation(geoLocation, radius);
        // Permission is requested again on every start.
        getLocation();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches every listener from whichever query is current, and stops the fixes.
        geoQuery.removeAllListeners();
        if (locationDisposable != null) {
            locationDisposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the current adapter from listening to Firebase once the view is gone.
        firebaseRecyclerAdapter.cleanup();
    }

    /**
     * Entry, exit, move and ready events are received but ignored. Only onGeoQueryError reacts.
     */
    @Override
    public void onKeyEntered(final String key, final GeoLocation location) {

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
        // Uses the context saved in onCreateView. The OK button has no listener and only dismisses
        // the dialog.
        new AlertDialog.Builder(context)
                .setTitle("Error")
                .setMessage("There was an unexpected error querying GeoFire: " + error.getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Parses a JSON array response into UserSwipe items and appends them to mDatasetUsers.
     * mAdapter is notified as each item is appended.
     */
    public final class LoremRequestListener implements RequestListener<String> {
        List<User> userlist;

        @Override
        public void onRequestFailure(final SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(final String response) {
            try {
                TypeReference<List<UserSwipe>> typeRef = new TypeReference<List<UserSwipe>>() {
                };

                ObjectMapper mapper = new ObjectMapper();
                // The raw List cast lets the UserSwipe list be stored in the List<User> field.
                userlist = (List) mapper.readValue(response, typeRef);

                // Each item is notified at the current last index. For example, three items added
                // to an empty list give insertions at 0, 1 and 2.
                for (int i = 0; i < userlist.size(); i++) {
                    mDatasetUsers.add(userlist.get(i));
                    mAdapter.notifyItemInserted(mDatasetUsers.size() - 1);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
