/*
 * Adapts a list of MappingData for a suggestion dropdown, showing and matching on getName. allData
 * is the caller's own list, so each filter pass sees whatever the screen has put in it by then.
 * shown is what getCount, getItem and getView read, and each filter result replaces it.
 */
package net.dorsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.dorsatro.screen.mapping.MappingData;

/**
 * Suggestions over a list the screen refills in place: shows each item's name, and filters the
 * live list by name (substring, ignoring case), handing back the same item objects.
 */
public class CustomArrayAdapter extends ArrayAdapter<MappingData> {

    /**
     * Not copied: the same list is passed to super and is first held by shown.
     */
    private final List<MappingData> allData;
    /**
     * Points at allData until the first publishResults, then at a new list of matches.
     */
    private List<MappingData> shown;
    private Filter filter;

    public CustomArrayAdapter(Context context, ArrayList<MappingData> data) {
        super(context, android.R.layout.simple_dropdown_item_1line, data);
        this.allData = data;
        this.shown = data;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public MappingData getItem(int position) {
        // Reads shown, so positions refer to the last published matches.
        return shown.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    return resultValue == null ? "" : ((MappingData) resultValue).getName();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<MappingData> list = new ArrayList<>();
                    // Null becomes "", which matches every item; " ab " becomes "AB" and matches
                    // "Slab" through "SLAB".
                    String text = constraint == null ? "" : constraint.toString().trim().toUpperCase();
                    // Copies allData first so the loop walks a snapshot rather than the list the
                    // screen refills.
                    for (MappingData item : new ArrayList<>(allData)) {
                        if (item.getName().toUpperCase().contains(text)) {
                            list.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = list;
                    results.count = list.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces shown with the match list; an empty list makes getCount 0 until the
                    // next pass.
                    shown = (List<MappingData>) results.values;
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
        return filter;
    }
}
