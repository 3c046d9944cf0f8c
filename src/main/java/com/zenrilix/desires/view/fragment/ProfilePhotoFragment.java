/*
 * Shows the current user's profile photos in a two-column grid and lets the user add one through
 * the system picker. onCreate creates the presenter. onCreateView finds the grid, wires the add
 * button, builds a live adapter over users/<uid>/photoMap and then binds the presenter to this
 * view. A picked image comes back through onActivityResult, and its content Uri goes to the
 * presenter for upload. onDestroyView stops the adapter listening.
 */
package com.zenrilix.desires.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.entity.UserPhoto;
import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.zenrilix.desires.mvp.presenter.ProfilePhotoPresenter;
import com.zenrilix.desires.mvp.presenter.ProfilePhotoPresenterI;
import com.zenrilix.desires.mvp.view.ProfilePhotoViewI;
import com.zenrilix.desires.view.adapter.UserPhotoHolder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class ProfilePhotoFragment extends Fragment implements ProfilePhotoViewI {



    private static final String LOG_TAG = "@@ProfilePhotoFragment";
    private View rootView;
    private Context context;

    /**
     * Request codes that let onActivityResult tell a gallery pick (11) from a camera capture (12).
     */
    private static final int SELECT_FILE = 11;
    private static final int REQUEST_CAMERA = 12;

    private ProfilePhotoPresenterI presenter;

    private View btAdd;

    private RecyclerView rv;

    private FirebaseRecyclerAdapter mAdapter;

    private void setRv() {
        // The uid comes from UserDao and forms the path users/<uid>/photoMap; rv must already be
        // found, and onCreateView finds it before calling this.
        String uid = new UserDao().getCurrentUserUid();
        // A plain reference with no ordering or filter, so every photoMap child is shown, in key
        // order.
        DatabaseReference query = FirebaseDatabase.getInstance().getReference().child("users")
                .child(uid).child("photoMap");



        // Each photoMap child maps to one UserPhoto bound through UserPhotoHolder.
        mAdapter = new FirebaseRecyclerAdapter<UserPhoto, UserPhotoHolder>(UserPhoto.class, R.layout.list_row_photo_user,
                UserPhotoHolder.class, query) {
            @Override
            public void populateViewHolder(UserPhotoHolder holder, UserPhoto model, int position) {
                holder.bind(model);
            }

            @Override
            public void onDataChanged() {

            }
        };

        rv.setAdapter(mAdapter);

        // Two spans lay the photos out two per row.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        rv.setLayoutManager(
                manager);
        rv.setHasFixedSize(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and so are results with any other request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }



    private void onSelectFromGalleryResult(Intent data) {
        // For ACTION_GET_CONTENT, getData holds the content Uri of the chosen image, and that same
        // Uri is handed to the presenter.
        Uri uri = data.getData();
        Log.i(LOG_TAG, "onCaptureImageResult" + " uri= " + uri);
        presenter.upLoadFile(data.getData());
        Log.i(LOG_TAG, "onCaptureImageResult" + " uri= " + uri);





    }

    private void onCaptureImageResult(Intent data) {

        Log.i(LOG_TAG, "onCaptureImageResult" + " realPath= ");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Created before any view exists; bindView in onCreateView later attaches it to this
        // fragment.
        presenter = new ProfilePhotoPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_photo, container, false);
        context = getContext();
        rv = rootView.findViewById(R.id.rv);

        btAdd = rootView.findViewById(R.id.btAdd);
        btAdd.setOnClickListener(this::onAddPhotoClick);

        setRv();
        // Bound after setRv, so the list adapter already exists when the presenter receives the
        // view.
        presenter.bindView(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAdapter.cleanup();
    }

    void onAddPhotoClick(final View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    @Override
    public void finish() {
        // Interface hook that lets the presenter close the host activity.
        getActivity().finish();
    }

}
