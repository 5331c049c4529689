/*
 * Tests the trip analysis screen. Each test signs in, opens home's vehicle list and taps a row
 * button, which starts TripAnalysisActivity directly or through DetailsActivity; the started
 * activity is then built from that intent. The screen loads one getvehiclePolyline request per day
 * or range and fills three pager tabs, History, Map and Timeline, which the helpers reach by the
 * pager's fragment tags because the tabs share view ids. Expected dates are computed from today
 * with day, so the assertions follow the clock, and requests are read back from the server log in
 * order.
 */
package net.dorsatro.tripanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.dorsatro.AppTest;
import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.screen.tripanalysis.CustomDateAdapter;
import net.dorsatro.screen.tripanalysis.TripAnalysisActivity;
import net.dorsatro.screen.vehicleList.vehicleDetails.DetailsActivity;
import net.dorsatro.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The trip analysis screen, opened from the vehicle list (a day) or a vehicle's details (since departure). */
public class TripAnalysisTest extends AppTest {
    /**
     * The prefix of every route request line in the server log; polylineRequests keeps only the
     * lines that start with it.
     */
    private static final String POLYLINE = "GET /VTSWebService/mobile/MobileService/getvehiclePolyline";

    @Before
    public void setUpSession() throws Exception {
        // Same sign-in as the maps tests; Google maps are marked unsubscribed, and the map views
        // read below are osmdroid ones.
        startServer("/tripanalysis.json");
        signIn("ravi", "pw1", "K7", "7", "31", "t-ravi");
        Global.setGoogleMapSubscribed(false);
    }

    /** Home opened at "Vehicles", the asset's row tapped at the given button, the screen it starts. */
    private static <T extends Activity> T fromVehicleRow(Class<T> screen, String assetNo, int button) {
        // Builds home directly, since this class extends AppTest rather than MapsTestBase, and
        // taps the Vehicles entry in the navigation list.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView nav = home.findViewById(R.id.navList);
        for (int i = 0; i < nav.getCount(); i++) {
            if ("Vehicles".equals(nav.getItemAtPosition(i))) {
                nav.performItemClick(null, i, i);
            }
        }
        // rows returns -1 until the list and its adapter exist, so the wait holds until both
        // vehicles are loaded and shown as two rows.
        waitUntil(() -> AppSettings.getInstance().getData().size() == 2 && rows(home, R.id.recyclerview) == 2);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // Laying out gives the list its view holders; findViewHolderForAdapterPosition finds none
        // for rows that are not laid out.
        layout(list);
        // Checks both rows and taps the given button only in the row whose asset number matches;
        // that tap must start exactly the given activity.
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (assetNo.equals(text(row, R.id.txtAssetNo))) {
                row.findViewById(button).performClick();
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the started activity from the intent the tap produced, so the screen sees the
        // extras that were really sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The trip of a day, from the vehicle list's history button, once the preselected day is loaded. */
    private TripAnalysisActivity openDay() {
        TripAnalysisActivity screen = fromVehicleRow(TripAnalysisActivity.class, "KA01A1", R.id.ibHistory);
        // The history button preselects a day and loads it; rows in the History tab show that this
        // load has finished.
        waitUntil(() -> historyRows(screen) > 0);
        return screen;
    }

    private static void layout(View view) {
        // Exact specs of 1080 by 4000 pixels, so rows far down a list still get view holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View item(Activity screen, int listId, int position) {
        // Lays out the whole window first so the list, wherever it sits, has a bound holder for
        // the position asked.
        layout(screen.getWindow().getDecorView());
        RecyclerView list = screen.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // -1 when the list or its adapter is missing, kept apart from 0 for a loaded but empty
        // list.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static int historyRows(Activity screen) {
        layout(screen.getWindow().getDecorView());
        // Lays out the window first so the History tab's list reflects the data just loaded.
        return rows(screen, R.id.recyclerViewHistory);
    }

    /** The view of a tab of the pager (History 0, Map 1, Timeline 2); the tabs share some ids. */
    private static View tab(TripAnalysisActivity screen, int page) {
        // "android:switcher:<pager id>:<page>" is the tag a FragmentPagerAdapter gives its pages;
        // a tab's own view is needed because ids such as tvEmpty and fab appear in more than one
        // tab.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).requireView();
    }

    /** Shows a tab of the pager (History 0, Map 1, Timeline 2). */
    private static void page(Activity screen, int page) {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(page, false);
        // Switches without animation, then lays out so the new tab's views are measured before the
        // test reads them.
        layout(screen.getWindow().getDecorView());
        waitUntil(() -> true);
    }

    /** A finger's tap: down and up on the view. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Dispatching real touch events runs the view's touch handling, which performClick skips;
        // down and up are 50 ms apart at (1, 1).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // the click, then the end of the pressed state
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static List<Marker> markers(MapView map) {
        // Markers are returned in overlay order, so an index picks a fixed marker, such as the
        // start at 0.
        return map.getOverlays().stream().filter(o -> o instanceof Marker).map(o -> (Marker) o).collect(Collectors.toList());
    }

    private static List<Polyline> routes(MapView map) {
        return map.getOverlays().stream().filter(o -> o instanceof Polyline).map(o -> (Polyline) o).collect(Collectors.toList());
    }

    /** The stand-in server's form of a day's date: today less the days, "dd-MM-yyyy". */
    private static String day(int daysAgo) {
        // Calendar.add rolls over the month and year, so day(30) is still a valid date early in a
        // month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(day.getTime());
    }

    private List<String> polylineRequests() {
        // Kept in log order, so index 0 is the first load and 1 the next.
        return server.log().stream().filter(l -> l.startsWith(POLYLINE)).collect(Collectors.toList());
    }

    @Test
    public void dayOfTheLastUpdateIsPreselectedAndATappedDayLoads() {
        // The vehicle was last updated yesterday at 10:45, so the strip preselects position 1 and
        // the first request covers day(1) from 00:00 to 23:59.
        TripAnalysisActivity screen = openDay();
        assertEquals("KA01A1", text(screen.findViewById(R.id.rrTop), R.id.tvVehicle));
        assertEquals("Updated On : " + day(1) + " 10:45", text(screen.findViewById(R.id.rrTop), R.id.tvTime));
        assertEquals("Attibele", text(screen.findViewById(R.id.rrTop), R.id.tvLocation));
        assertEquals("Running", text(screen.findViewById(R.id.rrTop), R.id.tvDuration));

        RecyclerView strip = screen.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // 31 days, from today at position 0 down to 30 days ago at position 30.
        assertEquals(31, strip.getAdapter().getItemCount());
        assertEquals(day(0), text(item(screen, R.id.recyclerView, 0), R.id.txtDate));
        assertEquals(day(30), text(item(screen, R.id.recyclerView, 30), R.id.txtDate));
        assertEquals(1, ((CustomDateAdapter) strip.getAdapter()).selectedPosition);
        assertEquals(List.of(POLYLINE + "?EntityId=7&AssetId=KA01A1&FromDate=" + day(1) + "%2000%3A00&ToDate=" + day(1) + "%2023%3A59"),
                polylineRequests());
        // The progress dialog from the first load is closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Tapping position 3 of the strip shows the progress dialog at once, sends a second
        // request for that day, moves the selection to 3 and closes the dialog when done.
        item(screen, R.id.recyclerView, 3).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> historyRows(screen) == 1);
        assertTrue(polylineRequests().get(1).endsWith("FromDate=" + day(3) + "%2000%3A00&ToDate=" + day(3) + "%2023%3A59"));
        assertEquals(3, ((CustomDateAdapter) strip.getAdapter()).selectedPosition);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The day three days ago totals 4.00km in History.
        assertEquals("4.00km", text(tab(screen, 0), R.id.tvDistance));
        // the map shows that day's route only
        MapView map = screen.findViewById(R.id.mapview);
        // One polyline of two points: the preselected day's route is gone and only the tapped
        // day's remains.
        assertEquals(1, routes(map).size());
        assertEquals(2, routes(map).get(0).getPoints().size());
    }

    @Test
    public void aDayThatFailsToLoadLeavesEveryTabEmpty() {
        TripAnalysisActivity screen = openDay();
        // Set after the first day has loaded, so only the tapped day fails.
        System.setProperty(ApiClient.SERVER_SETTING, "http://127.0.0.1:1");
        item(screen, R.id.recyclerView, 2).performClick();
        // A failed day empties every tab: no history rows, the empty text shown, a No Data found
        // toast, no route or marker left on the map, and the progress dialog closed.
        waitUntil(() -> historyRows(screen) == 0);
        assertEquals(View.VISIBLE, tab(screen, 0).findViewById(R.id.tvEmpty).getVisibility());
        assertEquals("No Data found", ShadowToast.getTextOfLatestToast());
        assertTrue(routes(screen.findViewById(R.id.mapview)).isEmpty());
        assertTrue(markers(screen.findViewById(R.id.mapview)).isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The Timeline tab is checked after switching to it; it has no rows and shows its own
        // empty text.
        page(screen, 2);
        assertEquals(0, rows(screen, R.id.recyclerViewTimeline));
        assertEquals(View.VISIBLE, tab(screen, 2).findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void sinceDepartureLoadsFromTheDepartureUntilNow() {
        // KA02B7 has a departure time, so its details screen shows the trip analysis button.
        DetailsActivity details = fromVehicleRow(DetailsActivity.class, "KA02B7", R.id.cardViewBody);
        View button = details.findViewById(R.id.ibTripAnalysis);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(TripAnalysisActivity.class.getName(), intent.getComponent().getClassName());
        TripAnalysisActivity screen = Robolectric.buildActivity(TripAnalysisActivity.class, intent).setup().get();
        // Started from details, the screen hides the date strip and shows the departure, two days
        // ago at 08:00.
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
        assertEquals("Departure Date : " + day(2) + " 08:00", text(screen.findViewById(R.id.rrTop), R.id.tvDepartureDate));
        // A single request runs from the departure onward; ToDate depends on the current time, so
        // only the start is checked.
        assertEquals(1, polylineRequests().size());
        assertTrue(polylineRequests().get(0).contains("AssetId=KA02B7&FromDate=" + day(2) + "%2008%3A00&ToDate="));
        page(screen, 2);
        // The timeline lists points newest first: yesterday at 09:00 comes before the departure
        // day's 08:30.
        waitUntil(() -> rows(screen, R.id.recyclerViewTimeline) == 2);
        View newest = item(screen, R.id.recyclerViewTimeline, 0);
        assertEquals(day(1) + " 09:00", text(newest, R.id.tvTime));
        assertEquals(day(2) + " 08:30", text(item(screen, R.id.recyclerViewTimeline, 1), R.id.tvTime));
    }

    @Test
    public void withoutADepartureDateNothingIsRequested() {
        // KA01A1 has no departure, so the button is hidden.
        DetailsActivity details = fromVehicleRow(DetailsActivity.class, "KA01A1", R.id.cardViewBody);
        View button = details.findViewById(R.id.ibTripAnalysis);
        assertEquals(View.GONE, button.getVisibility());
        // the intent the (hidden) button sends
        button.performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        TripAnalysisActivity screen = Robolectric.buildActivity(TripAnalysisActivity.class, intent).setup().get();
        waitUntil(() -> true);
        // Without a departure date the screen shows neither the strip nor the date, sends no route
        // request and never creates a dialog, so the latest dialog is null.
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tvDepartureDate).getVisibility());
        assertTrue(polylineRequests().isEmpty());
        // no progress dialog either
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void historyShowsSegmentsTotalsAndFiltersStops() {
        TripAnalysisActivity screen = openDay();
        // Four segments: moving at 10:35 for 10 minutes and 10 km, a stop at 10:20 for 15 minutes,
        // moving for 40 minutes and 20 km, and a 40-minute stop at 09:00. Totals: run 10 + 40 =
        // 00:50, stop 15 + 40 = 00:55, distance 10 + 20 = 30.00km.
        assertEquals(4, historyRows(screen));
        assertEquals("00:50", text(tab(screen, 0), R.id.tvRunDuration));
        assertEquals("00:55", text(tab(screen, 0), R.id.tvStopDuration));
        assertEquals("30.00km", text(tab(screen, 0), R.id.tvDistance));
        View history = tab(screen, 0);
        assertEquals(View.GONE, history.findViewById(R.id.tvEmpty).getVisibility());

        View newest = item(screen, R.id.recyclerViewHistory, 0);
        assertEquals("10:35AM", text(newest, R.id.tvTime));
        assertEquals("00:10", text(newest, R.id.tvDuration));
        assertEquals("10.0km", text(newest, R.id.tvDistance));
        assertEquals("38km/h", text(newest, R.id.tvSpeed));
        // Moving rows hide the location and show distance and speed; stop rows do the reverse.
        assertEquals(View.GONE, newest.findViewById(R.id.tvLocation).getVisibility());
        View stop = item(screen, R.id.recyclerViewHistory, 1);
        assertEquals("10:20AM", text(stop, R.id.tvTime));
        assertEquals("00:15", text(stop, R.id.tvDuration));
        assertEquals(View.VISIBLE, stop.findViewById(R.id.tvLocation).getVisibility());
        assertEquals(View.GONE, stop.findViewById(R.id.tvDistance).getVisibility());
        View moving = item(screen, R.id.recyclerViewHistory, 2);
        assertEquals("00:40", text(moving, R.id.tvDuration));
        assertEquals("20.0km", text(moving, R.id.tvDistance));
        assertEquals("50km/h", text(moving, R.id.tvSpeed));

        // The floating button turns on the stoppage filter at 00:30, so the 15-minute stop and
        // both moving rows drop out, leaving the 40-minute stop.
        history.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.llFilterStoppage).getVisibility());
        assertEquals("00:30", text(history, R.id.tvFilterStoppageValue));
        waitUntil(() -> historyRows(screen) == 1);
        View longStop = item(screen, R.id.recyclerViewHistory, 0);
        assertEquals("09:00AM", text(longStop, R.id.tvTime));
        assertEquals("00:40", text(longStop, R.id.tvDuration));

        // A second tap hides the filter, and all four rows return.
        history.findViewById(R.id.fab).performClick();
        assertEquals(View.GONE, history.findViewById(R.id.llFilterStoppage).getVisibility());
        waitUntil(() -> historyRows(screen) == 4);
    }

    @Test
    public void mapDrawsTheRouteAndMarksFastPointsOrLongStops() {
        TripAnalysisActivity screen = openDay();
        page(screen, 1);
        // The top panel is hidden on the Map tab.
        assertEquals(View.GONE, screen.findViewById(R.id.rrTop).getVisibility());
        MapView map = screen.findViewById(R.id.mapview);
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(1, routes(map).size());
        // A route of seven points; the markers are the start at Silk Board, the end at Attibele
        // and a moving marker titled with the asset and without a snippet.
        assertEquals(7, routes(map).get(0).getPoints().size());
        List<Marker> markers = markers(map);
        assertEquals(3, markers.size());
        assertEquals("Silk Board", markers.get(0).getSnippet().split("\n")[0]);
        assertEquals(12.97, markers.get(0).getPosition().getLatitude(), 1e-9);
        assertEquals("Attibele", markers.get(1).getSnippet().split("\n")[0]);
        // the moving marker starts at the start
        assertEquals("KA01A1", markers.get(2).getTitle());
        assertNull(markers.get(2).getSnippet());

        // The speed option shows its filter at 50km/h and adds markers for the two points at 60
        // and 55 Km/h, Hosur Road and Attibele; the moving marker is no longer on the map.
        tap(screen.findViewById(R.id.radioButtonSpeed));
        View mapTab = tab(screen, 1);
        assertEquals(View.VISIBLE, mapTab.findViewById(R.id.llFilterSpeed).getVisibility());
        assertEquals("50km/h", text(mapTab, R.id.tvFilterSpeedValue));
        List<String> speeds = markers(map).stream().map(Marker::getSnippet).filter(s -> s.contains("Speed")).collect(Collectors.toList());
        assertEquals(2, speeds.size());
        assertTrue(speeds.get(0).startsWith("Hosur Road\n") && speeds.get(0).endsWith(" Speed : 60 Km/h"));
        assertTrue(speeds.get(1).startsWith("Attibele\n") && speeds.get(1).endsWith(" Speed : 55 Km/h"));
        // start, end and the two speed markers
        assertEquals(4, markers(map).size());

        // Switching to stoppage hides the speed filter and shows the 00:30 threshold. Besides
        // start and end, it leaves one stop marker on the single route: the 40-minute stop at
        // Bommanahalli, titled with its duration.
        tap(screen.findViewById(R.id.radioButtonStoppage));
        assertEquals(View.GONE, mapTab.findViewById(R.id.llFilterSpeed).getVisibility());
        assertEquals(View.VISIBLE, mapTab.findViewById(R.id.llFilterStoppage).getVisibility());
        assertEquals("00:30", text(mapTab, R.id.tvFilterStoppageValue));
        List<Marker> stops = markers(map).stream().filter(m -> m.getSnippet().contains("Start at")).collect(Collectors.toList());
        assertEquals(1, stops.size());
        assertEquals("00:40", stops.get(0).getTitle());
        assertTrue(stops.get(0).getSnippet().startsWith("Bommanahalli\nStart at "));
        assertEquals(3, markers(map).size());
        assertEquals(1, routes(map).size());
    }

    @Test
    public void timelineListsPointsAndFiltersBySpeed() {
        TripAnalysisActivity screen = openDay();
        page(screen, 2);
        // Seven points, newest first; the top one matches the header's last update, yesterday at
        // 10:45.
        waitUntil(() -> rows(screen, R.id.recyclerViewTimeline) == 7);
        View newest = item(screen, R.id.recyclerViewTimeline, 0);
        assertEquals(day(1) + " 10:45", text(newest, R.id.tvTime));
        assertEquals("Attibele", text(newest, R.id.tvWpnt1));
        assertEquals("Hosur", text(newest, R.id.tvWpnt2));
        assertEquals("55", text(newest, R.id.tvSpeed));
        assertEquals("Moving", text(newest, R.id.tvStatus));
        assertEquals("Stopped", text(item(screen, R.id.recyclerViewTimeline, 2), R.id.tvStatus));

        View timeline = tab(screen, 2);
        assertEquals(View.GONE, timeline.findViewById(R.id.tvEmpty).getVisibility());
        // The timeline's button filters by speed at 50km/h, keeping the 55 and 60 points in
        // newest-first order.
        timeline.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, timeline.findViewById(R.id.llFilterSpeed).getVisibility());
        assertEquals("50km/h", text(timeline, R.id.tvFilterSpeedValue));
        waitUntil(() -> rows(screen, R.id.recyclerViewTimeline) == 2);
        assertEquals("55", text(item(screen, R.id.recyclerViewTimeline, 0), R.id.tvSpeed));
        assertEquals("60", text(item(screen, R.id.recyclerViewTimeline, 1), R.id.tvSpeed));
    }
}
