/*
 * Tests that the location button on a refuelling card starts the map screen, and that the map
 * screen shows the event's name, time, address and position. A private helper opens the fuel
 * screen, goes to the refuelling tab and clicks the location button on the KA01F1 row. It returns
 * the intent that click queued. Each test then sets the map subscription flag in Global and only
 * afterwards builds MapViewActivity from that intent, so the flag is in place when the activity is
 * set up. With the flag off, an osmdroid map carries a marker at the event; with it on, that map
 * view is hidden.
 */
package net.dorsatro.fuel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.mapView.MapViewActivity;
import net.dorsatro.utils.Global;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;

/** Job 8: an event's place, from a refuelling card. */
public class MapViewTest extends FuelTest {

    private Intent locationOfKA01F1Refuelling() throws Exception {
        ravi("pw1");
        openFuelService();
        allVehiclesOnDataDay();
        tapTab("Refueling and Draining");
        // Waits until both refuelling rows are bound; clicking earlier could miss the KA01F1 row,
        // and then no activity would be queued.
        await(() -> rows().size() == 2);
        for (View row : rows()) {
            if (textOf(row, R.id.tvVehicleNo).equals("KA01F1")) {
                row.findViewById(R.id.ibLocation).performClick();
            }
        }
        // getNextStartedActivity takes the queued intent off Robolectric's queue, so each test
        // calls this helper once.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The id must name a TextView, or the cast throws ClassCastException.
     */
    private static String text(MapViewActivity map, int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    @Test
    public void eventOnOsmMap() throws Exception {
        Intent intent = locationOfKA01F1Refuelling();
        Global.setGoogleMapSubscribed(false);
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        assertEquals("Fuel Service", map.getSupportActionBar().getTitle().toString());
        assertEquals("Start of refuelling", text(map, R.id.tvEventName));
        // Uses the 12-hour hh pattern, while the refuelling card itself shows HH.
        assertEquals(at(1796119200, "dd-MM-yyyy hh:mm"), text(map, R.id.tvDateTime));
        assertEquals("Fuel Station, Hosur Road", text(map, R.id.tvLocation));
        MapView mapView = map.findViewById(R.id.mapview);
        // The marker is expected as the first overlay; any overlay added ahead of it would make
        // this cast fail.
        Marker marker = (Marker) mapView.getOverlays().get(0);
        // The 1e-6 delta absorbs floating-point rounding of the stored coordinates.
        assertEquals(12.95, marker.getPosition().getLatitude(), 1e-6);
        assertEquals(77.55, marker.getPosition().getLongitude(), 1e-6);
    }

    @Test
    public void eventTextsOverGoogleMap() throws Exception {
        Intent intent = locationOfKA01F1Refuelling();
        Global.setGoogleMapSubscribed(true);
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        assertEquals("Start of refuelling", text(map, R.id.tvEventName));
        assertEquals("Fuel Station, Hosur Road", text(map, R.id.tvLocation));
        // Even with the osmdroid map gone, the event name and address panel is still filled in.
        assertEquals(View.GONE, map.findViewById(R.id.mapview).getVisibility());
    }
}
