/*
 * Tests the Statistics tab's fuel and movement tables, first for a single vehicle and then for a
 * fleet node, where totals and averages appear. The statistics helper ticks the named tree boxes,
 * sets a fixed three-day range, opens the tab and waits for rows. table() then reads the visible
 * rows into a title-to-value map in display order. Clicking the movement header switches the same
 * list to movement rows.
 */
package net.dorsatro.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.tabFragments.statistics.StatisticsFragment;

import org.junit.Test;

/** Job 10: "Statistics". */
public class StatisticsTest extends FuelTest {

    /**
     * LinkedHashMap keeps display order; if two rows share a title, only the later value is kept.
     */
    private Map<String, String> table() {
        Map<String, String> rows = new LinkedHashMap<>();
        for (View row : rows()) {
            rows.put(textOf(row, R.id.tvTitle), textOf(row, R.id.tvValue));
        }
        return rows;
    }

    private void statistics(String... vehicles) throws Exception {
        ravi("pw1");
        openFuelService();
        // The tree loads asynchronously, so boxes are clicked only once KA01F1 exists.
        await(() -> box("KA01F1") != null);
        for (String vehicle : vehicles) {
            // A fleet node's name can be passed here as well, which ticks the whole node.
            box(vehicle).performClick();
        }
        // idle() applies the ticks before the dates change.
        idle();
        dates("30-11-2026 00:00:00", "02-12-2026 23:59:00");
        tapTab("Statistics");
        assertTrue(tab() instanceof StatisticsFragment);
        await(() -> !rows().isEmpty());
    }

    @Test
    public void oneVehiclesFuelThenMovement() throws Exception {
        statistics("KA01F1");
        Map<String, String> fuel = table();
        assertEquals("100.00 L", fuel.get("Initial volume"));
        assertEquals("150.00 L", fuel.get("Final volume"));
        assertEquals("40.00 L", fuel.get("Actual fuel consumption"));
        assertEquals("60.00 L", fuel.get("Refuelling volume"));

        // Switches the list from fuel rows to movement rows, read again after idle().
        tab().getView().findViewById(R.id.tvMovement).performClick();
        idle();
        Map<String, String> movement = table();
        assertEquals("120.50 km", movement.get("Mileage"));
        assertEquals("82.00 km/h", movement.get("Maximum speed"));
        // Movement time is h:m:s without zero padding, followed by its share of the range as a
        // percentage.
        assertEquals("1:30:0 (25.00 %)", movement.get("Movement time"));
    }

    @Test
    public void severalVehiclesShowTotals() throws Exception {
        statistics("Ravi Fleet");
        Map<String, String> fuel = table();
        assertEquals("50.00 L", fuel.get("Actual fuel consumption"));
        // 25.00 L is the 50.00 L total divided by 2.
        assertEquals("25.00 L", fuel.get("Average actual fuel consumption"));
        assertEquals("80.00 L", fuel.get("Refuelling volume"));
        assertEquals("5.00 L", fuel.get("Drained volume"));

        tab().getView().findViewById(R.id.tvMovement).performClick();
        idle();
        assertEquals("150.50 km", table().get("Mileage"));
        // Likewise 150.50 km / 2 = 75.25 km.
        assertEquals("75.25 km", table().get("Average mileage"));
    }
}
