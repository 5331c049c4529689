/*
 * Covers the Trip Close and Trip View lists: closing trips, searching, refreshing, filtering, live
 * tracking and calling a driver. openList opens a screen and waits for the Success toast that
 * comes with the first load. trip returns the server's record for a shipment, and tests edit it in
 * place to change what later requests see. closeFirstRow fills and submits the close dialog for
 * the top row. Started activities are read from home's queue of next intents.
 */
package net.dorsatro.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.dorsatro.R;
import net.dorsatro.screen.livetracking.LiveTrackActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Trip Close and Trip View. */
public class TripListTest extends TripsTest {
    /**
     * List of the screen opened last; openList sets it.
     */
    private RecyclerView list;

    private void openList(String title) {
        list = open(title).getView().findViewById(R.id.recyclerView);
        // The Success toast marks the first load, so the rows exist once this returns.
        waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonObject trip(String shipmentId) {
        // Returns the server's record itself, so a property added to it changes the server's later
        // answers.
        return server.first("trips", t -> shipmentId.equals(t.get("shipmentId").getAsString()));
    }

    private void closeFirstRow(int reason) {
        row(list, 0).findViewById(R.id.imgBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog belongs to the first row, KA01A1.
        assertEquals("KA01A1", ((TextView) dialog.findViewById(R.id.tvVehicleNo)).getText().toString());
        ((Spinner) dialog.findViewById(R.id.spinner_reason)).setSelection(reason);
        // Running the main looper lets the spinner report its new selection before submit reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_Submit).performClick();
    }

    @Test
    public void closingATripRemovesItFromTheList() {
        openList("Trip Close");
        assertEquals(2, list.getAdapter().getItemCount());
        // The departure time is shown in the dd-MMM-yyyy HH:mm form.
        assertEquals("05-Dec-2026 09:30", text(row(list, 0), R.id.tvDepartureDate));
        closeFirstRow(1);
        waitUntil(() -> ShadowToast.showedToast("Trip closed successfully"));
        assertEquals("Wrong upload", trip("SH1").get("closeRemark").getAsString());
        // The closed trip leaves the list, and KA01A2 moves to the top.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("KA01A2", text(row(list, 0), R.id.tvAssetNo));
    }

    @Test
    public void closingATripClosedElsewhereFails() {
        openList("Trip Close");
        // Marks SH1 closed on the server after the list is loaded. The dialog still submits, the
        // server refuses, and the list keeps both rows.
        trip("SH1").addProperty("closed", "true");
        closeFirstRow(0);
        waitUntil(() -> ShadowToast.showedToast("Trip close failed"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void tripCloseSearchAndRefresh() {
        openList("Trip Close");
        // The search filters without a network round trip, so the count is checked right away; a2
        // matches KA01A2 regardless of case.
        search("a2");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("KA01A2", text(row(list, 0), R.id.tvAssetNo));
        trip("SH2").addProperty("closed", "true");
        // Clears the first load's Success toast, so the wait below needs the refresh's own toast.
        ShadowToast.reset();
        menu(R.id.action_refresh);
        waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // The reloaded list drops the closed SH2 and shows KA01A1, even though the last query was
        // a2.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("KA01A1", text(row(list, 0), R.id.tvAssetNo));
    }

    @Test
    public void tripViewFiltersAndSearches() {
        openList("Trip View");
        assertEquals(2, list.getAdapter().getItemCount());
        View screen = list.getRootView();
        // The floating button opens a list of filter kinds, and item 4 is Transporter.
        screen.findViewById(R.id.fab).performClick();
        AlertDialog filters = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Transporter", filters.getListView().getAdapter().getItem(4));
        shadowOf(filters).clickOnItem(4);
        RecyclerView values = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_transporterList);
        // The first value is No Transporter; tapping the second filters by Ravi Transport and
        // shows the filter banner.
        assertEquals("No Transporter", text(row(values, 0), R.id.txtShipper));
        row(values, 1).findViewById(R.id.txtShipper).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Filtered by Transporter : Ravi Transport", text(screen, R.id.tvFilterInfo));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_fitterInfo).getVisibility());

        screen.findViewById(R.id.fab).performClick();
        // Picks the filter at index 9, whose label is not checked here; afterwards only KA01A2
        // remains.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("KA01A2", text(row(list, 0), R.id.txtAssetNo));

        // Although the filtered list held only KA01A2, searching A1 brings up KA01A1 as the one
        // row.
        search("A1");
        waitUntil(() -> "KA01A1".equals(text(row(list, 0), R.id.txtAssetNo)));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void liveTrackingOpensWithTheTripsDevice() {
        openList("Trip View");
        row(list, 0).findViewById(R.id.ibLiveTracking).performClick();
        // The tap starts live tracking from home, passing the trip's asset and device and marking
        // the page as tripView.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveTrackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tripView", next.getStringExtra("PAGE_TYPE"));
        assertEquals("KA01A1", next.getStringExtra("ASSET_NO"));
        assertEquals("DEV1", next.getStringExtra("DEVICE_ID"));
    }

    @Test
    public void callingTheDriverAsksForPermissionFirst() {
        openList("Trip View");
        row(list, 1).findViewById(R.id.ibCall).performClick();
        ListView numbers = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
        // Each number entry starts with a space and names the contact.
        assertEquals(" Driver : 9876500000", numbers.getItemAtPosition(0));
        // Without CALL_PHONE, the tap only requests the permission: the queue holds the request
        // intent and nothing after it.
        numbers.performItemClick(null, 0, 0);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same tap starts a direct call to the driver's
        // number.
        numbers.performItemClick(null, 0, 0);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876500000", call.getDataString());
    }
}
