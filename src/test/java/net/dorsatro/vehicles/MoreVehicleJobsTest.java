package net.dorsatro.vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import net.dorsatro.R;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.screen.vehicleList.customerList.customerVehicle.CustVehicleListActivity;
import net.dorsatro.screen.vehicleList.dieselPrice.CityFragment;
import net.dorsatro.screen.vehicleList.dieselPrice.DieselActivity;
import net.dorsatro.screen.vehicleList.dieselPrice.StateFragment;
import net.dorsatro.screen.vehicleList.immobilizer.ImmobilizerActivity;
import net.dorsatro.screen.vehicleList.shareVehicles.ShareActivity;
import net.dorsatro.screen.vehicleList.vehicleDetails.DetailsActivity;
import net.dorsatro.utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Fuel prices, sharing vehicles with customers, their vehicles and the immobilizer. */
public class MoreVehicleJobsTest extends VehicleTest {

    private <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Picks the spinner entry whose label contains the text; its page lists the dated prices. */
    private RecyclerView pick(View page, String label) {
        Spinner spinner = page.findViewById(R.id.spinnerCity);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().contains(label)) {
                spinner.setSelection(i, true);
            }
        }
        // the spinner tells its listener, with its selected view, when laid out
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return page.findViewById(R.id.recyclerview);
    }

    private static View page(DieselActivity fuel, Class<?> fragment) {
        for (Fragment f : fuel.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.requireView();
            }
        }
        throw new AssertionError("no page " + fragment);
    }

    @Test
    public void fuelStripOpensPricesByCityAndState() {
        MainActivity activity = openVehicles();
        RecyclerView strip = activity.findViewById(R.id.recyclerViewDiesel);
        waitUntil(() -> strip.getAdapter().getItemCount() == 2);
        View karnataka = item(strip, 0);
        assertEquals("Bangalore", text(karnataka, R.id.tvStateName));
        assertEquals("D : ₹ 88.5", text(karnataka, R.id.tvDieselPrice));
        assertEquals("P : ₹ 102.9", text(karnataka, R.id.tvPetrolPrice));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, karnataka.getLeft() + 5, karnataka.getTop() + 5, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, karnataka.getLeft() + 5, karnataka.getTop() + 5, 0));
        DieselActivity fuel = follow(activity, DieselActivity.class);

        RecyclerView cityRows = pick(page(fuel, CityFragment.class), "Bangalore");
        waitUntil(() -> cityRows.getAdapter().getItemCount() == 2);
        assertTrue(server.log().contains("GET /VTSWebService/mobile/MobileService/fuelprice?state=bangalore"));
        // newest first
        assertEquals("2026-12-11", text(item(cityRows, 0), R.id.tvStateName));
        assertEquals("2026-12-10", text(item(cityRows, 1), R.id.tvStateName));

        ((ViewPager) fuel.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView stateRows = pick(page(fuel, StateFragment.class), "Tamil Nadu");
        waitUntil(() -> stateRows.getAdapter().getItemCount() == 1);
        assertTrue(server.log().contains("GET /VTSWebService/mobile/MobileService/fuelprice?state=tamil-nadu"));
        assertEquals("2026-12-11", text(item(stateRows, 0), R.id.tvStateName));
    }

    @Test
    public void offlineRequestsAreSkippedWithAWarning() {
        MainActivity activity = openVehicles();
        offline();
        activity.startActivity(new Intent(activity, ShareActivity.class));
        follow(activity, ShareActivity.class);
        assertEquals(activity.getString(R.string.warn_internet1), ShadowToast.getTextOfLatestToast());
        activity.startActivity(new Intent(activity, ImmobilizerActivity.class).putExtra("VEHICLE", "KA01A1"));
        follow(activity, ImmobilizerActivity.class);
        assertEquals(activity.getString(R.string.warn_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(server.log().stream().noneMatch(l -> l.contains("consignee") || l.contains("/api/")));
    }
}
