package net.dorsatro.screen.ignitionStatus;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The asset types offered by the "Asset Type Filter" dialog, one row each.
 */
public class AssetTypeFilterArrayAdapter extends ArrayAdapter<String> {

    public AssetTypeFilterArrayAdapter(Context context, int resource, List<String> types) {
        super(context, resource, types);
    }
}
