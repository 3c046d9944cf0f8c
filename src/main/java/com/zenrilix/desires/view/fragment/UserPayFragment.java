/*
 * Shows the signed-in user's wallet details and a two-column grid of their kill records from
 * Firebase Realtime Database, and lets them save a withdrawal wallet. onCreateView builds a
 * FirebaseRecyclerAdapter on users/<uid>/kills. It then reads users/<uid> once to fill the amount,
 * wallet and withdrawal fields. Clicking the amount label opens the wallet address in a browser
 * chooser, and the pay button writes the withdrawal field back to users/<uid>/withdrawwallet. Two
 * RoboSpice listeners handle request results: one shows a toast, the other puts a parsed value
 * into a label.
 */
package com.zenrilix.desires.view.fragment;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.entity.LastWinNumber;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.entity.UserKill;
import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.zenrilix.desires.helper.robospice.SampleSpiceService;
import com.zenrilix.desires.view.adapter.AnimalRecyclerAdapter;
import com.zenrilix.desires.view.adapter.UserKillHolder;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.simple.SimpleTextRequest;

import java.util.ArrayList;

public class UserPayFragment extends Fragment {
    /**
     * Keys under which onCreate reads two optional string arguments into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private GridLayoutManager layoutManager;
    private SimpleTextRequest flatRequest;

    private Context context;

    EditText etNum;

    Button btCheckResult;
    public TextView tvLastWinNumber;
    String userwalletnumber;

    RecyclerView rvUsers;
    AnimalRecyclerAdapter mAdapter;
    private FirebaseRecyclerAdapter<UserKill, UserKillHolder> adapter;
    ArrayList<UserKill> mDatasetKills = new ArrayList<>();

    Button btPlay;
    Button btPlayFast;

    private View rootView;

    public UserPayFragment() {
        // Required empty public constructor
    }


    /**
     * Created along with the fragment, so each instance has its own manager bound to
     * SampleSpiceService.
     */
    private SpiceManager spiceManager = new SpiceManager(SampleSpiceService.class);
    protected SpiceManager getSpiceManager() {
        return spiceManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_pay, container, false);
        final TextView txAmount = rootView.findViewById(R.id.amount);
        txAmount.setOnClickListener(v -> {
            openBlockchainExplorer(v);
        });
        final EditText txWallet = rootView.findViewById(R.id.wallet);
        final EditText txWithdrawWallet = rootView.findViewById(R.id.withdrawwallet);
        final Button btPay = rootView.findViewById(R.id.paybutton);

        // The same uid selects both the kills list and the user record, and the pay button's click
        // captures it.
        String currentUserUid = new UserDao().getCurrentUserUid();

        DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference();
        context = getContext();
        rvUsers = rootView.findViewById(R.id.rv);
        layoutManager = new GridLayoutManager(context,2);
        rvUsers.setLayoutManager(layoutManager);
        rvUsers.setHasFixedSize(false);
        // The adapter stays subscribed to users/<uid>/kills while the view exists, so rows are added
        // or rebound whenever that node changes.
        adapter = new FirebaseRecyclerAdapter<UserKill, UserKillHolder>(
                UserKill.class,
                R.layout.list_row_user,
                UserKillHolder.class,
                rootRef
                        .child("users")
                        .child(currentUserUid)
                        .child("kills")
        ) {

            @Override
            public void populateViewHolder(UserKillHolder userKillHolder, UserKill user, int i) {
                userKillHolder.bind(user);
            }

            @Override
            public void onDataChanged() {
            }
        };
        rvUsers.setAdapter(adapter);

        btPay.setOnClickListener(
                v->{
                    sendWithdrawRequest(rootRef, currentUserUid, txWithdrawWallet, v);
                }
        );

        //Таким образом мы подписываемся на БД и подгружаем в окно данные.
        ValueEventListener userListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Get the user object and use the values to update the UI
                User user = dataSnapshot.getValue(User.class);
                // If the snapshot has no user, or walletnumber or withdrawwallet is null, the
                // NullPointerException is caught and printed. Steps before the failing one have
                // already run. For example, with a null walletnumber the button is enabled and the
                // amount text is set, but userwalletnumber stays null, so clicking the amount
                // opens nothing.
                try {
                    btPay.setEnabled(true);
                    txAmount.setText(getString(R.string.amount) + " Click to check in Blockchain");
                    // openBlockchainExplorer builds its URL from this field, and opens nothing
                    // until this line has run.
                    userwalletnumber =  user.walletnumber.toString();
                    txWallet.setText(getString(R.string.yourwallet) + " " + user.walletnumber.toString());
                    txWithdrawWallet.setText(user.withdrawwallet.toString());
                } catch (NullPointerException  e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Getting the user failed, log a message
                Log.i("@@", "loadPost:onCancelled", databaseError.toException());
            }
        };
        // A single-value read fills the fields once per view creation. Later changes under
        // users/<uid> are not shown until the view is created again.
        rootRef.child("users").child(currentUserUid).addListenerForSingleValueEvent(userListener);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter listening to the kills node. The adapter is created in every
        // onCreateView, so it is set whenever this runs.
        adapter.cleanup();
    }

    void openBlockchainExplorer(View v) {
        if (userwalletnumber == null) {
            return;
        }
        // Open the user's wallet address in the block explorer
        String url = "https://etherscan.io/address/" +  userwalletnumber;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        // createChooser asks the user to pick an app, titled "Browser", each time instead of using
        // a default handler.
        startActivity(Intent.createChooser(i, "Browser"));
    }
    void sendWithdrawRequest(DatabaseReference databaseReference, String uid, EditText etWithdrawWallet , View view) {
        // Stores the field's raw text, including an empty string, and replaces any earlier value.
        // setValue completes asynchronously.
        databaseReference.child("users").child(uid).child("withdrawwallet").setValue(etWithdrawWallet.getText().toString());

        // The toast appears at once, without waiting for the write to succeed. getActivity() needs
        // the fragment to be attached.
        Toast.makeText(getActivity().getBaseContext(),"Заявка на вывод отправлена.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Callback for a string request: failures are ignored, and success shows a toast. An exception
     * while showing it, such as a detached activity, is caught and printed.
     */
    public final class Play implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
        }

        @Override
        public void onRequestSuccess(String sucess){
            try {
                Toast.makeText(getActivity().getBaseContext(),"Билет куплен, проверяйте розыгрыш, деньги зачислят автоматически.", Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the response text with Jackson as a LastWinNumber, stores the result in lastWinNum
     * and shows it in tvLastWinNumber. Any exception in parsing, casting or setting the text is
     * caught and printed, and lastWinNum keeps its earlier value.
     */
    public final class CheckLotteryResult implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
        }

        @Override
        public void onRequestSuccess(String sucess){
            try {
                TypeReference typeRef = new TypeReference<LastWinNumber>() {};
                ObjectMapper mapper = new ObjectMapper();
                lastWinNum = (String) mapper.readValue(sucess, typeRef);
                tvLastWinNumber.setText(lastWinNum.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds "0" until a successful CheckLotteryResult replaces it.
     */
    String lastWinNum = "0";



}
