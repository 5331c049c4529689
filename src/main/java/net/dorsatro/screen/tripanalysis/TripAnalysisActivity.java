/*
 * Shows one vehicle's current status, loaded from the local database by the ASSET_NO extra, above
 * three tabs (History, Map, Timeline) and a horizontal strip of selectable dates. Each date tap,
 * and the initial selection in onCreate, goes through getVehiclePolyline. That method shows a
 * progress dialog and asks the activity-scoped TripAnalysisViewModel for the route within a time
 * window. The dialog is dismissed when the view model's listResponse emits. PAGE_TYPE picks the
 * first window: empty means the whole day of the last update, if that day is in the strip, and
 * "details_activity" means from the departure date up to now, with the strip hidden.
 */
package net.dorsatro.screen.tripanalysis;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DataModel;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;

public class TripAnalysisActivity extends AppCompatActivity {

    /**
     * Scoped through ViewModelProvider(this), so it survives configuration changes and is the
     * single instance used for every request on this screen.
     */
    private TripAnalysisViewModel tripAnalysisViewModel;
    /**
     * Date labels for the strip; entry i is the value CommonMethod.validityDateTime(i) returned,
     * and its index is also the adapter position.
     */
    private List<String> dateList;
    private CustomDateAdapter customDateAdapter;
    /**
     * Shown by getVehiclePolyline before each request and dismissed by the listResponse observer;
     * touches outside it do not cancel it.
     */
    private ProgressDialog dialog;
    /**
     * Header block with the vehicle details, hidden only while the Map tab is selected.
     */
    private RelativeLayout rrTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_analysis);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_trip_analysis));
        setSupportActionBar(toolbar);
        // requireNonNull throws here if no action bar was installed, instead of failing later on
        // the up-button call.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);

        tripAnalysisViewModel = new ViewModelProvider(this).get(TripAnalysisViewModel.class);

        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("Fetching data, please wait.");

        // The intent must carry extras; missing keys fall back to empty strings, and an empty
        // PAGE_TYPE selects the day-based mode below.
        Bundle bundle = Objects.requireNonNull(getIntent().getExtras());
        String assetNo = bundle.getString("ASSET_NO", "");

        Bundle bundle1 = Objects.requireNonNull(getIntent().getExtras());
        String pageType = bundle1.getString("PAGE_TYPE", "");

        // The row must exist for this asset number, because every line below reads dataModel
        // without a null check.
        DataModel dataModel = AppSettings.getInstance().getDB().dataModelDao().findByAssetNo(assetNo);

        rrTop = findViewById(R.id.rrTop);
        ImageView ivVehicle = findViewById(R.id.ivVehicle);
        TextView tvVehicle = findViewById(R.id.tvVehicle);
        TextView tvDepartureDate = findViewById(R.id.tvDepartureDate);
        TextView tvTime = findViewById(R.id.tvTime);
        TextView tvDuration = findViewById(R.id.tvDuration);
        TextView tvLocation = findViewById(R.id.tvLocation);

        tvVehicle.setText(dataModel.getAssetNo());
        // Reformats the stored "dd-MMM-yy HH:mm:ss" timestamp to "dd-MM-yyyy HH:mm" for display.
        tvTime.setText(String.format("Updated On : %s", CommonMethod.setDateParsing(dataModel.getUpdatedOn(), "dd-MMM-yy HH:mm:ss", "dd-MM-yyyy HH:mm")));
        tvLocation.setText(dataModel.getWayPoint1());
        tvDuration.setText(dataModel.getLastStatus());
        // 1 = loaded moving, 2 = loaded stopped, 3 = unloaded moving, 4 = unloaded stopped
        switch (dataModel.getVehicleStatus()) {
            // A status outside 1–4 matches no case and keeps the layout's default icon and
            // duration colour; both moving states share one colour and both stopped states use
            // red.
            case 1:
                ivVehicle.setImageResource(R.drawable.loaded_move);
                tvDuration.setTextColor(Color.parseColor("#88c47c"));
                break;
            case 2:
                ivVehicle.setImageResource(R.drawable.loaded_stop);
                tvDuration.setTextColor(Color.RED);
                break;
            case 3:
                ivVehicle.setImageResource(R.drawable.unloaded_move);
                tvDuration.setTextColor(Color.parseColor("#88c47c"));
                break;
            case 4:
                ivVehicle.setImageResource(R.drawable.unloaded_stop);
                tvDuration.setTextColor(Color.RED);
                break;
        }

        ViewPager viewPager = findViewById(R.id.viewpager);
        // setupViewPager fixes the tab order as 0 History, 1 Map, 2 Timeline, and onPageSelected
        // relies on that order.
        setupViewPager(viewPager);

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With reverseLayout set, position 0 is placed at the right end in a left-to-right layout
        // and later dates extend leftwards.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));

        dateList = new ArrayList<>();
        // Builds 31 entries for offsets 0 to 30 inclusive.
        for (int i = 0; i <= 30; i++) {
            String previousDate = CommonMethod.validityDateTime(i);
            dateList.add(previousDate);
        }
        customDateAdapter = new CustomDateAdapter(dateList);
        recyclerView.setAdapter(customDateAdapter);

        // Marks the tapped date and redraws the strip so the highlight moves, then requests that
        // whole calendar day: an entry D asks for D + " 00:00" to D + " 23:59".
        customDateAdapter.setClickListener((view, position) -> {
            Log.e("date select : ", dateList.get(position));
            customDateAdapter.selectedPosition = position;
            customDateAdapter.notifyDataSetChanged();
            getVehiclePolyline(assetNo, dateList.get(position) + " 00:00", dateList.get(position) + " 23:59");
        });

        // The emitted list is not used here; the observer only ends the loading state, so the
        // dialog closes on every emission.
        tripAnalysisViewModel.listResponse.observe(this, list -> {
            if (dialog.isShowing()) dialog.dismiss();
        });

        // Looks for the strip entry equal to the update date in "dd-MM-yyyy" form, which can only
        // match if validityDateTime produces that same form. If the update date is not among the
        // 31 entries, nothing is selected and no request is made.
        if (pageType.isEmpty()) {
            for (String date : dateList) {
                String getDate = CommonMethod.setDateParsing(dataModel.getUpdatedOn(), "dd-MMM-yy HH:mm:ss", "dd-MM-yyyy");
                if (date.equalsIgnoreCase(getDate)) {
                    // indexOf returns the first equal entry, which is this loop's current element
                    // unless the list holds duplicates.
                    int pos = dateList.indexOf(date);
                    customDateAdapter.selectedPosition = pos;
                    customDateAdapter.notifyDataSetChanged();
                    getVehiclePolyline(assetNo, getDate + " 00:00", getDate + " 23:59");
                    break;
                }
            }
        } else if (pageType.equals("details_activity")) {
            // Details mode uses a fixed window, so the date strip is hidden.
            recyclerView.setVisibility(View.GONE);
            // A missing departure date or the text "N/A" shows only the header and sends no
            // request, so the dialog never appears; any other PAGE_TYPE value also sends nothing.
            if (dataModel.getDepartureDate() != null && !dataModel.getDepartureDate().equals("N/A")) {
                tvDepartureDate.setVisibility(View.VISIBLE);
                tvDepartureDate.setText(String.format("Departure Date : %s", CommonMethod.setDateParsing(dataModel.getDepartureDate(), "dd-MMM-yy HH:mm:ss", "dd-MM-yyyy HH:mm")));
                Calendar calendar = Calendar.getInstance();
                DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
                // The window runs from the departure time, reformatted to "dd-MM-yyyy HH:mm", to
                // the current device time in the same pattern.
                getVehiclePolyline(assetNo, CommonMethod.setDateParsing(dataModel.getDepartureDate(), "dd-MMM-yy HH:mm:ss", "dd-MM-yyyy HH:mm"), simpleDateFormat.format(calendar.getTime()));
            }
        }

    }

    /**
     * Shows the dialog first so it covers the whole request; the token and entity id are read from
     * Global at call time, so they must already be set.
     */
    public void getVehiclePolyline(String assetNo, String fromDate, String toDate) {
        dialog.show();
        tripAnalysisViewModel.getVehiclePolyline(Global.getToken(), Global.getEntityId(), assetNo, fromDate, toDate);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Insertion order sets the tab positions: History 0, Map 1, Timeline 2.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new TripAnalysisHistoryFragment(), "History");
        adapter.addFragment(new TripAnalysisMapFragment(), "Map");
        adapter.addFragment(new TripAnalysisTimelineFragment(), "Timeline");

        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // These indexes are the addFragment insertion positions, so reordering those calls
                // means updating them; only the Map tab hides the header.
                if (i == 0) {
                    rrTop.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    rrTop.setVisibility(View.GONE);
                } else if (i == 2) {
                    rrTop.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen with the same slide animation as back; super is still
        // called and its result returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // The transition is set before super.onBackPressed finishes the activity.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        super.onBackPressed();
    }

    /**
     * Keeps two parallel lists that are filled only through addFragment, so the fragment and its
     * title at each index stay paired; getCount follows the fragment list.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            // With this behaviour only the visible fragment reaches the resumed state, and the
            // others stay started.
            super(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
