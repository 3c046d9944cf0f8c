/*
 * Profile edit form that exposes its fields to ProfileInfoPresenter through the ProfileInfoViewI
 * getters and setters. onCreateView looks up the fields, creates the presenter with this fragment,
 * then wires Save to the presenter and Cancel to closing the activity. onDestroyView tells the
 * presenter the view is gone. Gender travels as the strings male and fem.
 */
package com.zenrilix.desires.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.mvp.presenter.ProfileInfoPresenter;
import com.zenrilix.desires.mvp.presenter.ProfileInfoPresenterI;
import com.zenrilix.desires.mvp.view.ProfileInfoViewI;

public class ProfileInfoFragment extends Fragment implements ProfileInfoViewI {

    private EditText etName;
    private EditText etPhone;
    private EditText etEmail;
    private EditText etAge;
    private RadioButton rbFem;
    private RadioButton rbMale;

    private Button btSave;
    private Button btCancel;

    private ProfileInfoPresenterI presenter;



    private View rootView;


    private Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_info, container, false);
        context = getContext();



        etName = rootView.findViewById(R.id.etName);
        etPhone = rootView.findViewById(R.id.etPhone);
        etEmail = rootView.findViewById(R.id.etEmail);
        etAge = rootView.findViewById(R.id.etAge);
        rbFem = rootView.findViewById(R.id.rbFem);
        rbMale = rootView.findViewById(R.id.rbMale);

        // Created after the field lookups, so any view call the presenter makes while it is being
        // constructed finds the widgets in place.
        presenter = new ProfileInfoPresenter(this);

        btSave = rootView.findViewById(R.id.btSave);
        btSave.setOnClickListener(this::onSaveClick);

        btCancel = rootView.findViewById(R.id.btCancel);
        btCancel.setOnClickListener(this::onCancelClick);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the presenter drop work tied to this view; a new presenter is created on the next
        // onCreateView.
        presenter.onDestroy();
    }

    void onSaveClick(final View view) {
        presenter.onSaveProfileButtonClick();
    }

    void onCancelClick(final View view) {
        // Cancel closes the whole host activity without going through the presenter.
        getActivity().finish();
    }


    @Override
    public void finish() {
        // Interface hook that lets the presenter close the host activity; getActivity is null once
        // the fragment is detached, and this would then throw.
        getActivity().finish();
    }

    @Override
    public String getName() {
        // Returns the current field text, which is an empty string when the field is blank.
        return etName.getText().toString();
    }

    @Override
    public String getPhone() {
        return etPhone.getText().toString();
    }

    @Override
    public String getAge() {
        return etAge.getText().toString();
    }

    @Override
    public String getGender() {
        // Null when neither button is checked; rbMale is tested first, so it wins if both are
        // checked.
        String gender = null;
        if (rbMale.isChecked()) {
            gender = "male";
        } else if (rbFem.isChecked()) {
            gender = "fem";
        }
        return gender;
    }

    @Override
    public void setName(String name) {
        etName.setText(name);
    }

    @Override
    public void setPhone(String phone) {
        etPhone.setText(phone);
    }

    @Override
    public void setAge(String age) {
        etAge.setText(age);
    }

    @Override
    public void setGender(String gender) {
        // A null gender leaves both buttons unchanged, and so does any value other than an exact,
        // case-sensitive male or fem.
        if (gender == null) {
            return;
        }
        if (gender.equals("male")) {
            rbMale.setChecked(true);
        } else if (gender.equals("fem")) {
            rbFem.setChecked(true);
        }
    }
}
