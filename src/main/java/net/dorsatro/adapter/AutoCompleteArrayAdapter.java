/*
 * Backs a suggestion dropdown with asset rows: getCount, getItem and getView all read data, which
 * the filter replaces with the matching list after each pass. The first call to performFiltering
 * copies data into originalData, and every later pass filters that copy, so items added to the
 * list after that are not offered. performFiltering runs on the Filter's worker thread and
 * publishResults on the UI thread.
 */
package net.dorsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dorsatro.models.DataModel;

/**
 * Asset suggestions: filters the cached assets by substring of their asset number; a picked row
 * puts its asset number in the text field. data is the list shown, originalData a snapshot taken
 * on the first filter pass.
 */
public class AutoCompleteArrayAdapter extends ArrayAdapter<DataModel> implements Filterable {

    /**
     * Starts as the constructor's list and is replaced, not edited, by publishResults.
     */
    List<DataModel> data;
    List<DataModel> originalData;
    final Context context;
    private ArrayFilter mFilter;

    public AutoCompleteArrayAdapter(Context context, List<DataModel> data) {
        super(context, android.R.layout.simple_dropdown_item_1line, data);
        this.data = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }

        TextView labelLabel = convertView.findViewById(android.R.id.text1);
        // Reads through getItem, so the row shows the filtered list rather than ArrayAdapter's own
        // list.
        labelLabel.setText(getItem(position).getAssetNo());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DataModel getItem(int position) {
        return data.get(position);
    }

    private class ArrayFilter extends Filter {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return resultValue == null ? "" : ((DataModel) resultValue).getAssetNo();
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults results = new Filter.FilterResults();

            if (originalData == null) {
                originalData = new ArrayList<>(data);
            }

            // The empty check runs before trim, so a query of only spaces becomes "" and matches
            // every asset with a non-null number, while a truly empty query also keeps those with
            // a null one.
            if ((prefix == null) || (prefix.length() == 0)) {
                List<DataModel> list = new ArrayList<>(originalData);
                results.values = list;
                results.count = list.size();
            } else {
                // Case is ignored by uppercasing both sides: " ab1 " becomes "AB1" and matches
                // "xab12" through "XAB12".
                String prefixString = prefix.toString().trim().toUpperCase();

                final List<DataModel> newValues = new ArrayList<>();

                // Walks a fresh copy, so the loop does not iterate originalData itself.
                for (final DataModel value : new ArrayList<>(originalData)) {
                    if (value.getAssetNo() != null && value.getAssetNo().toUpperCase().contains(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            data = (List<DataModel>) results.values;
            // With no matches, observers are told the data is invalid rather than changed; the
            // empty list still becomes data, so getCount returns 0.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
