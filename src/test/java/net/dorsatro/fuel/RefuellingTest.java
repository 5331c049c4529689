/*
 * Tests the "Refueling and Draining" tab: one card per refuelling event showing volume and start
 * and end times, and sorting by clicking column headers. It also checks the tap that reveals a
 * card's action buttons and the intents those buttons start for the fuel chart and the map. The
 * row helper finds a card by its vehicle number. The second test picks a date range with no events
 * and expects the empty view and no rows.
 */
package net.dorsatro.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import java.util.Collections;
import java.util.HashMap;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.fuelchart.FuelChartActivity;
import net.dorsatro.screen.fuelconsumption.mapView.MapViewActivity;
import net.dorsatro.screen.fuelconsumption.tabFragments.events.EventModel;
import net.dorsatro.screen.fuelconsumption.tabFragments.refuelling.RefuellingFragment;

import org.junit.Test;

/** Job 5: "Refueling and Draining". */
public class RefuellingTest extends FuelTest {

    /**
     * Returns the first row showing that vehicle number, or null when none does.
     */
    private View row(String vehicle) {
        for (View row : rows()) {
            if (textOf(row, R.id.tvVehicleNo).equals(vehicle)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void refuellingCardsOfEveryVehicle() throws Exception {
        ravi("pw1");
        openFuelService();
        allVehiclesOnDataDay();
        tapTab("Refueling and Draining");
        assertTrue(tab() instanceof RefuellingFragment);
        await(() -> rows().size() == 2);
        View f1 = row("KA01F1");
        // Volume is shown as a whole number followed by " l.".
        assertEquals("210 l.", textOf(f1, R.id.tvFuelVolume));
        assertEquals(at(1796119200, "dd-MM-yyyy HH:mm"), textOf(f1, R.id.tvStartTime));
        // The end time carries a "- " prefix, so start and end read as a range.
        assertEquals("- " + at(1796121000, "dd-MM-yyyy HH:mm"), textOf(f1, R.id.tvEndTime));
        assertEquals("80 l.", textOf(row("KA01F2"), R.id.tvFuelVolume));

        // Clicking the Begin header sorts by start time, which puts KA01F2 first; idle() lets the
        // re-sort and rebind run before the rows are read.
        tab().getView().findViewById(R.id.tvBegin).performClick();
        idle();
        assertEquals("KA01F2", textOf(rows().get(0), R.id.tvVehicleNo));
        // Clicking the vehicle header sorts by vehicle number, which puts KA01F1 back on top.
        tab().getView().findViewById(R.id.tvVH).performClick();
        idle();
        assertEquals("KA01F1", textOf(rows().get(0), R.id.tvVehicleNo));

        // a tap reveals the card's actions
        View f2 = row("KA01F2");
        // A plain click on the card body opens the SwipeRevealLayout, with no swipe gesture
        // needed.
        f2.findViewById(R.id.cardViewBody).performClick();
        assertTrue(((SwipeRevealLayout) f2.findViewById(R.id.swipeLayout)).isOpened());

        f2.findViewById(R.id.ibFuelVolume).performClick();
        Intent chart = shadowOf(activity).getNextStartedActivity();
        assertEquals(FuelChartActivity.class.getName(), chart.getComponent().getClassName());
        // The chart intent maps terminal id "502" to the vehicle number; Map.equals compares
        // entries, so any Map type with the same entries matches.
        assertEquals(new HashMap<>(Collections.singletonMap("502", "KA01F2")), chart.getSerializableExtra("VEHICLE_HASH_NO"));
        assertEquals("1796116000", chart.getStringExtra("PAGE_TYPE"));
        assertEquals("1796117000", chart.getStringExtra("DEVICE_ID"));

        f2.findViewById(R.id.ibLocation).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the whole serialized event; its address identifies the KA01F2
        // event.
        assertEquals("Pump, Hebbal", ((EventModel.Event) map.getSerializableExtra("MODEL")).getEventAddress());
    }

    @Test
    public void noRefuellingShowsEmpty() throws Exception {
        ravi("pw1");
        openFuelService();
        allVehiclesOnDataDay();
        // A range in which the fake data holds no refuelling events.
        dates("05-12-2026 00:00:00", "06-12-2026 00:00:00");
        tapTab("Refueling and Draining");
        // Waits for both events requests before checking the empty view, so the empty state is
        // read only after the replies arrive.
        await(() -> server.log().stream().filter(l -> l.contains("reports/events/")).count() == 2);
        await(() -> tab().getView().findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows().size());
    }
}
