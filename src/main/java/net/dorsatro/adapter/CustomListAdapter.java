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
 * A list of texts, each row with its icon beside it.
 */
public class CustomListAdapter extends ArrayAdapter<String> {

    private final List<Integer> icons;

    public CustomListAdapter(Context context, String[] items, List<Integer> icons) {
        super(context, R.layout.row_icon_text, items);
        this.icons = icons;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_icon_text, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.rowIcon)).setImageResource(icons.get(position));
        ((TextView) convertView.findViewById(R.id.rowText)).setText(getItem(position));
        return convertView;
    }
}
