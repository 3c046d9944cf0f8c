/*
 * Shows a dialog for typing a desire's name. The mode is read from the arguments in onCreate and
 * decides what Save does: in create mode it builds a Desire from the typed name and the current
 * user's uid and stores it through DesireDao. In any other mode, Save only closes the dialog.
 * Cancel always closes without saving.
 */
package com.zenrilix.desires.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.AppData;
import com.zenrilix.desires.entity.Desire;
import com.zenrilix.desires.helper.firebase_db.DesireDao;
import com.google.firebase.auth.FirebaseAuth;

public class DesireEditDialog extends DialogFragment {
    private static final String LOG_TAG = "@@BrandSelect";

    private Context context;
    private View rootView;
    private Bundle args;
    /**
     * Argument key for the mode. Callers put MODE_EDIT or MODE_CREATE under this key.
     */
    public static final String MODE = "mode";
    public static final int MODE_EDIT = 1;
    public static final int MODE_CREATE = 2;
    /**
     * Stays 0 when there are no arguments or no mode key, and 0 matches neither mode constant.
     */
    private int mode;

    private EditText etName;
    private View btSave;
    private View btCancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        args = getArguments();
        if (args != null) {
            // getInt returns 0 when the key is absent.
            mode = args.getInt(MODE);
            if (mode == MODE_CREATE) {
                args.get(AppData.USER_ID);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        context = getContext();

        // attachToRoot is false because the dialog framework adds the returned view itself.
        rootView = inflater.inflate(R.layout.dialog_desire_edit, container, false);

        etName = rootView.findViewById(R.id.etName);

        // The no-title feature has to be requested before the dialog's content is installed.
        // DialogFragment installs the content only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        btSave = rootView.findViewById(R.id.btSave);
        btSave.setOnClickListener(v -> {
            // Save requires a signed-in user, because getCurrentUser() is dereferenced directly.
            String userUid = FirebaseAuth.getInstance().getCurrentUser().getUid();

            if (mode == MODE_CREATE) {
                Desire desire = new Desire();
                // The name is stored exactly as typed, with no trimming or check for empty text.
                desire.name = etName.getText().toString();
                desire.userUid = userUid;
                DesireDao desireDao = new DesireDao();
                desireDao.save(desire);
            }

            // Runs in every mode, after save has been called.
            dismiss();
        });

        btCancel = rootView.findViewById(R.id.btCancel);
        btCancel.setOnClickListener(v -> {
            dismiss();
        });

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
}
