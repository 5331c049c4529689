/*
 * Drives the home screen's vehicle list under Robolectric against the test server, checking row
 * texts, the screens that row buttons start, refresh of stored fixes after a scroll stops, search,
 * the filter menu, stoppage requests and calling. Each test starts from openVehicles in the base
 * class, which leaves three listed rows. The helpers pickFilter, pickName and banner wrap the
 * filter dialogs and the filter notice, so one test can chain several filters on the same
 * activity. List and table changes are polled with waitUntil rather than read at once.
 */
package net.dorsatro.vehicles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import net.dorsatro.R;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.screen.tripanalysis.TripAnalysisActivity;
import net.dorsatro.screen.video.StreamingActivity;
import net.dorsatro.screen.vehicleList.vehicleDetails.DetailsActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;

import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The vehicle list: rows, live rows, search, filters, stoppage and calls. */
public class VehicleListTest extends VehicleTest {

    @Test
    public void listShowsVehiclesAndOpensDetailsAndTripAnalysis() {
        MainActivity activity = openVehicles();
        // Row 0 is KA01A1; its speed, status and date texts are read as the adapter bound them.
        android.view.View first = row(activity, 0);
        assertEquals("KA01A1", text(first, R.id.txtAssetNo));
        assertEquals("30 km/h", text(first, R.id.txtSpeed));
        assertEquals("Running ( On Time )", text(first, R.id.txtLastStatus));
        assertEquals("01-Dec-2026 10:00:00", text(first, R.id.txtCurrentDate));

        // The history button starts trip analysis with asset and device id as extras; building
        // that activity from the captured intent checks that its header reads the asset back.
        first.findViewById(R.id.ibHistory).performClick();
        // getNextStartedActivity removes one intent at a time in start order, so each click must
        // be checked before the next one.
        Intent trip = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripAnalysisActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals("KA01A1", trip.getStringExtra("ASSET_NO"));
        assertEquals("0351001", trip.getStringExtra("DEVICE_ID"));
        TripAnalysisActivity analysis = Robolectric.buildActivity(TripAnalysisActivity.class, trip).setup().get();
        assertEquals("KA01A1", text(analysis.getWindow().getDecorView(), R.id.tvVehicle));

        // Tapping the card body opens details keyed by the asset number alone.
        first.findViewById(R.id.cardViewBody).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("KA01A1", details.getStringExtra("vehicle"));

        // The product indication text starts streaming, tagged with a launcher extra and the
        // device id.
        first.findViewById(R.id.txtProductIndication).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamingActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("StreamStatusFragment", video.getStringExtra("launcher"));
        assertEquals("0351001", video.getStringExtra("DEVICE_ID"));
    }

    @Test
    public void scrollStopAsksForVisibleRowsAndStoresANewerFix() {
        MainActivity activity = openVehicles();
        // Laying out the list first makes its rows exist before the scroll stop.
        row(activity, 0);
        // Both stored rows are backdated five minutes, and the pause/resume below makes the list
        // read them with that older update time.
        Calendar old = Calendar.getInstance();
        old.add(Calendar.MINUTE, -5);
        AppSettings.getInstance().getDataDao().updateTime(old.getTime(), "KA01A1");
        AppSettings.getInstance().getDataDao().updateTime(old.getTime(), "KA01A2");
        // the list rereads the table when the screen comes back
        home.pause().resume();
        RecyclerView list = list(activity);
        // A one-pixel scroll followed by stopScroll ends a scroll without moving the visible rows
        // away.
        list.smoothScrollBy(0, 1);
        list.stopScroll();
        // The server's fix for KA01A1 is dated 12:00:00, newer than the stored one, so it replaces
        // update time, speed and latitude, and the row then shows the new time.
        waitUntil(() -> "01-Dec-2026 12:00:00".equals(stored("KA01A1").getUpdatedOn()));
        assertTrue(server.log().contains("GET /VTSWebService/mobile/MobileService/getLiveTrackData?deviceId=0351001&callback=jsonpCallback&indicator=json"));
        assertEquals("42.0", stored("KA01A1").getSpeed());
        assertEquals("12.9352", stored("KA01A1").getLatitude());
        waitUntil(() -> "01-Dec-2026 12:00:00".equals(text(row(activity, 0), R.id.txtCurrentDate)));
        // the older fix of KA01A2 leaves its row as it was
        assertEquals("01-Dec-2026 11:30:00", stored("KA01A2").getUpdatedOn());
    }

    @Test
    public void searchFiltersByAssetOrInvoiceNo() {
        MainActivity activity = openVehicles();
        SearchView search = (SearchView) menuItem(activity, R.id.action_search).getActionView();
        // Matching ignores case: "a2" finds KA01A2 by asset number, while "inv7" finds KA02B7
        // through its invoice number.
        search.setQuery("a2", false);
        waitUntil(() -> rows(activity) == 1);
        assertEquals("KA01A2", text(row(activity, 0), R.id.txtAssetNo));
        search.setQuery("inv7", false);
        waitUntil(() -> rows(activity) == 1);
        assertEquals("KA02B7", text(row(activity, 0), R.id.txtAssetNo));
        // An empty query brings back all three rows.
        search.setQuery("", false);
        waitUntil(() -> rows(activity) == 3);
    }

    /**
     * Opens the floating menu, then its filter button, and clicks the Filter dialog's option at
     * that list index; the tests rely on that order: 0 clears, 1 stoppage, 5 stopped unloaded, 6
     * transporter, 8 delayed, 9 asset type.
     */
    private static void pickFilter(MainActivity activity, int option) {
        activity.findViewById(R.id.fab).performClick();
        activity.findViewById(R.id.fab1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Filter", shadowOf(dialog).getTitle().toString());
        ListView options = dialog.getListView();
        // performItemClick needs a view for the position, so the adapter builds one with no
        // recycled view.
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
    }

    /**
     * The filter notice's text while its bar is visible, otherwise null, so a cleared filter reads
     * as null.
     */
    private static String banner(MainActivity activity) {
        return activity.findViewById(R.id.ll_fitterInfo).getVisibility() == View.VISIBLE
                ? ((TextView) activity.findViewById(R.id.tvFilterInfo)).getText().toString() : null;
    }

    /** Picks a name in the open transporter / asset type dialog. */
    private static void pickName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView names = dialog.findViewById(R.id.recyclerView_transporterList);
        // The name list is laid out at a fixed size so its view holders exist; a name that is not
        // listed fails the test.
        names.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        names.layout(0, 0, 1080, 2000);
        for (int i = 0; i < names.getAdapter().getItemCount(); i++) {
            TextView shipper = names.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtShipper);
            if (shipper.getText().toString().equals(name)) {
                shipper.performClick();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void filtersNarrowTheListAndSurviveARefresh() {
        MainActivity activity = openVehicles();
        pickFilter(activity, 5);
        waitUntil(() -> rows(activity) == 1);
        assertEquals("KA01A2", text(row(activity, 0), R.id.txtAssetNo));
        assertEquals("Filtered by Stopped(Unloaded)", banner(activity));
        // Refresh fetches the overview again, the second BirdsEyeView request, and the list must
        // still show only the filtered row.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        waitUntil(() -> server.log().stream().filter(l -> l.contains("BirdsEyeView")).count() == 2);
        waitUntil(() -> rows(activity) == 1);

        // A new filter replaces the previous one rather than narrowing it further: Delayed gives
        // two rows after the one-row filter.
        pickFilter(activity, 8);
        waitUntil(() -> rows(activity) == 2);
        assertEquals("Filtered by Delayed", banner(activity));
        pickFilter(activity, 7);
        waitUntil(() -> rows(activity) == 1);
        assertEquals("KA01A1", text(row(activity, 0), R.id.txtAssetNo));

        // the transporter dialog cancelled: every vehicle, once
        pickFilter(activity, 6);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        waitUntil(() -> true);
        assertEquals(3, rows(activity));
        pickFilter(activity, 6);
        pickName("Om Carriers");
        waitUntil(() -> rows(activity) == 2);
        assertEquals("Filtered by Transporter Om Carriers", banner(activity));

        pickFilter(activity, 9);
        pickName("BIKE");
        waitUntil(() -> rows(activity) == 1);
        assertEquals("Filtered by Asset Type BIKE", banner(activity));

        // Option 0 clears the filter: all rows come back and the notice is hidden.
        pickFilter(activity, 0);
        waitUntil(() -> rows(activity) == 3);
        assertNull(banner(activity));
    }

    @Test
    public void noFilterButtonForExternalKeys() {
        // Signing in again as another user before the screen opens makes the home screen hide the
        // filter button.
        signIn("ext", "pw4", "K9~EXT", "7", "34", "t-ext");
        MainActivity activity = openVehicles();
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void stoppageListsTheServersStoppedVehicles() {
        MainActivity activity = openVehicles();
        pickFilter(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting without entering hours sends no stopped-assets request at all.
        dialog.findViewById(R.id.btn_Submit).performClick();
        assertTrue(server.log().stream().noneMatch(l -> l.contains("assets/stopped")));

        pickFilter(activity, 1);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etDays)).setText("1");
        ((EditText) dialog.findViewById(R.id.etHours)).setText("2");
        dialog.findViewById(R.id.btn_Submit).performClick();
        // The notice names days and hours as entered.
        assertEquals("Filtered by Stoppage from 1 Days 2 hrs", banner(activity));
        waitUntil(() -> rows(activity) == 1);
        // Days and hours go to the server in minutes: 1 × 1440 + 2 × 60 = 1560.
        assertTrue(server.log().contains("GET /VTSWebService/mobile/MobileService/assets/stopped?entityId=7&duration=1560"));
        assertEquals("KA02B7", text(row(activity, 0), R.id.txtAssetNo));
        // The stopped asset's stored status is rewritten from the server's answer.
        assertEquals("Delayed By 26 hr 10 mins", stored("KA02B7").getLastStatus());
    }

    @Test
    public void stoppageWithEmptyDaysCountsTheHoursOnly() {
        MainActivity activity = openVehicles();
        pickFilter(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the days field starts at "0"; the user clears it
        ((EditText) dialog.findViewById(R.id.etDays)).setText("");
        ((EditText) dialog.findViewById(R.id.etHours)).setText("2");
        dialog.findViewById(R.id.btn_Submit).performClick();
        assertEquals("Filtered by Stoppage from 2 hrs", banner(activity));
        // A shorter stoppage of 120 minutes lists two vehicles, against one at 1560.
        waitUntil(() -> rows(activity) == 2);
        // With days empty only the hours count: 2 × 60 = 120.
        assertTrue(server.log().contains("GET /VTSWebService/mobile/MobileService/assets/stopped?entityId=7&duration=120"));
    }

    @Test
    public void callAsksForThePermissionThenDials() {
        MainActivity activity = openVehicles();
        // KA01A2's row hides its call button, so only KA01A1 is tried.
        assertEquals(View.GONE, row(activity, "KA01A2").findViewById(R.id.ibCall).getVisibility());
        row(activity, "KA01A1").findViewById(R.id.ibCall).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView numbers = dialog.findViewById(R.id.list);
        // The dialog lists the transporter's number first, then the other contact.
        assertEquals("Transporter : 9000000001", numbers.getAdapter().getItem(0));
        assertEquals(" Suresh : 9000000002", numbers.getAdapter().getItem(1));
        // Without CALL_PHONE, picking a number only requests the permission; that request is the
        // only started activity, so no call intent follows.
        shadowOf(numbers).performItemClick(1);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once granted, the same pick dials at once with ACTION_CALL and a tel: URI of the chosen
        // number.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(numbers).performItemClick(1);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:9000000002"), call.getData());
    }
}
