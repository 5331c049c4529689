/*
 * Shows a two-page swiping screen under a tab strip. The pager adapter builds the city page at
 * position 0 and the state page at position 1. The tab strip takes its labels from the adapter's
 * page titles, and the Up arrow closes the activity.
 */
package net.dorsatro.screen.vehicleList.dieselPrice;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import net.dorsatro.R;

/**
 * Fuel prices, in two tabs: by city and by state.
 */
public class DieselActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diesel);
        setTitle(R.string.veh_title_fuel_price);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state; the neighbouring page stays merely started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the state page, and with a count of 2 that can
                // only be position 1.
                return position == 0 ? new CityFragment() : new StateFragment();
            }

            @Override
            public int getCount() {
                // The page count must stay in step with getItem and getPageTitle, which both treat
                // every position except 0 as the state page.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.veh_tab_city : R.string.veh_tab_state);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes this activity instead of navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
