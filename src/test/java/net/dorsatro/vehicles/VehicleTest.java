/*
 * Shared set-up for the vehicle screen tests: before each test it starts the test server on the
 * vehicle data file and signs a user in, and openVehicles opens the home screen on its Vehicles
 * entry, waiting until three vehicles are both stored and listed. The other helpers lay the
 * RecyclerView out at a fixed size so view holders exist, then read rows, texts, menu items and
 * stored records. Row lookups and text reads assume the list and views exist and fail the test
 * otherwise.
 */
package net.dorsatro.vehicles;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import net.dorsatro.AppTest;
import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DataModel;
import net.dorsatro.screen.home.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The vehicle area's data file, ravi signed in, and the home screen's "Vehicles" entry. */
public abstract class VehicleTest extends AppTest {

    @Before
    public void setUpServer() throws Exception {
        startServer("/vehicles.json");
        signIn("ravi", "pw1", "K7", "7", "31", "t-ravi");
    }

    /**
     * Kept so tests can pause and resume the same home screen.
     */
    protected ActivityController<MainActivity> home;

    /** Home opened at "Vehicles", once the vehicle table is filled and listed. */
    protected MainActivity openVehicles() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = home.get();
        ListView nav = activity.findViewById(R.id.navList);
        // The entry is found by its label; when several match, the last one wins.
        int vehicles = -1;
        for (int i = 0; i < nav.getCount(); i++) {
            if ("Vehicles".equals(nav.getItemAtPosition(i))) {
                vehicles = i;
            }
        }
        nav.performItemClick(null, vehicles, 0);
        // Waits until both the stored table and the adapter hold three vehicles.
        waitUntil(() -> AppSettings.getInstance().getData().size() == 3 && rows(activity) == 3);
        return activity;
    }

    protected static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    protected static int rows(MainActivity activity) {
        RecyclerView list = list(activity);
        // -1 tells a missing list or adapter apart from an empty one, so waits on a row count keep
        // polling.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row's view, laid out. */
    protected static View row(MainActivity activity, int position) {
        return item(list(activity), position);
    }

    /** A RecyclerView's item view, laid out. */
    protected static View item(RecyclerView list, int position) {
        // Measuring and laying out at 1080×4000 makes the RecyclerView bind its holders; without
        // it findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row listing the asset. */
    protected static View row(MainActivity activity, String assetNo) {
        // Lays the list out first so each holder looked up below exists.
        row(activity, 0);
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.txtAssetNo)).getText().toString().equals(assetNo)) {
                return row;
            }
        }
        throw new AssertionError("no row " + assetNo);
    }

    /** An item of the action bar's menu (the host's menu, which the screens use too). */
    protected static MenuItem menuItem(AppCompatActivity activity, int id) {
        // Items are read from the window's appcompat action bar toolbar, so the host's menu is
        // found whichever screen is showing.
        Toolbar bar = activity.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(id);
    }

    protected static DataModel stored(String assetNo) {
        // Reads the record straight from the DAO, not from the list.
        return AppSettings.getInstance().getDataDao().findByAssetNo(assetNo);
    }
}
