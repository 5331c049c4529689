/*
 * Builds the drawer from the allowed screen titles followed by Logout. Picking an entry closes the
 * drawer and either replaces the shown fragment or, for Logout, clears stored data and returns to
 * login. On first creation it shows the survey unless skipped, otherwise the first allowed screen,
 * then asks the view model for birdsEyeView data and the app version. Two LiveData observers react
 * to the answers: a "success" refresh makes the visible BaseFragment repopulate, and a version
 * that differs from the installed one shows a dialog. The menu's refresh item reruns birdsEyeView.
 */
package net.dorsatro.screen.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.screen.assetDetails.AssetDetailsFragment;
import net.dorsatro.screen.assetpolyline.AssetPolylineFragment;
import net.dorsatro.screen.assetposition.AssetPointFragment;
import net.dorsatro.screen.dashboard.DashboardFragment;
import net.dorsatro.screen.dashboardLoco.DashboardLocoFragment;
import net.dorsatro.screen.deviceStatus.DeviceStatusFragment;
import net.dorsatro.screen.challanEntry.ChallanEntryFragment;
import net.dorsatro.screen.deployment.DeploymentFragment;
import net.dorsatro.screen.dueBills.DueBillsFragment;
import net.dorsatro.screen.fci.fciRegistration.FCIVehRegistrationFragment;
import net.dorsatro.screen.fci.fciVehicleList.FCIVehiclesFragment;
import net.dorsatro.screen.distanceJourney.DistanceJourneyFragment;
import net.dorsatro.screen.ignitionStatus.IgnitionStatusFragment;
import net.dorsatro.screen.journey.JourneyFragment;
import net.dorsatro.screen.fuelconsumption.fuelHome.FuelHomeFragment;
import net.dorsatro.screen.driver.DriverListFragment;
import net.dorsatro.screen.history.HistoryFragment;
import net.dorsatro.screen.login.LoginActivity;
import net.dorsatro.screen.mapping.DeviceMappingFragment;
import net.dorsatro.screen.nearby.NearByFragment;
import net.dorsatro.screen.rawData.LogFragment;
import net.dorsatro.screen.survey.SurveyFragment;
import net.dorsatro.screen.vehicleList.VehicleListFragment;
import net.dorsatro.screen.tripClose.TripCloseFragment;
import net.dorsatro.screen.tripUploadSiding.TripUploadSidingFragment;
import net.dorsatro.screen.tripView.TripViewListFragment;
import net.dorsatro.screen.tripupload.TripUploadFragment;
import net.dorsatro.screen.unmapping.DeviceUnmappingFragment;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;

/**
 * Home: hosts the screens in fragment_container, offers them in a drawer (only those the server's
 * menu names, when it sent one), keeps the local vehicle table fresh through birdsEyeView and
 * tells the user when the server offers another app version.
 */
public class MainActivity extends AppCompatActivity {
    /** Navigation entries, in drawer order; each has a case in newScreen. */
    static final String[] SCREENS = {"Dashboard", "Vehicles", "Device Status", "Loco Dashboard", "Near By", "Asset Details",
            "FCI Vehicles", "FCI Registration", "Deployment", "Challan Entry", "Due Bills",
            "Asset Route", "Asset Map", "Ignition Status", "Distance Journey", "Journey Summary", "Fuel Service",
            "Trip Upload", "Siding Trip Upload", "Trip Close", "Trip View", "History", "Drivers", "Raw Data", "Device Mapping",
            "Device Unmapping"};
    /**
     * Not part of SCREENS, so the server menu never filters it out; onCreate appends it after the
     * allowed screens.
     */
    static final String LOGOUT = "Logout";

    /**
     * Scoped to this activity, so it outlives rotation and keeps its LiveData values.
     */
    private MainActivityViewModel viewModel;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawerLayout);
        // The toggle follows the drawer's open and close events, and syncState sets its icon to
        // the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        if (getSupportActionBar() != null) {
            // Shows the home button that drawerToggle handles in onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A fresh ArrayList, so appending Logout changes neither SCREENS nor any other call's
        // list.
        List<String> entries = allowedScreens();
        entries.add(LOGOUT);
        ListView navList = findViewById(R.id.navList);
        navList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries));
        // The position indexes the same list the adapter shows, so it maps to the title the user
        // tapped.
        navList.setOnItemClickListener((parent, view, position, id) -> {
            drawerLayout.closeDrawers();
            open(entries.get(position));
        });

        viewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        // "success".equals also covers a null result. A refresh that ends while a screen other
        // than a BaseFragment is shown does nothing.
        viewModel.birdsEyeViewResponse.observe(this, result -> {
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // A null view means the fragment's view is not created yet or is already gone, so
            // populateData is skipped.
            if ("success".equals(result) && current instanceof BaseFragment && current.getView() != null) {
                ((BaseFragment) current).populateData();
            }
        });
        viewModel.versionResponse.observe(this, version -> {
            // Any difference between the two strings shows the dialog, not only a higher server
            // version. For example, server "2.1" against installed "2.0" shows it, while a null
            // reply or null version shows nothing.
            if (version != null && version.getVersion() != null
                    && !version.getVersion().equals(CommonMethod.appVersionName(this))) {
                // The OK button has no listener, so it only dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.update_title)
                        .setMessage(getString(R.string.update_message, version.getVersion()))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });

        // Null only on first creation; after rotation the fragment manager restores the shown
        // screen, and no new requests are sent.
        if (savedInstanceState == null) {
            // While the survey is shown, no drawer screen is opened, but the refresh and version
            // requests below still run.
            if (!Global.isSurveySkip()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SurveyFragment()).commit();
            } else if (entries.size() > 1) {
                open(entries.get(0));
            }
            refresh();
            viewModel.getAppVersion(Global.getToken());
        }
    }

    /**
     * The screens of SCREENS that the server's menu names; all of them when it sent none.
     */
    private List<String> allowedScreens() {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and both
        // retainAll and the later add would throw UnsupportedOperationException.
        List<String> entries = new ArrayList<>(Arrays.asList(SCREENS));
        try {
            // Keeps the order of SCREENS, not the server's order: a menu of ["Drivers",
            // "Dashboard"] gives ["Dashboard", "Drivers"]. A null menu makes retainAll throw
            // NullPointerException, which is caught below and leaves all screens in place.
            entries.retainAll(Global.getServiceItem());
        } catch (Exception e) {
            // no menu was stored
        }
        return entries;
    }

    private void refresh() {
        // Reads the entity id, auth key and token from Global at call time. The result arrives
        // through the birdsEyeViewResponse observer.
        viewModel.birdsEyeView(Global.getEntityId(), Global.getAuthKey(), Global.getToken());
    }

    /**
     * Package-private; called by the drawer click listener and by onCreate for the first screen.
     */
    void open(String title) {
        if (LOGOUT.equals(title)) {
            // Stored data is cleared before login starts, and finish removes this activity so that
            // back does not return to it.
            Global.clearSharedPreferences();
            Global.clearLocalDB();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // An unknown title gives null, and then both the title and the shown fragment stay as they
        // were.
        Fragment screen = newScreen(title);
        if (screen != null) {
            setTitle(title);
            // Replaced without addToBackStack, so back leaves the activity rather than returning
            // to the previous screen.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, screen).commit();
        }
    }

    /**
     * Builds a new fragment on every call. The cases must match the SCREENS strings exactly, or
     * the entry opens nothing.
     */
    private Fragment newScreen(String title) {
        switch (title) {
            case "Dashboard":
                return new DashboardFragment();
            case "Device Status":
                return new DeviceStatusFragment();
            case "Loco Dashboard":
                return new DashboardLocoFragment();
            case "Near By":
                return new NearByFragment();
            case "Asset Details":
                return new AssetDetailsFragment();
            case "FCI Vehicles":
                return new FCIVehiclesFragment();
            case "FCI Registration":
                return new FCIVehRegistrationFragment();
            case "Deployment":
                return new DeploymentFragment();
            case "Challan Entry":
                return new ChallanEntryFragment();
            case "Due Bills":
                return new DueBillsFragment();
            case "Asset Route":
                return new AssetPolylineFragment();
            case "Asset Map":
                return new AssetPointFragment();
            case "Ignition Status":
                return new IgnitionStatusFragment();
            case "Distance Journey":
                return new DistanceJourneyFragment();
            case "Journey Summary":
                return new JourneyFragment();
            case "Vehicles":
                return new VehicleListFragment();
            case "Fuel Service":
                return new FuelHomeFragment();
            case "Trip Upload":
                return new TripUploadFragment();
            case "Siding Trip Upload":
                return new TripUploadSidingFragment();
            case "Trip Close":
                return new TripCloseFragment();
            case "Trip View":
                return new TripViewListFragment();
            case "History":
                return new HistoryFragment();
            case "Drivers":
                return new DriverListFragment();
            case "Raw Data":
                return new LogFragment();
            case "Device Mapping":
                return new DeviceMappingFragment();
            case "Device Unmapping":
                return new DeviceUnmappingFragment();
            default:
                return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Refresh reloads the vehicle table; every item also goes on to the screen, which may handle
     * it too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the home button first and consumes it.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_refresh) {
            // Reruns birdsEyeView; the item still goes on to the superclass below.
            refresh();
        }
        return super.onOptionsItemSelected(item);
    }
}
