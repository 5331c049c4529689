/*
 * Feeds a suggestion dropdown with drivers, filtered by name. originalData is copied once in the
 * constructor and every filter pass searches that copy, while data is what getCount, getItem and
 * getView read, and each pass's result replaces it. Drivers added to the caller's list after
 * construction never appear in results.
 */
package net.dorsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dorsatro.models.DriverModel;

/**
 * Suggests drivers whose name contains the query (ignoring case); a picked driver fills the field
 * with the driver's name.
 */
public class AutoCompleteDriverAdapter extends ArrayAdapter<DriverModel> {

    private List<DriverModel> data;
    private final List<DriverModel> originalData;
    private Filter filter;

    public AutoCompleteDriverAdapter(Context context, List<DriverModel> data) {
        super(context, android.R.layout.simple_dropdown_item_1line, data);
        this.data = data;
        this.originalData = new ArrayList<>(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getDriverName());
        return convertView;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Indexes data, the filtered list, so dropdown positions match what the filter last published.
     */
    @Override
    public DriverModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Created on first request and reused, so its passes share data with this adapter
            // instance.
            filter = new Filter() {
                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    return resultValue == null ? "" : ((DriverModel) resultValue).getDriverName();
                }

                @Override
                protected FilterResults performFiltering(CharSequence prefix) {
                    List<DriverModel> values = new ArrayList<>();
                    // A null query becomes "", which every non-null name contains, so it lists all
                    // drivers that have a name; " Ann " becomes "ann" and matches "JOANNA".
                    String query = prefix == null ? "" : prefix.toString().trim().toLowerCase();
                    for (DriverModel model : originalData) {
                        // Drivers with a null name never match, not even the empty query.
                        if (model.getDriverName() != null && model.getDriverName().toLowerCase().contains(query)) {
                            values.add(model);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = values;
                    results.count = values.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces data with the match list; with none, observers get
                    // notifyDataSetInvalidated and getCount becomes 0.
                    data = (List<DriverModel>) results.values;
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
