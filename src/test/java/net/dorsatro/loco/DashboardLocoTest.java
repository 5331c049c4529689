/*
 * Tests the loco dashboard fragment against a fake server. Opening it logs in once, fills nine
 * status cards and a six-slice pie, and loads four report sections (performance, daily summary,
 * over-speed count and idling). Each section has its own date or limit fields, a Go button and a
 * list dialog. loaded() opens the screen and stores its root view in the screen field, which
 * view(), cards() and set() read, so every test calls it first. Dates come from the current clock
 * via day(), so expectations follow the day the test runs. requests() counts log lines containing
 * a path part to check which calls were made and how often.
 */
package net.dorsatro.loco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.dorsatro.R;
import net.dorsatro.screen.dashboardLoco.DashboardLocoFragment;
import net.dorsatro.screen.dashboardLoco.adapters.StatusAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Loco dashboard: authentication, status cards and pie, the four report sections, refresh. */
public class DashboardLocoTest extends LocoScreens {

    /**
     * Root view of the open dashboard; null until loaded() runs.
     */
    private View screen;

    /**
     * Today minus daysAgo, formatted with Locale.US; for example, day(1, "dd-MM-yyyy") is
     * yesterday in the field format and day(0, "yyyyMMdd") is today in request form.
     */
    private static String day(int daysAgo, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    /**
     * The generic return lets callers assign to any View subtype without a cast; a wrong type
     * fails with ClassCastException at the assignment.
     */
    private <V extends View> V view(int id) {
        return screen.findViewById(id);
    }

    private StatusAdapter cards() {
        return (StatusAdapter) ((RecyclerView) view(R.id.statusRecyclerView)).getAdapter();
    }

    /** Opens the dashboard signed in as ravi and waits until every card and section loaded. */
    private DashboardLocoFragment loaded() {
        ravi();
        DashboardLocoFragment dashboard = open("Loco Dashboard");
        screen = dashboard.requireView();
        // Waits for nine cards and for all four section spinners to hide, so every initial section
        // request has completed.
        waitUntil(() -> cards().getItemCount() == 9 && view(R.id.progressICM).getVisibility() == View.GONE
                && view(R.id.progressOS).getVisibility() == View.GONE && view(R.id.progressDS).getVisibility() == View.GONE
                && view(R.id.progressSL).getVisibility() == View.GONE);
        return dashboard;
    }

    /**
     * Keyed by card title, so two cards sharing a title would keep only the later value.
     */
    private Map<String, Integer> cardValues() {
        Map<String, Integer> values = new HashMap<>();
        for (int i = 0; i < cards().getItemCount(); i++) {
            values.put(cards().getItem(i).getTitle(), cards().getItem(i).getValue());
        }
        return values;
    }

    /**
     * Clicks a section's list button and returns the newest dialog, which is that section's list
     * if the click opened one.
     */
    private Dialog listOf(int button) {
        view(button).performClick();
        return latestDialog();
    }

    /**
     * Row count of the list dialog's RecyclerView.
     */
    private int rows(Dialog dialog) {
        return ((RecyclerView) in(dialog, R.id.recyclerView_transporterList)).getAdapter().getItemCount();
    }

    private void set(int field, String text) {
        ((TextInputEditText) view(field)).setText(text);
    }

    @Test
    public void openingAuthenticatesThenShowsCardsAndPie() {
        loaded();
        // Exactly one login request for the whole load.
        assertEquals(1, requests("POST /api/authservice/login"));
        Map<String, Integer> expected = new HashMap<>();
        expected.put("All Assets", 4);
        expected.put("Moving", 1);
        expected.put("Stopped", 2);
        expected.put("Accident", 0);
        expected.put("Maintenance", 1);
        expected.put("GPS Down", 1);
        expected.put("Idling(> 30 Min)", 2);
        expected.put("OverSpeed(> 60 KMH)", 1);
        // The utilization card's title embeds yesterday's date.
        expected.put("Utilization of " + day(1, "dd-MM-yyyy"), 70);
        assertEquals(expected, cardValues());

        PieChart pie = view(R.id.pieChart);
        assertEquals(View.VISIBLE, pie.getVisibility());
        // The pie holds six entries, fewer than the nine cards.
        assertEquals(6, pie.getData().getEntryCount());
        assertEquals(View.GONE, view(R.id.pbAllStatus).getVisibility());
    }

    @Test
    public void authenticationRefusedOrOfflineLoadsNothing() {
        // Signs in with credentials that authentication refuses, so the failure toast appears and
        // the idling report is never requested.
        signIn("meena", "pw4", "K9", "9", "34", "t-meena");
        open("Loco Dashboard");
        waitUntil(() -> "Authentication Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, requests("idlingAndOverspeed"));

        // Drops the network, and clearing home makes open() build a new home activity.
        offline();
        home = null;
        DashboardLocoFragment dashboard = open("Loco Dashboard");
        assertEquals(dashboard.getString(R.string.warn_internet), ShadowToast.getTextOfLatestToast());
        // The login count stays at one, so no login is tried while offline.
        assertEquals(1, requests("/api/authservice/login"));
    }

    @Test
    public void cardOrSliceOpensItsBucket() {
        loaded();
        RecyclerView list = view(R.id.statusRecyclerView);
        for (int i = 0; i < cards().getItemCount(); i++) {
            // Clicks the GPS Down card by its adapter position; findViewHolderForAdapterPosition
            // only finds positions that are laid out.
            if (cards().getItem(i).getTitle().equals("GPS Down")) {
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rlMain).performClick();
            }
        }
        Dialog gpsDown = latestDialog();
        assertEquals("GPS Down", ((TextView) in(gpsDown, R.id.text_dialog)).getText().toString());
        assertEquals(1, rows(gpsDown));
        assertEquals("L104", row(in(gpsDown, R.id.recyclerView_transporterList), 0, R.id.tvValue1));

        PieChart pie = view(R.id.pieChart);
        // Highlighting x=2 with the callback enabled selects the third slice, which opens the
        // Accident bucket and closes the GPS Down dialog.
        pie.highlightValue(new Highlight(2, 0, 0), true);
        Dialog accident = latestDialog();
        assertFalse(gpsDown.isShowing());
        assertEquals("Accident", ((TextView) in(accident, R.id.text_dialog)).getText().toString());
        // Accident counts 0, so its list shows the empty view.
        assertEquals(View.VISIBLE, in(accident, R.id.tvEmpty).getVisibility());
    }

    @Test
    public void performanceDefaultsToTodayAndRedraws() {
        loaded();
        assertEquals(day(0, "dd-MM-yyyy"), ((TextInputEditText) view(R.id.tieSLFromDate)).getText().toString());
        // The default performance range is today for both date and endDate, in yyyyMMdd.
        assertTrue(requests("summaryloco?date=" + day(0, "yyyyMMdd") + "&endDate=" + day(0, "yyyyMMdd")) == 1);
        CombinedChart chart = view(R.id.combineChartSL);
        // Two bars in the first bar data set.
        assertEquals(2, chart.getData().getBarData().getDataSetByIndex(0).getEntryCount());

        set(R.id.tieSLFromDate, day(2, "dd-MM-yyyy"));
        // After the From date is moved two days back, Go issues a request for that date; the wait
        // also lets the spinner hide before the list is read.
        view(R.id.ibSLGo).performClick();
        waitUntil(() -> requests("summaryloco?date=" + day(2, "yyyyMMdd")) == 1 && view(R.id.progressSL).getVisibility() == View.GONE);
        Dialog list = listOf(R.id.ibSummaryLoco);
        assertEquals("Performance", ((TextView) in(list, R.id.text_dialog)).getText().toString());
        assertEquals(2, rows(list));
        assertEquals("L101", row(in(list, R.id.recyclerView_transporterList), 0, R.id.tvValue1));
        // tvValue3 is the third column of the first row.
        assertEquals("10", row(in(list, R.id.recyclerView_transporterList), 0, R.id.tvValue3));
    }

    @Test
    public void dailySummaryCoversLastSevenDays() {
        loaded();
        // The daily summary's From date defaults to seven days back.
        assertEquals(day(7, "dd-MM-yyyy"), ((TextInputEditText) view(R.id.tieDSFromDate)).getText().toString());
        Dialog list = listOf(R.id.ibDailySummary);
        assertEquals("Daily Summary", ((TextView) in(list, R.id.text_dialog)).getText().toString());
        assertEquals(2, rows(list));

        set(R.id.tieDSFromDate, day(0, "dd-MM-yyyy"));
        // Narrowing From to today issues a new request starting today and leaves one row.
        view(R.id.ibDSGo).performClick();
        waitUntil(() -> requests("dailysummaryloco?entityid=7&fromdate=" + day(0, "yyyyMMdd")) == 1
                && view(R.id.progressDS).getVisibility() == View.GONE);
        assertEquals(1, rows(listOf(R.id.ibDailySummary)));
    }

    @Test
    public void selectingADayListsItsDetails() {
        loaded();
        CombinedChart chart = view(R.id.combineChartDS);
        // Highlighting the first bar with the callback opens "Summary Details" after a request for
        // that bar's day, which the check below shows is two days back.
        chart.highlightValue(new Highlight(0, 0, 0), true);
        // The dialog may be missing, or a different one, until the details reply arrives, so each
        // step of the condition is checked.
        waitUntil(() -> latestDialog() != null && in(latestDialog(), R.id.text_dialog) != null
                && "Summary Details".equals(((TextView) in(latestDialog(), R.id.text_dialog)).getText().toString()));
        assertTrue(requests("summaryDetails?date=" + day(2, "yyyyMMdd") + "&entityId=7") == 1);
        Dialog details = latestDialog();
        assertEquals(1, rows(details));
        assertEquals("L101", row(in(details, R.id.recyclerView_transporterList), 0, R.id.tvValue1));
    }

    @Test
    public void overSpeedCountHonoursLimit() {
        loaded();
        // The over-speed limit defaults to 10.
        assertEquals("10", ((TextInputEditText) view(R.id.tieOSLimit)).getText().toString());
        HorizontalBarChart chart = view(R.id.hBarChartOS);
        assertEquals(2, chart.getData().getEntryCount());
        Dialog list = listOf(R.id.ibOverSpeed);
        assertEquals("Over Speed Count", ((TextView) in(list, R.id.text_dialog)).getText().toString());
        assertEquals(2, rows(list));

        set(R.id.tieOSLimit, "1");
        // Limit 1 triggers a second overspeedcountloco request (initial load plus Go) and leaves
        // only L101.
        view(R.id.ibOSGo).performClick();
        waitUntil(() -> requests("overspeedcountloco") == 2 && view(R.id.progressOS).getVisibility() == View.GONE);
        assertEquals(1, rows(listOf(R.id.ibOverSpeed)));
        assertEquals("L101", row(in(latestDialog(), R.id.recyclerView_transporterList), 0, R.id.tvValue1));
    }

    @Test
    public void idlingStartsOnTheFirstOfTheMonth() {
        loaded();
        // The first day of the current month, formatted like the field.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(first.getTime()),
                ((TextInputEditText) view(R.id.tieICMFromDate)).getText().toString());
        Dialog list = listOf(R.id.ibIdlingReport);
        assertEquals("Idling for Current Month", ((TextView) in(list, R.id.text_dialog)).getText().toString());
        assertEquals(2, rows(list));

        set(R.id.tieICMLimit, "1");
        // Idling limit 1 brings a second idlecountloco request and narrows the list to L102.
        view(R.id.ibICMGo).performClick();
        waitUntil(() -> requests("idlecountloco") == 2 && view(R.id.progressICM).getVisibility() == View.GONE);
        assertEquals(1, rows(listOf(R.id.ibIdlingReport)));
        assertEquals("L102", row(in(latestDialog(), R.id.recyclerView_transporterList), 0, R.id.tvValue1));
    }

    @Test
    public void goButtonsCheckTheirFields() {
        loaded();
        set(R.id.tieSLFromDate, "");
        // Each Go button checks its own fields before requesting: an empty date sets "Please
        // select date" on the field.
        view(R.id.ibSLGo).performClick();
        assertEquals("Please select date", ((TextInputEditText) view(R.id.tieSLFromDate)).getError().toString());

        set(R.id.tieDSFromDate, day(0, "dd-MM-yyyy"));
        set(R.id.tieDSToDate, day(3, "dd-MM-yyyy"));
        // From today with To three days back is an inverted range, so the To field shows an error
        // and a toast explains it.
        view(R.id.ibDSGo).performClick();
        assertEquals("Date error", ((TextInputEditText) view(R.id.tieDSToDate)).getError().toString());
        assertEquals("To date should be greater than from date", ShadowToast.getTextOfLatestToast());

        set(R.id.tieICMLimit, "");
        // An empty idling limit sets an error on the limit field.
        view(R.id.ibICMGo).performClick();
        assertEquals("Limit can't be empty", ((TextInputEditText) view(R.id.tieICMLimit)).getError().toString());
        // After idling, each report still shows a single request, from the initial load, so none
        // of the three rejected clicks reached the server.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, requests("violation/summaryloco"));
        assertEquals(1, requests("dailysummaryloco"));
        assertEquals(1, requests("idlecountloco"));
    }

    @Test
    public void refreshRestoresDefaultsAndReloads() {
        loaded();
        set(R.id.tieSLFromDate, day(3, "dd-MM-yyyy"));
        // The refresh menu item puts the performance date back to today and reloads every section;
        // each count of 2 is the initial load plus the refresh.
        shadowOf(home.get()).clickMenuItem(R.id.action_refresh);
        assertEquals(day(0, "dd-MM-yyyy"), ((TextInputEditText) view(R.id.tieSLFromDate)).getText().toString());
        waitUntil(() -> requests("statusloco") == 2 && requests("violation/summaryloco") == 2 && requests("dailysummaryloco") == 2
                && requests("overspeedcountloco") == 2 && requests("idlecountloco") == 2 && requests("utilization") == 2);
        // Refreshing makes no second login request.
        assertEquals(1, requests("/api/authservice/login"));
        assertNotNull(cards());
    }
}
