/*
 * Builds rows from two array resources: the strings are loaded once into ArrayAdapter, and the
 * icon ids are read from the typed array by row position as each row is drawn.
 */
package net.dorsatro.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;

import net.dorsatro.R;

/**
 * The labels of a string array, each with the icon at the same index of a typed array.
 */
public class FilterArrayAdapter extends ArrayAdapter<String> {
    private final TypedArray icons;

    public FilterArrayAdapter(Context context, @ArrayRes int labels, @ArrayRes int icons) {
        super(context, R.layout.list_single, context.getResources().getStringArray(labels));
        // The TypedArray is kept for the adapter's whole life so getView can read it on demand.
        this.icons = context.getResources().obtainTypedArray(icons);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_single, parent, false);
        ((TextView) row.findViewById(R.id.txt)).setText(getItem(position));
        ((ImageView) row.findViewById(R.id.img)).setImageResource(icons.getResourceId(position, 0));
        return row;
    }
}
