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

import net.dorsatro.models.DataModel;

/**
 * Asset suggestions over the local vehicle table: shows and fills in each row's asset no, and
 * keeps the rows whose asset no contains the typed text, ignoring case.
 */
public class AutoCompleteArrayAdapter extends ArrayAdapter<DataModel> {

    private final List<DataModel> allData;
    private List<DataModel> shown;
    private Filter filter;

    public AutoCompleteArrayAdapter(Context context, List<DataModel> data) {
        super(context, android.R.layout.simple_dropdown_item_1line, data);
        this.allData = data;
        this.shown = data;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getAssetNo());
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    return resultValue == null ? "" : ((DataModel) resultValue).getAssetNo();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<DataModel> list = new ArrayList<>();
                    String text = constraint == null ? "" : constraint.toString().trim().toUpperCase();
                    for (DataModel model : new ArrayList<>(allData)) {
                        if (model.getAssetNo().toUpperCase().contains(text)) {
                            list.add(model);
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
                    shown = (List<DataModel>) results.values;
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
