/*
 * Shows a list of UserKill entries as rows of the list_row_animal layout, and maps each entry's
 * userkill number to a fixed name and picture. The RecyclerView asks for rows through
 * onCreateViewHolder, fills them by position through onBindViewHolder, and sizes the list from
 * getItemCount. All three read the same list that was passed to the constructor. Each new
 * ViewHolder also writes its view's context into the adapter's shared context field.
 */
package com.zenrilix.desires.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.entity.UserKill;

import java.util.ArrayList;

public class AnimalRecyclerAdapter extends RecyclerView.Adapter<AnimalRecyclerAdapter.ViewHolder> {

    private static final String TAG = "CustomAdapter";

    /**
     * Every ViewHolder constructor writes this field, so it holds the context of the most recently
     * created row.
     */
    private Context context;


    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder). Each
     * holder keeps the views of its own row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View itemV;

        private TextView tvName;

        private ImageView ivPhoto;

        private ImageView ivOnline;

        private TextView tvAge;

        private final TextView textView;

        public ViewHolder(View v) {
            super(v);
            itemV = v;

            context = v.getContext();

            ivPhoto = v.findViewById(R.id.ivPhoto);
            ivOnline = v.findViewById(R.id.ivOnline);
            tvName = v.findViewById(R.id.tvName);
            tvAge = v.findViewById(R.id.tvAge);

            textView = v.findViewById(R.id.textView);
        }

        public TextView getTextView() {
            return textView;
        }
    }

    /**
     * The constructor replaces this with the caller's own list object, not a copy, so changes the
     * caller makes to that list appear once the adapter is told to refresh.
     */
    ArrayList<UserKill> mDataSetKills = new ArrayList<UserKill>();

    /**
     * Initialize the dataset of the Adapter.
     */
    public AnimalRecyclerAdapter(ArrayList<UserKill> dataSetKills) {
        this.mDataSetKills = dataSetKills;
    }

    /**
     * Appends to the shared list and asks the RecyclerView to rebind every row, not only the new
     * one.
     */
    private void addItem(UserKill dataObj) {
        mDataSetKills.add(dataObj);
        notifyDataSetChanged();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_row_animal, viewGroup, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        Log.d(TAG, "Element " + position + " set.");
        TextView tvName = viewHolder.tvName;
        ImageView ivPhoto = viewHolder.ivPhoto;
        TextView tvAge = viewHolder.tvAge;

        try {
            // Numbers 1 to 7 each set a name and a picture. Any other number sets neither, so a
            // recycled row keeps the name and picture it showed before.
            switch (mDataSetKills.get(position).userkill) {
                case 1:
                    tvName.setText(R.string.animals_lev);
                    ivPhoto.setImageResource(R.drawable.lev);
                    break;
                case 2:
                    tvName.setText(R.string.animals_med);
                    ivPhoto.setImageResource(R.drawable.med);
                    break;
                case 3:
                    tvName.setText(R.string.animals_volk);
                    ivPhoto.setImageResource(R.drawable.volk);
                    break;
                case 4:
                    tvName.setText(R.string.animals_fox);
                    ivPhoto.setImageResource(R.drawable.deer);
                    break;
                case 5:
                    // Numbers 5 to 7 use literal English names instead of string resources, so
                    // those three names are not translated with the app's strings.
                    tvName.setText("Panda Elephant");
                    ivPhoto.setImageResource(R.drawable.pandaslon);
                    break;
                case 6:
                    tvName.setText("Duck Hare");
                    ivPhoto.setImageResource(R.drawable.utkazayc);
                    break;
                case 7:
                    tvName.setText("Turtle giraffe");
                    ivPhoto.setImageResource(R.drawable.cherjir);
                    break;
            }

            // The age view shows the constant 10 for every row, whatever the entry holds.
            tvAge.setText(String.valueOf(10));

        } catch (NullPointerException e) {
            // A NullPointerException anywhere in the block is only printed. The row then skips the
            // remaining steps, such as setting the age text.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the live size of the shared list; an empty list shows no rows.
        return mDataSetKills.size();
    }
}
