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
 * The filter choices: one row per label of the labels array, with the icon at the same index of
 * the icons array; the row position is the filter index.
 */
public class FilterArrayAdapter extends ArrayAdapter<String> {

    private final int[] icons;

    public FilterArrayAdapter(Context context, @ArrayRes int labels, @ArrayRes int iconsArray) {
        super(context, R.layout.row_icon_text, context.getResources().getStringArray(labels));
        TypedArray typed = context.getResources().obtainTypedArray(iconsArray);
        icons = new int[typed.length()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = typed.getResourceId(i, 0);
        }
        typed.recycle();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_icon_text, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.rowIcon)).setImageResource(icons[position]);
        ((TextView) convertView.findViewById(R.id.rowText)).setText(getItem(position));
        return convertView;
    }
}
