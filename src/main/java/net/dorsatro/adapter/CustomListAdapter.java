/*
 * Builds text-and-icon rows from the list_single layout: ArrayAdapter holds the strings, and icons
 * holds one drawable resource id per row, looked up by the same position.
 */
package net.dorsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import net.dorsatro.R;

/**
 * A list of texts, each with its icon (parallel lists).
 */
public class CustomListAdapter extends ArrayAdapter<String> {
    private final List<Integer> icons;

    public CustomListAdapter(Context context, String[] items, List<Integer> icons) {
        super(context, R.layout.list_single, items);
        this.icons = icons;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Reuses a recycled row when one is given; icons needs an entry for every position, or get
        // throws.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_single, parent, false);
        ((TextView) row.findViewById(R.id.txt)).setText(getItem(position));
        ((ImageView) row.findViewById(R.id.img)).setImageResource(icons.get(position));
        return row;
    }
}
