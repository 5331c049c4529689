/*
 * Tests the asset route screen. An asset and a from and to date-time are entered, by typing or
 * through the pickers, and submit sends two route requests whose exact forms are checked in the
 * server log. A successful answer draws markers and one polyline on the osmdroid map and shows a
 * floating button that opens the summary dialog. The form's checks are walked one by one, each
 * refused before any request, and an empty range or a refused token gives a toast with the button
 * left hidden.
 */
package net.dorsatro.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import net.dorsatro.R;
import net.dorsatro.screen.assetpolyline.AssetPolylineFragment;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.utils.Global;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: an asset's route over a date-time range, and its summary. */
public class MapsRouteTest extends MapsTestBase {

    /**
     * Set by openRoute, which each test calls before the helpers that read the screen's view.
     */
    private MainActivity home;
    private AssetPolylineFragment screen;

    private void openRoute() {
        home = home();
        screen = open(home, "Asset Route");
    }

    private EditText field(int id) {
        return screen.requireView().findViewById(id);
    }

    /**
     * Writes the three fields straight into the text boxes, skipping the pickers, so validation
     * sees exactly these strings, then taps submit.
     */
    private void submit(String asset, String from, String to) {
        field(R.id.txtAssetNo).setText(asset);
        field(R.id.txtFromDate).setText(from);
        field(R.id.txtToDate).setText(to);
        screen.requireView().findViewById(R.id.btnSubmit).performClick();
    }

    /** Picks a date and time in the field's pickers, answering them through their own listeners. */
    private void pick(int fieldId, int year, int month, int day, int hour, int minute) {
        // Tapping the field opens the date picker; answering it leads to the time picker, looked
        // up by its tag on the platform FragmentManager.
        field(fieldId).performClick();
        DatePickerDialog date = MapsTestBase.picker(home, "date");
        date.getOnDateSetListener().onDateSet(date, year, month, day);
        TimePickerDialog time = MapsTestBase.picker(home, "time");
        time.getOnTimeSetListener().onTimeSet(time, hour, minute, 0);
        // The time picker's dismiss callback is called by hand with its dialog, then the date
        // picker is dismissed and pending transactions run, so the dismissals are committed before
        // the next pick looks pickers up by tag.
        time.onDismiss(time.getDialog());
        date.dismiss();
        home.getFragmentManager().executePendingTransactions();
    }

    @Test
    public void routeOfRangeIsDrawnAndSummarised() {
        openRoute();
        field(R.id.txtAssetNo).setText("KA01A1");
        pick(R.id.txtFromDate, 2026, 11, 1, 9, 0);
        pick(R.id.txtToDate, 2026, 11, 1, 12, 0);
        // Month 11 is December, as the picker counts months from zero; the field reads dd-MM-yyyy
        // HH:mm:ss.
        assertEquals("01-12-2026 09:00:00", field(R.id.txtFromDate).getText().toString());
        screen.requireView().findViewById(R.id.btnSubmit).performClick();

        FloatingActionButton fab = screen.requireView().findViewById(R.id.fab);
        // The button appears only once the route has loaded, so it marks the end of the requests.
        waitUntil(() -> fab.getVisibility() == View.VISIBLE);
        // The first request carries the key and seconds, with colons left unescaped; the second
        // has no key and minutes only, with colons as %3A.
        assertTrue(server.log().contains("GET /VTSWebService/mobile/MobileService/getAssetPolyline"
                + "?EntityId=7&key=K7&AssetId=KA01A1&FromDate=01-12-2026%2009:00:00&ToDate=01-12-2026%2012:00:00"));
        assertTrue(server.log().contains("GET /VTSWebService/mobile/MobileService/getvehiclePolyline"
                + "?EntityId=7&AssetId=KA01A1&FromDate=01-12-2026%2009%3A00&ToDate=01-12-2026%2012%3A00"));

        MapView map = screen.requireView().findViewById(R.id.mapview);
        int markers = 0;
        Polyline route = null;
        // Every marker must carry the asset number as its title; two markers and one polyline of
        // four points are expected, and if several polylines were present the last one found would
        // be kept.
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                markers++;
                assertEquals("KA01A1", ((Marker) overlay).getTitle());
            } else if (overlay instanceof Polyline) {
                route = (Polyline) overlay;
            }
        }
        assertEquals(2, markers);
        assertEquals(4, route.getActualPoints().size());

        // The summary dialog totals the loaded route: 3.10 distance, 40 minutes moving and 10
        // stopped.
        fab.performClick();
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("Summary Report", ((TextView) summary.findViewById(R.id.text_dialog)).getText().toString());
        assertEquals("3.10", ((TextView) summary.findViewById(R.id.tvTotalDistance)).getText().toString());
        assertEquals("00:40", ((TextView) summary.findViewById(R.id.tvTotalMoving)).getText().toString());
        assertEquals("00:10", ((TextView) summary.findViewById(R.id.tvTotalStopped)).getText().toString());
    }

    @Test
    public void formIsCheckedBeforeAnyRequest() {
        openRoute();
        // Each submit fills one more field, so each toast or error belongs to the next check in
        // order: asset, asset from the dropdown, from date, to date, then to date after from date.
        submit("", "", "");
        assertEquals("Vehicle No is required", ShadowToast.getTextOfLatestToast());
        submit("KA99X1", "", "");
        // KA99X1 is typed rather than chosen from the dropdown, so the field shows an error
        // instead of a toast.
        assertEquals("Please select Asset from dropdown.", field(R.id.txtAssetNo).getError().toString());
        submit("KA01A1", "", "");
        assertEquals("From date is required", ShadowToast.getTextOfLatestToast());
        submit("KA01A1", "01-12-2026 09:00:00", "");
        assertEquals("To date is required", ShadowToast.getTextOfLatestToast());
        submit("KA01A1", "01-12-2026 11:00:00", "01-12-2026 09:00:00");
        assertEquals("To date should be greater than from date", ShadowToast.getTextOfLatestToast());
        // None of these submits may send either Polyline request.
        assertTrue(server.log().stream().noneMatch(r -> r.contains("Polyline")));
    }

    @Test
    public void emptyRangeAndRefusedRequestAreReported() {
        openRoute();
        submit("KA01A2", "02-12-2026 09:00:00", "02-12-2026 12:00:00");
        // KA01A2 on 2 December returns no points, which gives a No Data toast.
        waitUntil(() -> "No Data".equals(ShadowToast.getTextOfLatestToast()));

        // An expired bearer token makes the server refuse the next request; the screen toasts
        // Error occurred and keeps the summary button hidden.
        Global.setToken("Bearer expired");
        submit("KA01A1", "01-12-2026 09:00:00", "01-12-2026 12:00:00");
        waitUntil(() -> "Error occurred".equals(ShadowToast.getTextOfLatestToast()));
        FloatingActionButton fab = screen.requireView().findViewById(R.id.fab);
        assertEquals(View.GONE, fab.getVisibility());
    }
}
