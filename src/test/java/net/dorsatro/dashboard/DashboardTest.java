/*
 * Runs the dashboard against dashboard.json as home's first screen. Its gauges and running-status
 * bars are counted from the vehicle table and follow a refresh after a row is added on the server.
 * The distance chart fetches journeys for a picked day and later draws stored days from the local
 * table. One login sees a card of transit bars per origin, and a login with no such data or no
 * connection sees none.
 */
package net.dorsatro.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.screen.dashboard.DashboardFragment;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.screen.home.MainActivityViewModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The dashboard: home's first screen. */
public class DashboardTest extends HomeScreens {

    @Before
    public void setUp() throws Exception {
        startServer("/dashboard.json");
    }

    private static int progress(MainActivity activity, int id) {
        return ((ArcProgress) activity.findViewById(id)).getProgress();
    }

    /**
     * Copies each entry's y value in order, so a data set can be compared as an array.
     */
    private static float[] bars(IBarDataSet set) {
        float[] values = new float[set.getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = set.getEntryForIndex(i).getY();
        }
        return values;
    }

    @Test
    public void gaugesCountTheVehicleTableAndRefresh() {
        lee();
        MainActivity activity = home();
        assertTrue(screen(activity) instanceof DashboardFragment);
        ArcProgress total = activity.findViewById(R.id.arcProgressTotal);
        // Waits on the total gauge only, then reads the other gauges at once.
        waitUntil(() -> total.getProgress() == 5);
        assertEquals(5, total.getMax());
        // Of the 5 seeded vehicles, 3 are moving and 2 stopped, which adds up to the total; the
        // trip gauge shares the maximum of 5.
        assertEquals(3, progress(activity, R.id.arcProgressMoving));
        assertEquals(2, progress(activity, R.id.arcProgressStopped));
        assertEquals(3, progress(activity, R.id.arcProgressTrip));
        assertEquals(5, ((ArcProgress) activity.findViewById(R.id.arcProgressTrip)).getMax());
        BarData running = ((HorizontalBarChart) activity.findViewById(R.id.hBarChart)).getData();
        assertEquals(2f, bars(running.getDataSetByIndex(0))[0], 0);
        assertEquals(1f, bars(running.getDataSetByIndex(0))[1], 0);

        JsonObject added = new JsonObject();
        added.addProperty("entityId", "7");
        added.addProperty("assetNo", "KA01A6");
        added.addProperty("updatedOn", "02-Dec-26 08:00:00");
        added.addProperty("speed", "9");
        added.addProperty("consignor", "Depot 4");
        added.addProperty("runningStatus", "On Time");
        server.table("vehicles").add(added);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // The added row has speed 9, and both moving and trip rise by one to 4 while the total
        // becomes 6.
        waitUntil(() -> total.getProgress() == 6);
        assertEquals(4, progress(activity, R.id.arcProgressMoving));
        assertEquals(4, progress(activity, R.id.arcProgressTrip));
        running = ((HorizontalBarChart) activity.findViewById(R.id.hBarChart)).getData();
        // Only bar 1 rises, from 1 to 2, so that bar counts the added row's On Time status.
        assertEquals(2f, bars(running.getDataSetByIndex(0))[1], 0);
    }

    @Test
    public void pickedDayShowsDistancePerVehicle() {
        lee();
        MainActivity activity = home();
        BarChart chart = activity.findViewById(R.id.barChart);
        // the default day (today - 2) has no journeys: fetched, nothing drawn
        waitUntil(() -> server.log().stream().anyMatch(l -> l.contains("/journey?")) && chart.getVisibility() == View.VISIBLE);
        assertNull(chart.getData());

        activity.findViewById(R.id.btnDatePicker).performClick();
        waitUntil(() -> activity.getFragmentManager().findFragmentByTag("date") != null);
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("date");
        // Selecting the day and then tapping OK follows the picker's own path; the button then
        // shows the day as dd/MM/yyyy.
        picker.onDayOfMonthSelected(2025, Calendar.NOVEMBER, 15);
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("15/11/2025", ((Button) activity.findViewById(R.id.btnDatePicker)).getText().toString());
        waitUntil(() -> chart.getData() != null);

        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        assertEquals("Distance in KM", set.getLabel());
        assertEquals(2, set.getEntryCount());
        // Distances keep their decimals, hence the 0.001 tolerance.
        assertEquals(123.4f, bars(set)[0], 0.001);
        assertEquals(56f, bars(set)[1], 0.001);
        // Fetched journeys are stored under that day, which the later read without the server
        // relies on.
        assertEquals(2, AppSettings.getInstance().getJourneyDao().getAll(new GregorianCalendar(2025, Calendar.NOVEMBER, 15).getTime()).size());
        // The request gives the same day as from and to, in yyyyMMdd form, for entity 7 from the
        // session.
        assertTrue(server.log().contains("GET /VTSWebService/mobile/MobileService/journey?entity=7&fromDate=20251115&toDate=20251115"));

        // a stored day is drawn from the table without asking the server
        long requests = server.log().size();
        ((DashboardFragment) screen(activity)).fetchJourneyDataFromDB(new GregorianCalendar(2025, Calendar.NOVEMBER, 15, 18, 30).getTime());
        // A time later on the same day still matches the stored day, so no request is made.
        assertEquals(requests, server.log().size());

        // a day without journeys after it clears the bars
        ((DashboardFragment) screen(activity)).fetchJourneyDataFromDB(new GregorianCalendar(2025, Calendar.NOVEMBER, 17).getTime());
        // Nothing is stored for the 17th, so the server is asked, and its empty reply leaves the
        // chart visible with no data.
        waitUntil(() -> server.log().stream().anyMatch(l -> l.contains("fromDate=20251117")) && chart.getVisibility() == View.VISIBLE);
        assertNull(chart.getData());
    }

    @Test
    public void vivoUserSeesTransitBarsPerOrigin() {
        signIn("vivo", "pw2", "K9_LVV", "9", "42", "t-vivo");
        MainActivity activity = home();
        waitUntil(() -> activity.findViewById(R.id.cardViewVIVO).getVisibility() == View.VISIBLE);
        BarData data = ((BarChart) activity.findViewById(R.id.barChartVIVO)).getData();
        // There is one data set per origin, and each holds three bars in the same order, with 0
        // where an origin has none.
        assertEquals(2, data.getDataSetCount());
        assertEquals("NORTH_QUARRY", data.getDataSetByIndex(0).getLabel());
        assertEquals("[2.0, 1.0, 1.0]", java.util.Arrays.toString(bars(data.getDataSetByIndex(0))));
        assertEquals("GREENFIELD", data.getDataSetByIndex(1).getLabel());
        assertEquals("[1.0, 1.0, 0.0]", java.util.Arrays.toString(bars(data.getDataSetByIndex(1))));
    }

    @Test
    public void vivoWithoutDataOrConnectionShowsNoCard() {
        signIn("quiet", "pw3", "K8_LVV", "8", "43", "t-quiet");
        MainActivity activity = home();
        // Here the view model is taken from the fragment's scope, not the activity's.
        MainActivityViewModel viewModel = new ViewModelProvider(screen(activity)).get(MainActivityViewModel.class);
        waitUntil(() -> viewModel.vivoResponse.getValue() != null);
        assertTrue(viewModel.vivoResponse.getValue().getData().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.cardViewVIVO).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, populateData shows the connection warning toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((DashboardFragment) screen(activity)).populateData();
        assertEquals(activity.getString(R.string.warn_internet1), ShadowToast.getTextOfLatestToast());
    }
}
