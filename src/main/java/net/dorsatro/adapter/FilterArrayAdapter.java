package net.dorsatro.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.ArrayRes;

/**
 * Rows of a filter choice list: label i of the labels array with icon i of the icons array.
 */
public class FilterArrayAdapter extends ArrayAdapter<String> {

    private final TypedArray icons;

    public FilterArrayAdapter(Context context, @ArrayRes int labels, @ArrayRes int icons) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, context.getResources().getStringArray(labels));
        this.icons = context.getResources().obtainTypedArray(icons);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView label = view.findViewById(android.R.id.text1);
        label.setCompoundDrawablesWithIntrinsicBounds(icons.getResourceId(position, 0), 0, 0, 0);
        label.setCompoundDrawablePadding(16);
        return view;
    }
}
