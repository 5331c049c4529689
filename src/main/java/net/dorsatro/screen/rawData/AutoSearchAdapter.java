package net.dorsatro.screen.rawData;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Device id suggestions.
 */
public class AutoSearchAdapter extends ArrayAdapter<String> {

    public AutoSearchAdapter(Context context, int resource, int textViewResourceId, List<String> items) {
        super(context, resource, textViewResourceId, items);
    }
}
