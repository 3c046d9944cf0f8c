/*
 * Builds ListView rows from a string array using the row_layout layout. Each row shows one string
 * and an icon chosen by that string's prefix.
 */
package com.zenrilix.desires.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evelinestudio.animals.R;

public class MySimpleArrayAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] values;

    public MySimpleArrayAdapter(Context context, String[] values) {
        super(context, R.layout.row_layout, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated on every call, so each returned row is freshly built rather
        // than reused.
        View rowView = inflater.inflate(R.layout.row_layout, parent, false);
        TextView textView = rowView.findViewById(R.id.label);
        // The icon view is found under the support library's icon id in the inflated row.
        ImageView imageView = rowView.findViewById(android.support.v4.R.id.icon);
        textView.setText(values[position]);
        // Change the icon for Windows7, iPhone and Solaris
        String s = values[position];
        // For example, "iPhone 12" gets the man picture. "Android" and "windows7" get the deer
        // picture, the second because startsWith is case sensitive.
        if (s.startsWith("Windows7") || s.startsWith("iPhone")
                || s.startsWith("Solaris")) {
            imageView.setImageResource(R.drawable.man);
        } else {
            imageView.setImageResource(R.drawable.deer);
        }

        return rowView;
    }
}
