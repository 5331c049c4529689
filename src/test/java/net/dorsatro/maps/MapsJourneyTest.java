/*
 * Covers the distance journey and journey summary screens, both opened from home's navigation. A
 * test fills the asset field and picks dates, or dates and times, by calling the pickers' own
 * listeners. It then taps submit and reads back the list or card and the exact request the server
 * logged. Other tests check that bad forms are refused with an error or toast before any request,
 * and that an unreachable server or no network is reported. home and screen are set together by
 * openScreen, which every test calls first.
 */
package net.dorsatro.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import net.dorsatro.R;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.screen.home.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 and 11: distance journeys and the journey summary. */
public class MapsJourneyTest extends MapsTestBase {

    private MainActivity home;
    private Fragment screen;

    private void openScreen(String title) {
        home = home();
        screen = open(home, title);
    }

    private View view(int id) {
        return screen.requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * The month is zero-based, as the picker's listener passes it, so month 11 with day 1 shows as
     * 01/12/2026.
     */
    private void pickDate(int button, int year, int month, int day) {
        view(button).performClick();
        DatePickerDialog picker = picker(home, "date");
        // Calls the listener the screen gave the picker, as a user's choice would, instead of
        // tapping inside the dialog.
        picker.getOnDateSetListener().onDateSet(picker, year, month, day);
        picker.dismiss();
    }

    private void pickTime(int button, int hour, int minute) {
        view(button).performClick();
        TimePickerDialog picker = picker(home, "time");
        picker.getOnTimeSetListener().onTimeSet(picker, hour, minute, 0);
        picker.dismiss();
    }

    /**
     * Sets the text directly, bypassing the dropdown, then taps submit, so validation sees exactly
     * this string.
     */
    private void submit(String asset) {
        ((AutoCompleteTextView) view(R.id.autoTxtAssetNo)).setText(asset);
        view(R.id.btnSubmit).performClick();
    }

    private void offline() {
        // A null active network makes the screens treat the device as offline.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private void serverDown() {
        // Points the API client's server setting at port 1 on the local host, where the tests
        // expect no answer and a "Server not responding" toast; as a system property it stays set
        // after this call.
        System.setProperty(ApiClient.SERVER_SETTING, "http://127.0.0.1:1");
    }

    @Test
    public void distanceJourneysOfRangeAreListed() {
        openScreen("Distance Journey");
        pickDate(R.id.btnFromDate, 2026, 11, 1);
        pickDate(R.id.btnToDate, 2026, 11, 2);
        // The from button shows dd/MM/yyyy, while the request sends yyyy-MM-dd, as the logged URL
        // below shows.
        assertEquals("01/12/2026", text(R.id.btnFromDate));
        submit("KA01A1");
        // Two journeys come back for KA01A1 over 1 to 2 December; the list is laid out by hand so
        // its rows exist as child views.
        RecyclerView list = (RecyclerView) view(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1000);
        assertEquals("2026-12-01", ((TextView) list.getChildAt(0).findViewById(R.id.txtDate)).getText().toString());
        assertEquals("120.5", ((TextView) list.getChildAt(0).findViewById(R.id.txtDistance)).getText().toString());
        assertEquals("80.0", ((TextView) list.getChildAt(1).findViewById(R.id.txtDistance)).getText().toString());
        // entityId 7 and key K7 are the values the base class signs in with.
        assertTrue(server.log().contains("GET /VTSWebService/mobile/MobileService/getDistanceJourney"
                + "?entityId=7&assetId=KA01A1&startDate=2026-12-01&endDate=2026-12-02&key=K7"));
    }

    @Test
    public void distanceJourneyFormIsChecked() {
        openScreen("Distance Journey");
        submit("");
        assertEquals("Enter Asset No", ((TextView) view(R.id.autoTxtAssetNo)).getError().toString());
        // November 1 to November 16 spans fifteen days and is already refused; moving the from
        // date to the 17th then fails the order check instead.
        pickDate(R.id.btnFromDate, 2026, 10, 1);
        pickDate(R.id.btnToDate, 2026, 10, 16);
        submit("KA01A1");
        assertEquals("From date and To date difference should be within 15 days ", ShadowToast.getTextOfLatestToast());
        pickDate(R.id.btnFromDate, 2026, 10, 17);
        submit("KA01A1");
        assertEquals("From date should be smaller than To date", ShadowToast.getTextOfLatestToast());
        // None of the three refused submits may reach the server.
        assertTrue(server.log().stream().noneMatch(r -> r.contains("getDistanceJourney")));
    }

    @Test
    public void distanceJourneyFailuresAreReported() {
        openScreen("Distance Journey");
        serverDown();
        submit("KA01A1");
        // After the failure the progress dialog must be closed again.
        waitUntil(() -> "Server not responding".equals(ShadowToast.getTextOfLatestToast()));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());

        offline();
        // Offline is checked before sending, so the toast is there right after the tap, with no
        // wait.
        submit("KA01A1");
        assertEquals(home.getString(R.string.warn_internet1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void journeySummaryOfRangeIsShown() {
        openScreen("Journey Summary");
        pickDate(R.id.btnFromDate, 2026, 11, 1);
        // The request carries each date and time as yyyy-MM-dd HH:mm:ss, with the space and colons
        // percent-encoded, here 08:00 to 20:00 on 1 December.
        pickTime(R.id.btnFromTime, 8, 0);
        pickDate(R.id.btnToDate, 2026, 11, 1);
        pickTime(R.id.btnToTime, 20, 0);
        submit("KA01A1");
        // The card stays hidden until a summary arrives, so its visibility marks the end of the
        // request.
        waitUntil(() -> view(R.id.card_view).getVisibility() == View.VISIBLE);
        assertEquals("KA01A1", text(R.id.txtVehicleNo));
        assertEquals("120", text(R.id.txtRunKm));
        assertEquals("06:30", text(R.id.txtRunTime));
        assertEquals("02:30", text(R.id.txtStopTime));
        assertEquals("2026-12-01 09:00:00", text(R.id.txtTimeStamp));
        assertEquals("Hosur Road", text(R.id.txtWayPoint1));
        assertEquals("Electronic City", text(R.id.txtWayPoint2));
        assertEquals("Complete", text(R.id.txtStatus));
        assertTrue(server.log().contains("GET /VTSWebService/datasharing/Report/JourneySummery"
                + "?eid=7&key=K7&vno=KA01A1&strt_dt_tm=2026-12-01%2008%3A00%3A00&end_dt_tm=2026-12-01%2020%3A00%3A00"));
    }

    @Test
    public void journeySummaryFormIsChecked() {
        openScreen("Journey Summary");
        // A lone space counts as no asset.
        submit(" ");
        assertEquals("Enter Asset No", ((TextView) view(R.id.autoTxtAssetNo)).getError().toString());
        pickDate(R.id.btnFromDate, 2026, 11, 2);
        // A to date one day before the from date fails the order check, and no request is sent.
        pickDate(R.id.btnToDate, 2026, 11, 1);
        submit("KA01A1");
        assertEquals("From date should be smaller than To date", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log().stream().noneMatch(r -> r.contains("JourneySummery")));
    }

    @Test
    public void journeySummaryWithoutJourneyOrServerShowsNoCard() {
        openScreen("Journey Summary");
        submit("KA01A2");
        // The card is already gone before any request, so the wait is on the request being logged
        // and the progress dialog closing; only then does GONE show that KA01A2 had no journey.
        waitUntil(() -> server.log().stream().anyMatch(r -> r.contains("JourneySummery")) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, view(R.id.card_view).getVisibility());

        serverDown();
        submit("KA01A1");
        waitUntil(() -> "Server not responding".equals(ShadowToast.getTextOfLatestToast()));
        // A failed request must also leave the card hidden.
        assertEquals(View.GONE, view(R.id.card_view).getVisibility());

        offline();
        submit("KA01A1");
        assertEquals(home.getString(R.string.warn_internet1), ShadowToast.getTextOfLatestToast());
    }
}
