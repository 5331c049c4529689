package net.dorsatro.screen.ignitionStatus;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import net.dorsatro.R;
import net.dorsatro.screen.assetposition.AssetPointFragment;

/**
 * Shows the asset map for the asset tapped in the ignition list: the intent's extras (ASSET_NO,
 * POSITION, isAssetPoint) become the map fragment's arguments.
 */
public class IgnitionMapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ignition_map);
        setTitle(R.string.title_asset_point);
        if (savedInstanceState == null) {
            AssetPointFragment fragment = new AssetPointFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
