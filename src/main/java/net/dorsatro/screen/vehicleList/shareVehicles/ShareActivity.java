/*
 * Full-screen host for the share screen: sets the title, turns on an Up arrow that finishes the
 * activity, and places a ShareFragment in the container on first creation.
 */
package net.dorsatro.screen.vehicleList.shareVehicles;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import net.dorsatro.R;
import net.dorsatro.screen.vehicleList.ShareFragment;

/**
 * Hosts ShareFragment: sharing vehicles with customers.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        setTitle(R.string.veh_title_share);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Runs only on a fresh start: after a recreation the fragment manager restores the
        // existing fragment itself, and replacing it would create a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new ShareFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
