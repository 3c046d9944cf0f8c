/*
 * Shows one user's photos from users/<uid>/photoMap as a two-column grid, and tries to show an
 * interstitial ad when the fragment is created. onCreateView reads the uid from the arguments
 * under AppData.USER_ID, then calls setRv, which builds the Firebase-backed adapter on that path.
 * onCreate sets up Mobile Ads, creates and starts loading the interstitial, then shows it if it is
 * already loaded. onDestroyView cleans up the adapter so the database listener lasts only as long
 * as the view.
 */
package com.zenrilix.desires.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.AppData;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.entity.UserPhoto;
import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.zenrilix.desires.view.adapter.UserPhotoHolder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

public class UserPhotoFragment extends Fragment {
    private static final String LOG_TAG = "@@OrderFragment";
    private View rootView;
    private String uid;
    private Context context;

    /**
     * Set in onCreateView from UserDao for the same uid as the photo list.
     */
    private Flowable<User> observable;

    private Disposable disposable;

    private InterstitialAd mInterstitialAd;

    private FirebaseRecyclerAdapter<UserPhoto, UserPhotoHolder> adapter;

    DatabaseReference database = FirebaseDatabase.getInstance().getReference();

    public UserPhotoFragment() {
        // Required empty public constructor
    }

    /**
     * Needs rootView and uid to be set first. onCreateView calls it after inflating and reading
     * the arguments.
     */
    private void setRv(){
        RecyclerView recyclerView = rootView.findViewById(R.id.rv);
        adapter = new FirebaseRecyclerAdapter<UserPhoto, UserPhotoHolder>(
                UserPhoto.class,
                R.layout.list_row_photo_user,
                UserPhotoHolder.class,
                FirebaseDatabase.getInstance().getReference()
                        .child("users")
                        .child(uid)
                        .child("photoMap")
        ) {

            @Override
            public void populateViewHolder(UserPhotoHolder userPhotoHolder, UserPhoto userPhoto, int i) {
                userPhotoHolder.bind(userPhoto);
            }

            @Override
            public void onDataChanged() {
            }
        };
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager= new GridLayoutManager(context,2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
    }

    private void  showInterstitial(){
        // The null check covers a call before onCreate has created the ad. Otherwise the ad is
        // shown only once fully loaded.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            // Tells the user no ad is ready and asks for another load. loadInterstitial does
            // nothing if a load is already in progress.
            Toast.makeText(getActivity(), "Ad did not load", Toast.LENGTH_SHORT).show();
            loadInterstitial();
        }
    }

    private void loadInterstitial() {
        // Request a new ad if one isn't already loading or loaded.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");
        // Order matters here: the ad unit id must be set before loadInterstitial issues loadAd.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        loadInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
        // This runs right after loading begins, so on a first create the ad is usually not loaded
        // yet. In that case it shows the toast, and loadInterstitial skips because isLoading is true.
        showInterstitial();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_user_photo, container, false);
        context = getContext();
        Bundle bundle = getArguments();
        // Without arguments, uid and observable keep their earlier values, which are null on a
        // first creation.
        if(bundle != null) {

            uid = bundle.getString(AppData.USER_ID);

            observable = new UserDao().getUserObservable(uid);
        }
        setRv();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter listening to photoMap. setRv recreates the adapter in every
        // onCreateView.
        adapter.cleanup();
    }

}
