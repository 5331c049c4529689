/*
 * Robolectric tests drive the Near By screen of the home activity against the stub server and a
 * real LocationService. openNearBy calls ravi(), binds the service to the shadow application,
 * starts home and waits for the two-entry data set before opening the screen. fix then pushes a
 * GPS location through the service's shadow LocationManager and drains the main looper. The
 * remaining helpers read the vehicle count label, the osmdroid Marker overlays keyed by title, and
 * the options menu that the home activity builds. Tests advance the looper clock by 60 seconds to
 * fire the periodic reload and count getIgnitionStatus requests.
 */
package net.dorsatro.loco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.screen.nearby.NearByFragment;
import net.dorsatro.service.LocationService;
import net.dorsatro.utils.Global;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Near By on the osmdroid map: the device fix, the radius, place and asset search, the list. */
public class NearByTest extends LocoScreens {

    /**
     * Set by openNearBy; every helper below reads views through requireView, so openNearBy must
     * run first.
     */
    private NearByFragment nearBy;
    /**
     * The Robolectric-built service whose LocationManager fix drives; the bind routing in
     * openNearBy hands this same instance to the app.
     */
    private LocationService service;

    private void openNearBy(boolean granted) {
        ravi();
        // Set before startHome so the screen opens with the flag already off; map() then looks up
        // the osmdroid MapView.
        Global.setGoogleMapSubscribed(false);
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            // Granted up front, the screen needs no prompt; openNearBy(false) leaves the
            // permission out so tests can see the request.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        service = Robolectric.setupService(LocationService.class);
        // Any bindService for LocationService now receives this instance's binder, so locations
        // simulated in fix reach the screen's bound service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), service.onBind(null));
        startHome();
        // The screen is opened only after AppSettings holds two entries, so it starts with the
        // loaded data.
        waitUntil(() -> AppSettings.getInstance().getData().size() == 2);
        nearBy = open("Near By");
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // simulateLocation delivers to listeners registered on this manager; idle runs whatever
        // they post to the main looper before fix returns.
        shadowOf((LocationManager) service.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen with the permission granted and waits for the vehicles around the first fix. */
    private void loadedAtMgRoad() {
        openNearBy(true);
        fix(12.9716, 77.5946);
        // Waiting on both the toast and a non-empty count makes sure the first load finished and
        // the label was drawn before a test goes on.
        waitUntil(() -> "Data loaded successfully".equals(ShadowToast.getTextOfLatestToast()) && !count().isEmpty());
    }

    private String count() {
        return ((TextView) nearBy.requireView().findViewById(R.id.tvVehicleCount)).getText().toString();
    }

    private MapView map() {
        return nearBy.requireView().findViewById(R.id.mapviewOSM);
    }

    /**
     * Non-marker overlays such as the radius circle are skipped; markers sharing a title keep only
     * the last one.
     */
    private Map<String, Marker> markers() {
        Map<String, Marker> markers = new HashMap<>();
        for (Overlay overlay : map().getOverlays()) {
            if (overlay instanceof Marker) {
                markers.put(((Marker) overlay).getTitle(), (Marker) overlay);
            }
        }
        return markers;
    }

    private int icon(String asset) {
        // getCreatedFromResId gives the drawable resource id, so icons compare to R.drawable
        // values; an unknown asset title throws NullPointerException here.
        return shadowOf(markers().get(asset).getIcon()).getCreatedFromResId();
    }

    /** The options menu as the home screen builds it for its action bar, this screen's part included. */
    private Menu menu() {
        // A new MenuBuilder on each call, so the items reflect the screen state at that moment;
        // onCreatePanelMenu runs the menu creation of the activity and its fragments.
        MenuBuilder menu = new MenuBuilder(home.get());
        home.get().onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    @Test
    public void grantedFixShowsVehiclesAroundDeviceAndReloadsEveryMinute() {
        // Robolectric's LocationManager does not enforce the permission, so only the prompt and the
        // way back from it are followed here.
        openNearBy(false);
        // Opened without the permission, the screen must have asked for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home.get()).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Pausing and resuming stands in for coming back from the permission dialog, after which
        // the fix must be accepted.
        home.pause().resume();
        fix(12.9716, 77.5946);
        waitUntil(() -> "Data loaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Three of the four vehicles lie within the default radius of this fix.
        assertEquals("No of Vehicle : 3 / 4", count());
        assertEquals(4, markers().size());
        // Each asset's marker icon follows its state: moving, stopped and no data.
        assertEquals(R.drawable.move_car, icon("KA01A1"));
        assertEquals(R.drawable.stop_car, icon("KA01A2"));
        assertEquals(R.drawable.no_data_car, icon("KA01A3"));
        // The radius circle is found by its simple class name among the overlays.
        assertTrue(map().getOverlays().stream().anyMatch(o -> o.getClass().getSimpleName().equals("CircleOverlay")));

        // Advancing the clock 60 seconds passes one reload interval; a second getIgnitionStatus
        // request proves the timer fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil(() -> requests("getIgnitionStatus") == 2);
    }

    @Test
    public void deniedPermissionIsNotAskedAgainOnResume() {
        openNearBy(false);
        // The prompt is kept by reference; a new request after resume would replace it and fail
        // assertSame.
        Object prompt = shadowOf(home.get()).getLastRequestedPermission();
        // the prompt pauses and resumes the screen; denied, it must not come straight back
        home.pause().resume();
        assertSame(prompt, shadowOf(home.get()).getLastRequestedPermission());
    }

    @Test
    public void offlineFixOnlyWarns() {
        openNearBy(true);
        offline();
        // Offline, the fix shows the internet warning and sends no ignition request.
        fix(12.9716, 77.5946);
        assertEquals(nearBy.getString(R.string.warn_internet1), ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("getIgnitionStatus"));
    }

    @Test
    public void seekBarSetsRadiusAndRedrawsOnRelease() {
        loadedAtMgRoad();
        SeekBar seekBar = nearBy.requireView().findViewById(R.id.seekBar);
        // setProgress fires onProgressChanged, so the label updates at once, but the count waits
        // for the release below.
        seekBar.setProgress(10);
        assertEquals("10 KM", ((TextView) nearBy.requireView().findViewById(R.id.tv_start)).getText().toString());
        assertEquals("No of Vehicle : 3 / 4", count());
        // Robolectric's setProgress never calls onStopTrackingTouch, so the release is invoked by
        // hand; at 10 km all four vehicles fall inside.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals("No of Vehicle : 4 / 4", count());
    }

    @Test
    public void pickedPlaceBecomesTheCentre() {
        loadedAtMgRoad();
        AutocompleteSupportFragment places = (AutocompleteSupportFragment) nearBy.getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        // Picking Hebbal moves the centre: a second ignition request is expected, with only one
        // vehicle inside the circle.
        places.selectPlace(Place.builder().setName("Hebbal").setLatLng(new LatLng(13.05, 77.62)).build());
        waitUntil(() -> requests("getIgnitionStatus") == 2 && "No of Vehicle : 1 / 4".equals(count()));
    }

    private void searchAsset(String assetNo) {
        // The SearchView comes from a freshly built menu; its suggestion adapter holds DataModel
        // items.
        SearchView searchView = (SearchView) menu().findItem(R.id.action_search).getActionView();
        SearchView.SearchAutoComplete field = searchView.findViewById(R.id.search_src_text);
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (((net.dorsatro.models.DataModel) field.getAdapter().getItem(i)).getAssetNo().equals(assetNo)) {
                // Calling the item listener at the matching position stands in for tapping that
                // dropdown row, after which the field shows the asset number.
                field.getOnItemClickListener().onItemClick(null, null, i, 0);
                assertEquals(assetNo, field.getText().toString());
                return;
            }
        }
        throw new AssertionError("no suggestion " + assetNo);
    }

    @Test
    public void searchedAssetCarriesTheCircle() {
        loadedAtMgRoad();
        searchAsset("KA01A4");
        assertEquals("No of Vehicle : 1 / 4", count());

        // KA01A4's stub row is moved close to the MG Road fix; after the next 60-second reload the
        // count of 4 / 4 shows the circle was redrawn around the searched asset's new position.
        for (com.google.gson.JsonElement e : server.table("ignition")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("assetId").getAsString().equals("KA01A4")) {
                row.addProperty("latitude", "12.9750");
                row.addProperty("longitude", "77.5950");
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil(() -> "No of Vehicle : 4 / 4".equals(count()));
    }

    @Test
    public void filterListShowsVehiclesInCircleAndRowOpensMarker() {
        loadedAtMgRoad();
        RecyclerView list = nearBy.requireView().findViewById(R.id.recyclerview);
        // The filter item shows the list of vehicles inside the circle, three here, in asset
        // order.
        shadowOf(home.get()).clickMenuItem(R.id.action_filter);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("KA01A1", row(list, 0, R.id.tv_assetId));
        assertEquals("Ravi Transport", row(list, 0, R.id.tv_entityName));
        assertEquals("Speed : 30 km/h", row(list, 0, R.id.tv_speed));

        // Tapping the second row hides the list and opens KA01A2's info window on the map.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_main).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(markers().get("KA01A2").isInfoWindowShown());

        // Two more clicks show and then hide the list again, so the filter item toggles.
        shadowOf(home.get()).clickMenuItem(R.id.action_filter);
        shadowOf(home.get()).clickMenuItem(R.id.action_filter);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void myLocationDropsTheAssetSearch() {
        loadedAtMgRoad();
        searchAsset("KA01A4");
        assertEquals("No of Vehicle : 1 / 4", count());
        // The location button drops the asset search and re-centres on the device fix; the count
        // of 3 / 4 must hold after the next reload too.
        nearBy.requireView().findViewById(R.id.ibLocation).performClick();
        assertEquals("No of Vehicle : 3 / 4", count());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil(() -> requests("getIgnitionStatus") == 2);
        assertEquals("No of Vehicle : 3 / 4", count());
    }

    @Test
    public void menuOffersSearchFilterAndMapType() {
        loadedAtMgRoad();
        assertTrue(menu().findItem(R.id.action_map).isVisible());
        assertTrue(menu().findItem(R.id.action_filter).isVisible());
        assertTrue(menu().findItem(R.id.action_search).isVisible());
        // Refresh is hidden while this screen is shown.
        assertFalse(menu().findItem(R.id.action_refresh).isVisible());
    }
}
