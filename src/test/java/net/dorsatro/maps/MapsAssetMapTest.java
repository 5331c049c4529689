/*
 * Tests the asset map screen and its ignition mode. Markers are gathered from the osmdroid
 * overlays, including the items inside any RadiusMarkerClusterer as well as loose Marker overlays,
 * and are found by title. Icons are compared with a drawable resource by constant state. Map moves
 * are animated, so waitMapAt keeps advancing the main looper in 200 ms steps until the centre lies
 * within 0.001 degrees of the target. The tests cover listing, filtering and focusing assets, an
 * asset passed in an intent, the timed ignition refresh and the offline warning.
 */
package net.dorsatro.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.screen.assetposition.AssetPointFragment;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.screen.ignitionStatus.IgnitionMapActivity;

import org.junit.Test;
import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: the asset map and its ignition mode. */
public class MapsAssetMapTest extends MapsTestBase {

    private static View view(Fragment screen, int id) {
        return screen.requireView().findViewById(id);
    }

    /**
     * Returns the first marker with that title, or fails the test naming the missing title.
     */
    private static Marker marker(List<Marker> markers, String title) {
        for (Marker m : markers) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    /**
     * Adds a clusterer's items rather than the clusterer itself; other overlay types are ignored.
     */
    private static List<Marker> markersOn(MapView map) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof RadiusMarkerClusterer) {
                markers.addAll(((RadiusMarkerClusterer) overlay).getItems());
            } else if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    private static void tapRow(ListView list, int position) {
        // Builds a fresh row view from the adapter and clicks it, so only a click listener set on
        // the row view itself responds, not the ListView's item listener.
        list.getAdapter().getView(position, null, list).performClick();
    }

    private static boolean drawn(Marker marker, int drawableId) {
        Drawable expected = ResourcesCompat.getDrawable(RuntimeEnvironment.getApplication().getResources(), drawableId, null);
        // Equal constant states mean both drawables were loaded from the same resource.
        return marker.getIcon().getConstantState() == expected.getConstantState();
    }

    private static void waitMapAt(MapView map, double lat, double lon) {
        waitUntil(() -> {
            // Each poll moves the clock 200 ms so the map animation can progress toward the
            // target.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return Math.abs(map.getMapCenter().getLatitude() - lat) < 0.001
                    && Math.abs(map.getMapCenter().getLongitude() - lon) < 0.001;
        });
    }

    @Test
    public void assetMapListsFiltersAndFocusesAssets() {
        MainActivity home = home();
        AssetPointFragment screen = open(home, "Asset Map");
        MapView map = (MapView) view(screen, R.id.mapview);
        ListView list = (ListView) view(screen, R.id.list_asset);
        // Three assets are listed, and three markers are drawn.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, markersOn(map).size());
        assertTrue(drawn(marker(markersOn(map), "KA01A1"), R.drawable.loaded_move));
        assertTrue(drawn(marker(markersOn(map), "KA01A2"), R.drawable.unloaded_stop));

        ((EditText) view(screen, R.id.etAssetNo)).setText("ka01");
        assertEquals(2, list.getAdapter().getCount());
        // Tapping the second filtered row opens KA01A2's info window and centres the map on it at
        // zoom 18.
        tapRow(list, 1);
        assertTrue(marker(markersOn(map), "KA01A2").isInfoWindowShown());
        waitMapAt(map, 13.05, 77.50);
        assertEquals(18.0, map.getZoomLevelDouble(), 0.01);

        View panel = view(screen, R.id.assetlist_layout);
        // The list panel stays hidden until the filter menu item is used; the wait allows for it
        // to appear.
        assertEquals(View.GONE, panel.getVisibility());
        shadowOf(home).clickMenuItem(R.id.action_filter);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return panel.getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void assetPassedToTheMapIsZoomedTo() {
        home();
        // The ASSET_NO extra makes the embedded asset screen centre on that asset.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IgnitionMapActivity.class).putExtra("ASSET_NO", "KB02C3");
        IgnitionMapActivity activity = Robolectric.buildActivity(IgnitionMapActivity.class, intent).setup().get();
        AssetPointFragment screen = (AssetPointFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitMapAt((MapView) view(screen, R.id.mapview), 13.10, 77.55);
    }

    @Test
    public void ignitionModeShowsRefreshesAndFocusesMarkers() {
        MainActivity home = home();
        AssetPointFragment screen = open(home, "Asset Map");
        // Ignition mode loads ignition status, shows a success toast, retitles the screen and
        // swaps the asset map for the ignition map.
        shadowOf(home).clickMenuItem(R.id.action_ignition);
        waitUntil(() -> "Data loaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ignition Point", home.getTitle().toString());
        MapView ignitionMap = (MapView) view(screen, R.id.mapview_ignition);
        assertEquals(View.VISIBLE, ignitionMap.getVisibility());
        assertEquals(View.GONE, view(screen, R.id.mapview).getVisibility());
        List<Marker> markers = markersOn(ignitionMap);
        assertEquals(3, markers.size());
        assertTrue(drawn(marker(markers, "KA01A1"), R.mipmap.green_poweroff));
        assertTrue(drawn(marker(markers, "KA01A2"), R.mipmap.red_poweroff));

        // Sets io to "1" for KA01A2 in the server table, so the next refresh draws its icon green
        // instead of red.
        for (com.google.gson.JsonElement e : server.table("ignition")) {
            JsonObject record = e.getAsJsonObject();
            if ("KA01A2".equals(record.get("assetId").getAsString())) {
                record.addProperty("io", "1");
            }
        }
        // Cleared so the wait below sees only the toast from the refresh.
        ShadowToast.reset();
        // 61 seconds on the clock lets the ignition refresh fire, and the log then shows two
        // ignition requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(2, server.log().stream().filter(r -> r.contains("getIgnitionStatus")).count());
        // Markers are read again after the refresh, and the tap below checks this list.
        markers = markersOn(ignitionMap);
        assertEquals(3, markers.size());
        assertTrue(drawn(marker(markers, "KA01A2"), R.mipmap.green_poweroff));

        // Tapping the second row opens KA01A2's info window on the ignition map.
        tapRow((ListView) view(screen, R.id.list_asset), 1);
        assertTrue(marker(markers, "KA01A2").isInfoWindowShown());
    }

    @Test
    public void ignitionModeOfflineWarns() {
        MainActivity home = home();
        open(home, "Asset Map");
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(home).clickMenuItem(R.id.action_ignition);
        // The ignition click only warns and sends no ignition request.
        assertEquals(home.getString(R.string.warn_internet1), ShadowToast.getTextOfLatestToast());
        assertTrue(server.log().stream().noneMatch(r -> r.contains("getIgnitionStatus")));
    }
}
