/*
 * Tests the fuel price screens, customer sharing, a customer's vehicle list and the immobilizer,
 * starting from the vehicle home screen that openVehicles gives. Screens started by a tap are
 * entered through follow, which takes the next intent the source activity recorded, checks its
 * target and builds that activity. Tests change the server's tables between steps, so later
 * requests see data that differs from what is already on screen, and they read server.log to check
 * which requests went out. offline removes the active network so that screens skip their requests.
 */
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

    /**
     * Each call consumes one recorded intent. It fails if the next started activity is not the
     * expected class, and throws if no activity was started.
     */
    private <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's connectivity checks see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Picks the spinner entry whose label contains the text; its page lists the dated prices. */
    private RecyclerView pick(View page, String label) {
        // Uses the last entry whose label contains the text, because the loop does not stop at the
        // first match.
        Spinner spinner = page.findViewById(R.id.spinnerCity);
        // A fixed 1080 by 1920 layout gives the spinner real bounds before its selection changes.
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
        // Runs the posted selection callback, which starts the price request for the chosen place.
        shadowOf(Looper.getMainLooper()).idle();
        return page.findViewById(R.id.recyclerview);
    }

    private static View page(DieselActivity fuel, Class<?> fragment) {
        // Returns the view of the first attached fragment of that class; requireView throws if
        // that fragment has no view yet.
        for (Fragment f : fuel.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.requireView();
            }
        }
        // Reached only when no fragment of that class is attached to the fuel screen.
        throw new AssertionError("no page " + fragment);
    }

    @Test
    public void fuelStripOpensPricesByCityAndState() {
        MainActivity activity = openVehicles();
        RecyclerView strip = activity.findViewById(R.id.recyclerViewDiesel);
        // The strip shows one item per place, and item 0 is Bangalore with its diesel and petrol
        // prices.
        waitUntil(() -> strip.getAdapter().getItemCount() == 2);
        View karnataka = item(strip, 0);
        assertEquals("Bangalore", text(karnataka, R.id.tvStateName));
        assertEquals("D : ₹ 88.5", text(karnataka, R.id.tvDieselPrice));
        assertEquals("P : ₹ 102.9", text(karnataka, R.id.tvPetrolPrice));
        // A down and an up event, 50 ms apart and 5 px inside the item, go through the list's
        // touch handling rather than a performClick on the item.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, karnataka.getLeft() + 5, karnataka.getTop() + 5, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, karnataka.getLeft() + 5, karnataka.getTop() + 5, 0));
        DieselActivity fuel = follow(activity, DieselActivity.class);

        // Bangalore is sent as state=bangalore, lower-cased.
        RecyclerView cityRows = pick(page(fuel, CityFragment.class), "Bangalore");
        waitUntil(() -> cityRows.getAdapter().getItemCount() == 2);
        assertTrue(server.log().contains("GET /VTSWebService/mobile/MobileService/fuelprice?state=bangalore"));
        // newest first
        assertEquals("2026-12-11", text(item(cityRows, 0), R.id.tvStateName));
        assertEquals("2026-12-10", text(item(cityRows, 1), R.id.tvStateName));

        ((ViewPager) fuel.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The label Tamil Nadu goes out as tamil-nadu, lower-cased with the space turned into a
        // hyphen.
        RecyclerView stateRows = pick(page(fuel, StateFragment.class), "Tamil Nadu");
        waitUntil(() -> stateRows.getAdapter().getItemCount() == 1);
        assertTrue(server.log().contains("GET /VTSWebService/mobile/MobileService/fuelprice?state=tamil-nadu"));
        assertEquals("2026-12-11", text(item(stateRows, 0), R.id.tvStateName));
    }

    @Test
    public void offlineRequestsAreSkippedWithAWarning() {
        MainActivity activity = openVehicles();
        // Set before either screen starts, so their first network check already sees no
        // connection.
        offline();
        // Starting from home only records the intent; follow builds the screen, and its toast
        // appears during setup.
        activity.startActivity(new Intent(activity, ShareActivity.class));
        follow(activity, ShareActivity.class);
        assertEquals(activity.getString(R.string.warn_internet1), ShadowToast.getTextOfLatestToast());
        activity.startActivity(new Intent(activity, ImmobilizerActivity.class).putExtra("VEHICLE", "KA01A1"));
        follow(activity, ImmobilizerActivity.class);
        // The immobilizer uses a different warning string from the share screen.
        assertEquals(activity.getString(R.string.warn_internet), ShadowToast.getTextOfLatestToast());
        // Neither screen sent a customer or API request while offline.
        assertTrue(server.log().stream().noneMatch(l -> l.contains("consignee") || l.contains("/api/")));
    }

    private ShareActivity openShare() {
        MainActivity activity = openVehicles();
        // The main floating button has to be tapped first, then the second button opens sharing.
        activity.findViewById(R.id.fab).performClick();
        activity.findViewById(R.id.fab2).performClick();
        return follow(activity, ShareActivity.class);
    }

    /** Types days and picks a vehicle from the suggestions. */
    private static void addVehicle(ShareActivity share, String vehicle, String days) {
        ((EditText) share.findViewById(R.id.etNumber)).setText(days);
        AppCompatAutoCompleteTextView field = share.findViewById(R.id.autoCompleteVehicleList);
        field.setText(vehicle);
        // The query must narrow the suggestions to one, so position 0 is the typed vehicle.
        waitUntil(() -> field.getAdapter().getCount() == 1);
        // The listener is called directly with no parent or view; the screen's checks and chip
        // creation run in it.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        // Returns null when the field has no error, so callers can compare with assertEquals.
        return error == null ? null : error.toString();
    }

    @Test
    public void shareMapsPickedVehiclesToPickedCustomers() {
        ShareActivity share = openShare();
        RecyclerView customers = share.findViewById(R.id.recyclerViewCustomer);
        waitUntil(() -> customers.getAdapter().getItemCount() == 2);
        ((SearchView) share.findViewById(R.id.customerSearch)).setQuery("shree", false);
        // Customer search filters at once, without waiting, and an empty query restores both
        // customers.
        assertEquals(1, customers.getAdapter().getItemCount());
        assertEquals("SHREE MILLS", text(item(customers, 0), R.id.tvCustomerName));
        ((SearchView) share.findViewById(R.id.customerSearch)).setQuery("", false);
        assertEquals(2, customers.getAdapter().getItemCount());

        addVehicle(share, "KA01A1", "5");
        addVehicle(share, "KA01A2", "3");
        ChipGroup chips = share.findViewById(R.id.chip_group);
        assertEquals(2, chips.getChildCount());
        // Each chip reads vehicle | days, and the newest chip comes first, so KA01A2 sits ahead of
        // KA01A1.
        assertEquals("KA01A2 | 3", ((Chip) chips.getChildAt(0)).getText().toString());
        // Selects the first customer, which the result rows show as DELTA FOODS.
        item(customers, 0).findViewById(R.id.cardViewBody).performClick();
        // the server no longer has KA01A2 in the fleet
        server.table("vehicles").remove(1);
        share.findViewById(R.id.btnSubmit).performClick();

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals(share.getString(R.string.title_mapped_vehicle), ((TextView) result.findViewById(R.id.text_dialog)).getText().toString());
        RecyclerView rows = result.findViewById(R.id.recyclerviewResponse);
        // The result dialog has one row per picked vehicle: KA01A1 succeeded and KA01A2 failed.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        View first = item(rows, 0);
        View second = item(rows, 1);
        assertEquals("DELTA FOODS", text(first, R.id.tvCustName));
        assertEquals("Success", text(first, R.id.tvValue));
        assertEquals("KA01A1", text(first, R.id.tvVehicle));
        assertEquals("Failed", text(second, R.id.tvValue));
        // The picks are cleared after the submit, whatever the per-vehicle outcome.
        assertEquals(0, chips.getChildCount());
        assertEquals(3, server.table("customerVehicles").size());
    }

    @Test
    public void shareRefusesMissingOrRepeatedPicks() {
        ShareActivity share = openShare();
        RecyclerView customers = share.findViewById(R.id.recyclerViewCustomer);
        waitUntil(() -> customers.getAdapter().getItemCount() == 2);
        share.findViewById(R.id.btnSubmit).performClick();
        // With no vehicle picked, submit stops at the vehicle check before it looks at customers.
        assertEquals("Please select Vehicle", ShadowToast.getTextOfLatestToast());

        addVehicle(share, "KA01A1", "");
        // Empty days fail before a chip is made; so does zero, which gets its own message.
        assertEquals(share.getString(R.string.error_empty), error(share, R.id.etNumber));
        addVehicle(share, "KA01A1", "0");
        assertEquals("It should be greater than 0.", error(share, R.id.etNumber));
        addVehicle(share, "KA01A1", "2");
        // Picking the same vehicle again sets an error on the vehicle field and leaves a single
        // chip.
        addVehicle(share, "KA01A1", "2");
        assertEquals("Vehicle No already present", error(share, R.id.autoCompleteVehicleList));
        assertEquals(1, ((ChipGroup) share.findViewById(R.id.chip_group)).getChildCount());

        share.findViewById(R.id.btnSubmit).performClick();
        // Submit without a customer stops before any mapping request is sent.
        assertEquals("Please select Customer", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log().stream().noneMatch(l -> l.contains("vehicles/map")));
    }

    @Test
    public void shareWithoutCustomersSaysSo() {
        // Index 1 goes before index 0, so the second removal does not run past the end of the
        // shrunken list.
        server.table("customers").remove(1);
        server.table("customers").remove(0);
        ShareActivity share = openShare();
        waitUntil(() -> share.findViewById(R.id.tvCustError).getVisibility() == View.VISIBLE);
    }

    @Test
    public void customersVehiclesAreListedSearchedAndRemoved() {
        ShareActivity share = openShare();
        RecyclerView customers = share.findViewById(R.id.recyclerViewCustomer);
        waitUntil(() -> customers.getAdapter().getItemCount() == 2);
        // The view icon on the first customer opens that customer's vehicles.
        item(customers, 0).findViewById(R.id.ivView).performClick();
        CustVehicleListActivity vehicles = follow(share, CustVehicleListActivity.class);
        RecyclerView rows = vehicles.findViewById(R.id.recyclerviewVehList);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        View first = item(rows, 0);
        assertEquals("KA01A1", text(first, R.id.tvVehicleNo));
        // Rows show the share start and end dates and the device number.
        assertEquals("2026-12-01", text(first, R.id.tvStartDate));
        assertEquals("2026-12-20", text(first, R.id.tvEndDate));
        assertEquals("0351001", text(first, R.id.tvDevice));

        // This screen's search is the AppCompat widget in the menu, not the platform SearchView
        // used on the share screen.
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView) menuItem(vehicles, R.id.action_search).getActionView();
        // B7 matches only KA02B7, and clearing the query brings back both rows.
        search.setQuery("B7", false);
        assertEquals(1, rows.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(2, rows.getAdapter().getItemCount());

        // Row 1 is KA02B7; after confirming, the remove request carries the customer id and that
        // asset, and the list keeps KA01A1.
        item(rows, 1).findViewById(R.id.ibDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_yes).performClick();
        waitUntil(() -> "Vehicle Deleted Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.log().contains("POST /VTSWebService/mobile/MobileService/consignee/vehicles/remove?userId=delta&asset=KA02B7"));
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("KA01A1", text(item(rows, 0), R.id.tvVehicleNo));

        // shared with no vehicle
        server.table("customerVehicles").remove(0);
        // The server now returns no vehicles for the customer, so after this delete the screen
        // shows its not-found message instead of an empty list.
        item(rows, 0).findViewById(R.id.ibDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        waitUntil(() -> vehicles.findViewById(R.id.tvNotFound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void immobilizerShowsTheStateAndSendsCommands() {
        Global.setGoogleMapSubscribed(false);
        MainActivity activity = openVehicles();
        row(activity, "KA01A1").findViewById(R.id.cardViewBody).performClick();
        DetailsActivity details = follow(activity, DetailsActivity.class);
        waitUntil(() -> details.findViewById(R.id.ibIgnition).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.ibIgnition).performClick();
        ImmobilizerActivity immobilizer = follow(details, ImmobilizerActivity.class);
        // text takes a View, so the status is read through the window's decor view.
        waitUntil(() -> "Mobilized".equals(text(immobilizer.getWindow().getDecorView(), R.id.tvStatus)));
        immobilizer.findViewById(R.id.btnImmobilize).performClick();
        // The server's command record holds the command, its type and the device 0351001, in that
        // key order.
        waitUntil(() -> "Immobilized".equals(text(immobilizer.getWindow().getDecorView(), R.id.tvStatus)));
        assertEquals("Command sent", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"command\":\"IMMOBILIZE\",\"type\":\"Custom\",\"deviceId\":\"0351001\"}", server.table("commands").get(0).toString());
        // Restore brings the status back to Mobilized.
        immobilizer.findViewById(R.id.btnRestore).performClick();
        waitUntil(() -> "Mobilized".equals(text(immobilizer.getWindow().getDecorView(), R.id.tvStatus)));
    }

    @Test
    public void immobilizerSaysWhenTheLoginIsRefused() {
        openVehicles();
        // The password is changed after sign-in and before the immobilizer starts, so only this
        // screen's own login is refused.
        Global.setPassword("wrong");
        ImmobilizerActivity immobilizer = Robolectric.buildActivity(ImmobilizerActivity.class,
                new Intent().putExtra("VEHICLE", "KA01A1")).setup().get();
        waitUntil(() -> "Authentication Failed".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused login, the button sends no command.
        immobilizer.findViewById(R.id.btnImmobilize).performClick();
        assertEquals(0, server.table("commands").size());
    }
}
