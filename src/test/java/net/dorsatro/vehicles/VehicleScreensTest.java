/*
 * Robolectric tests for one vehicle's details screen and live-tracking screen, each reached by
 * clicking a button in that vehicle's row on the vehicle list. openFromRow checks that the click
 * starts the expected activity and builds that activity from the same intent. It keeps the
 * activity's controller in screenController, so tests can pause and resume the screen later.
 * Results are read from view text, overlays on the osmdroid MapView, started intents, dialogs and
 * the stub server's request log. Polling is shown by counting logged getLiveTrackData requests for
 * a device id, advancing the main looper 61 seconds and waiting for the count to grow.
 */
package net.dorsatro.vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.screen.livetracking.LiveTrackActivity;
import net.dorsatro.screen.vehicleList.vehicleDetails.DetailsActivity;
import net.dorsatro.utils.Global;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Details, trip sharing and live tracking of one vehicle (osmdroid map). */
public class VehicleScreensTest extends VehicleTest {

    /**
     * Casts the view to TextView, so an id that names another view type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T openFromRow(Class<T> screen, String assetNo, int button) {
        // With the Google map subscription off, the screens are expected to show the osmdroid
        // MapView that the tests inspect.
        Global.setGoogleMapSubscribed(false);
        MainActivity activity = openVehicles();
        row(activity, assetNo).findViewById(button).performClick();
        // getNextStartedActivity takes the intent off the queue, and its component class name must
        // match the screen asked for.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screenController = controller;
        return controller.get();
    }

    /**
     * Controller of the screen most recently opened by openFromRow; the map-type test builds its
     * activity directly and leaves this unchanged.
     */
    private ActivityController<?> screenController;

    /**
     * Compares the whole snippet, so the live-tracking snippets must include their leading space
     * and trailing newline; a marker with a null snippet never matches.
     */
    private static long markersWithSnippet(MapView map, String snippet) {
        return map.getOverlays().stream().filter(o -> o instanceof Marker && snippet.equals(((Marker) o).getSnippet())).count();
    }

    /**
     * A trail is any Polyline with at least one point; an empty Polyline does not count.
     */
    private static boolean hasTrail(MapView map) {
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Polyline && !((Polyline) o).getActualPoints().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private long trackRequests(String deviceId) {
        // Counts log lines that contain the path and device id as a substring, whatever other
        // query parameters follow.
        return server.log().stream().filter(l -> l.contains("getLiveTrackData?deviceId=" + deviceId)).count();
    }

    /**
     * Adds one daily distance row for KA01A1; date and km are kept as strings.
     */
    private void distance(String day, String km) {
        JsonObject row = new JsonObject();
        row.addProperty("assetNo", "KA01A1");
        row.addProperty("date", day);
        row.addProperty("km", km);
        server.table("dailyDistance").add(row);
    }

    @Test
    public void detailsShowTheLatestFixAddressDistancesAndPoll() {
        // Today's row is added first, then the calendar goes back one day for yesterday's row, so
        // the two rows differ only in date text and km.
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        distance(format.format(day.getTime()), "33.2");
        day.add(Calendar.DAY_OF_YEAR, -1);
        distance(format.format(day.getTime()), "120.5");

        DetailsActivity details = openFromRow(DetailsActivity.class, "KA01A1", R.id.cardViewBody);
        assertEquals("KA01A1", text(details, R.id.txtAssetNo));
        // The address is filled in after the screen opens, so the test waits for it before reading
        // the fix time and speed.
        waitUntil(() -> "Koramangala, Bengaluru".equals(text(details, R.id.txtGoogleAddress)));
        assertEquals("as on : 01-Dec-2026 12:00:00", text(details, R.id.txtCurrentDate));
        assertEquals("42.0 km/h", text(details, R.id.txtSpeed));
        // Opening details also writes the fix time into the stored vehicle record.
        assertEquals("01-Dec-2026 12:00:00", stored("KA01A1").getUpdatedOn());
        waitUntil(() -> text(details, R.id.txtCurrentRun).contains("33.2"));
        // The distance labels are compared exactly, padding spaces included.
        assertEquals("Yesterday's Distance : 120.5 KM  ", text(details, R.id.txtPreviousRun));
        assertEquals("Today's Distance      : 33.2 KM", text(details, R.id.txtCurrentRun));
        // device 035… on port 6915 has an immobilizer
        assertEquals(View.VISIBLE, details.findViewById(R.id.ibIgnition).getVisibility());

        MapView map = details.findViewById(R.id.mapviewOSM);
        // Visible because openFromRow turned the Google map subscription off.
        assertEquals(View.VISIBLE, map.getVisibility());
        assertTrue(markersWithSnippet(map, "Koramangala, Bengaluru") >= 1);

        // A new request for device 0351001 must be logged once 61 seconds of looper time have
        // passed.
        long before = trackRequests("0351001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitUntil(() -> trackRequests("0351001") > before);
    }

    @Test
    public void shareTripSendsTheLinkOrSaysTripNotFound() {
        DetailsActivity details = openFromRow(DetailsActivity.class, "KA02B7", R.id.cardViewBody);
        details.findViewById(R.id.fabShare).performClick();
        waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        // Sharing ends in a chooser whose EXTRA_INTENT is the send intent carrying the trip link
        // text.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("URL : https://trip.fleetportal.example/t/KA02B7"));
        // The link was fetched with a POST to getLink carrying an APIKEY query parameter.
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("POST /auth/external/live-trip-details/getLink?APIKEY=")));

        // Removing the vehicles row at index 2, which this test takes to be KA02B7's, makes the
        // next share end in the Trip not found toast.
        server.table("vehicles").remove(2);
        details.findViewById(R.id.fabShare).performClick();
        waitUntil(() -> "Trip not found.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void liveTrackingShowsTheVehicleOnTheMapAndPolls() {
        LiveTrackActivity live = openFromRow(LiveTrackActivity.class, "KA01A1", R.id.ibLiveTracking);
        // The latest dialog right after opening is the progress dialog with this message.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Fetching data, Please wait...", shadowOf(dialog).getMessage().toString());
        MapView map = live.findViewById(R.id.mapview);
        // Once the dialog closes, at least two markers carry the address snippet.
        waitUntil(() -> !dialog.isShowing() && markersWithSnippet(map, " At : Koramangala, Bengaluru\n") >= 2);
        assertTrue(hasTrail(map));
        assertTrue(map.getOverlays().stream().anyMatch(o -> o instanceof Marker && "KA01A1".equals(((Marker) o).getTitle())));
        // the newer fix is stored for the vehicle
        assertEquals("01-Dec-2026 12:00:00", stored("KA01A1").getUpdatedOn());
        // The speed is stored as text.
        assertEquals("42.0", stored("KA01A1").getSpeed());

        long before = trackRequests("0351001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitUntil(() -> trackRequests("0351001") > before);
    }

    @Test
    public void liveTrackingLeftWithinTheFirstMinuteRefreshesOnReturn() {
        openFromRow(LiveTrackActivity.class, "KA01A1", R.id.ibLiveTracking);
        // Waits for the first request and the dialog closing; the looper is not advanced, so the
        // screen is left before a minute of polling has passed.
        waitUntil(() -> trackRequests("0351001") == 1 && !ShadowDialog.getLatestDialog().isShowing());
        screenController.pause().stop();
        screenController.start().resume();
        // Returning must send a second request at once rather than waiting out the minute.
        waitUntil(() -> trackRequests("0351001") == 2);
    }

    @Test
    public void mapTypeTappedBeforeTheGoogleMapIsReadyIsIgnored() {
        MainActivity activity = openVehicles();
        // The subscription is switched on after the list is open and before the live screen is
        // built, so that screen is expected to offer the map-type menu item.
        Global.setGoogleMapSubscribed(true);
        row(activity, "KA01A1").findViewById(R.id.ibLiveTracking).performClick();
        LiveTrackActivity live = Robolectric.buildActivity(LiveTrackActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(menuItem(live, R.id.action_map).isVisible());
        // Tapping map type before the Google map is ready must not throw; the test makes no other
        // assertion after the tap.
        shadowOf(live).clickMenuItem(R.id.action_map);
    }

    @Test
    public void anotherVehicleFromTheAssetListIsShownAndPolled() {
        LiveTrackActivity live = openFromRow(LiveTrackActivity.class, "KA01A1", R.id.ibLiveTracking);
        MapView map = live.findViewById(R.id.mapview);
        waitUntil(() -> markersWithSnippet(map, " At : Koramangala, Bengaluru\n") >= 2);

        shadowOf(live).clickMenuItem(R.id.action_filter);
        // One second of looper time lets the asset list panel appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, live.findViewById(R.id.assetlist_layout).getVisibility());
        ((EditText) live.findViewById(R.id.etAssetNo)).setText("a2");
        ListView assets = live.findViewById(R.id.list_asset);
        // Typing a2 leaves only KA01A2 in the list, though the case differs.
        assertEquals(1, assets.getAdapter().getCount());
        View item = assets.getAdapter().getView(0, null, assets);
        assertEquals("KA01A2", ((TextView) item.findViewById(android.R.id.text1)).getText().toString());
        item.performClick();
        // Picking the asset moves the map to device 0351002: its marker shows, one request is
        // logged for it, and no marker with the first vehicle's address is left.
        waitUntil(() -> markersWithSnippet(map, " At : Mysuru Palace, Mysuru\n") >= 1 && trackRequests("0351002") == 1);
        assertTrue(map.getOverlays().stream().noneMatch(o -> o instanceof Marker && ((Marker) o).getSnippet() != null
                && ((Marker) o).getSnippet().contains("Koramangala")));

        // back on the screen, polling goes on with the picked vehicle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After 61 seconds the next poll asks for the picked device.
        waitUntil(() -> trackRequests("0351002") == 2);
        // The pause and resume that follow must refresh only the picked device; the count for
        // 0351001 stays as it was.
        long first = trackRequests("0351001");
        screenController.pause().stop();
        screenController.start().resume();
        waitUntil(() -> trackRequests("0351002") == 3);
        assertEquals(first, trackRequests("0351001"));
    }

    @Test
    public void detailsCallAndLiveTrackingButtons() {
        DetailsActivity details = openFromRow(DetailsActivity.class, "KA02B7", R.id.cardViewBody);
        // The call button lists the contact numbers from the vehicle's contact field; here there
        // is one named entry.
        details.findViewById(R.id.ibCall).performClick();
        android.app.AlertDialog contact = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView numbers = contact.findViewById(R.id.list);
        assertEquals(1, numbers.getAdapter().getCount());
        assertEquals(" Ramesh : 9000000003", numbers.getAdapter().getItem(0));
        // CALL_PHONE is granted before the tap, so the item starts an ACTION_CALL intent with a
        // tel URI.
        shadowOf((android.app.Application) org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        shadowOf(numbers).performItemClick(0);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000003", call.getData().toString());

        details.findViewById(R.id.ibLiveTracking).performClick();
        Intent live = shadowOf(details).getNextStartedActivity();
        assertEquals(LiveTrackActivity.class.getName(), live.getComponent().getClassName());
        // The details screen passes the vehicle's device id to live tracking in the DEVICE_ID
        // extra.
        assertEquals("0351003", live.getStringExtra("DEVICE_ID"));

        // driver numbers without a title part: the driver is called "Driver"
        server.table("vehicles").get(1).getAsJsonObject().addProperty("contactNo", "T-NA|D-9876500000");
        // The vehicles row at index 1 is expected to be KA01A2's, whose contact field was just
        // rewritten.
        DetailsActivity untitled = openFromRow(DetailsActivity.class, "KA01A2", R.id.cardViewBody);
        untitled.findViewById(R.id.ibCall).performClick();
        ListView driver = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(" Driver : 9876500000", driver.getAdapter().getItem(0));
    }
}
