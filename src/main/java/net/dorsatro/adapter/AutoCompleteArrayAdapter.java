package net.dorsatro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.dorsatro.models.DataModel;

/**
 * Asset numbers of the vehicle table for an AutoCompleteTextView, matched by substring.
 */
public class AutoCompleteArrayAdapter extends ArrayAdapter<DataModel> {
    private final List<DataModel> all;
    private List<DataModel> shown;

    public AutoCompleteArrayAdapter(Context context, List<DataModel> data) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        all = new ArrayList<>(data);
        shown = all;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public DataModel getItem(int position) {
        return shown.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view).setText(getItem(position).getAssetNo());
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<DataModel> found = new ArrayList<>();
                String query = constraint == null ? "" : constraint.toString().toUpperCase();
                for (DataModel d : all) {
                    if (d.getAssetNo() != null && d.getAssetNo().contains(query)) {
                        found.add(d);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown = (List<DataModel>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((DataModel) resultValue).getAssetNo();
            }
        };
    }
}
