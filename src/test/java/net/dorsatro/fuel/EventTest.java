/*
 * Checks the fuel Events tab with ravi signed in, the root group ticked and a date range that
 * holds the data. It covers the five rows, reordering them by tapping two column headers, opening
 * a row's swipe actions and starting the map from one. It then covers an empty period and a forged
 * key.
 */
package net.dorsatro.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.mapView.MapViewActivity;
import net.dorsatro.screen.fuelconsumption.tabFragments.events.EventFragment;
import net.dorsatro.utils.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 9: "Events". */
public class EventTest extends FuelTest {

    /**
     * Must run before any tab is tapped: it signs in, opens Fuel Service and sets the group and
     * dates the Events request uses.
     */
    private void openEvents() throws Exception {
        ravi("pw1");
        openFuelService();
        allVehiclesOnDataDay();
    }

    @Test
    public void everyEventOfTheSelectedVehicles() throws Exception {
        openEvents();
        tapTab("Events");
        assertTrue(tab() instanceof EventFragment);
        await(() -> rows().size() == 5);

        // Tapping the tvValue4 header reorders the rows: KA01F1's Ignition ON comes first and End
        // of refuelling last.
        tab().getView().findViewById(R.id.tvValue4).performClick();
        idle();
        View first = rows().get(0);
        assertEquals("KA01F1", textOf(first, R.id.tvVehicleNo));
        assertEquals("Ignition ON", textOf(first, R.id.tvEvent));
        // Times are shown in the device's zone, so the expected text is built with at() rather
        // than written out.
        assertEquals(at(1796113200, "dd-MM-yyyy hh:mm"), textOf(first, R.id.tvDateTime));
        assertEquals("End of refuelling", textOf(rows().get(4), R.id.tvEvent));

        // Tapping the tvType header reorders them by event name, putting Start of refuelling first
        // and Ignition ON last.
        tab().getView().findViewById(R.id.tvType).performClick();
        idle();
        assertEquals("Start of refuelling", textOf(rows().get(0), R.id.tvEvent));
        assertEquals("Ignition ON", textOf(rows().get(4), R.id.tvEvent));

        View last = rows().get(4);
        // Tapping the card opens its swipe layout, which exposes the location button.
        last.findViewById(R.id.cardViewBody).performClick();
        assertTrue(((SwipeRevealLayout) last.findViewById(R.id.swipeLayout)).isOpened());
        last.findViewById(R.id.ibLocation).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
    }

    @Test
    public void failedOrEmptyEvents() throws Exception {
        openEvents();
        // Typed straight into the fields; this range holds no events, so the empty text shows.
        dates("05-12-2026 00:00:00", "06-12-2026 00:00:00");
        tapTab("Events");
        await(() -> tab().getView().findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);

        tapTab("Home");
        // A forged key makes the request fail, giving a toast and no rows.
        Global.setFuelAuthKey("JWT forged");
        tapTab("Events");
        await(() -> "Some error occurred".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows().size());
    }
}
