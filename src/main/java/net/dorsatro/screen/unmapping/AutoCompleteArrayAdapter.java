/*
 * Supplies an AutoCompleteTextView with string suggestions through a custom filter. Each filtering
 * pass copies originalData, keeps the entries that contain the trimmed, upper-cased input, and
 * publishes the result by replacing data. getCount, getItem and getView read data rather than the
 * base adapter's own storage. Both fields start as the same list object passed in, so entries the
 * owner adds to that list show up on the next filtering pass.
 */
package net.dorsatro.screen.unmapping;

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
import java.util.Objects;

/**
 * Filters by substring rather than prefix; data is the list shown, originalData the list the
 * fragment fills.
 */
class AutoCompleteArrayAdapter extends ArrayAdapter<String> implements Filterable {

    /**
     * Replaced by every publishResults call, so after the first filtering pass it no longer refers
     * to the caller's list.
     */
    List<String> data;
    /**
     * Keeps the list given to the constructor; the filter reads it but never changes it.
     */
    List<String> originalData;
    final Context context;
    /**
     * Created on the first getFilter call and reused for every later lookup.
     */
    private ArrayFilter mFilter;

    public AutoCompleteArrayAdapter(Context context, List<String> data) {
        super(context, android.R.layout.simple_dropdown_item_1line, data);
        this.data = data;
        this.originalData = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }

        TextView labelLabel = convertView.findViewById(android.R.id.text1);
        String label = getItem(position);
        // A null entry throws here instead of showing an empty row.
        Objects.requireNonNull(label);
        labelLabel.setText(label);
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
        // Overridden so the count follows the filtered list rather than the base adapter's
        // storage.
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    private class ArrayFilter extends Filter {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return resultValue == null ? "" : (String) resultValue;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults results = new Filter.FilterResults();

            if ((prefix == null) || (prefix.length() == 0)) {
                List<String> list = new ArrayList<String>(originalData);
                results.values = list;
                results.count = list.size();
            } else {
                // Only the input is upper-cased, not the entries, so matching is case-sensitive
                // against them. For example, typing "ab" becomes "AB", which matches "XAB1" but
                // not "xab1".
                String prefixString = prefix.toString().trim().toUpperCase();

                // The loop runs over a copy, so originalData itself is never altered by filtering.
                final List<String> values = new ArrayList<String>(originalData);
                final List<String> newValues = new ArrayList<String>();

                for (final String value : values) {
                    if (value.contains(prefixString)) {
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
            data = (List<String>) results.values;
            // An empty result is reported as invalidated rather than changed; results.values is
            // still assigned, so getCount returns 0.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
