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

import net.dorsatro.models.DataModel;

/**
 * Suggests vehicles of the local table by asset number (substring of the upper-cased query); a
 * picked vehicle fills the field with its asset number.
 */
public class AutoCompleteArrayAdapter extends ArrayAdapter<DataModel> {

    private List<DataModel> data;
    private final List<DataModel> originalData;
    private Filter filter;

    public AutoCompleteArrayAdapter(Context context, List<DataModel> data) {
        super(context, android.R.layout.simple_dropdown_item_1line, data);
        this.data = data;
        this.originalData = new ArrayList<>(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getAssetNo());
        return convertView;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DataModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    return resultValue == null ? "" : ((DataModel) resultValue).getAssetNo();
                }

                @Override
                protected FilterResults performFiltering(CharSequence prefix) {
                    List<DataModel> values = new ArrayList<>();
                    String query = prefix == null ? "" : prefix.toString().trim().toUpperCase();
                    for (DataModel model : originalData) {
                        if (model.getAssetNo().contains(query)) {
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
                    data = (List<DataModel>) results.values;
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
