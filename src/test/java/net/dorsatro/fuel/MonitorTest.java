/*
 * Tests the Monitoring tab: one card per vehicle that has a current state, a timed re-poll,
 * vehicles that appear in a later reply, and an error toast when the poll fails. Polls are counted
 * from the fake server's request log by the "currentState" path part. A card is found through the
 * text view holding its registration number, whose parent is taken as the card. The first test
 * ends by switching to Home to check that the vehicle tree keeps its ticks.
 */
package net.dorsatro.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.Duration;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.tabFragments.monitor.MonitorFragment;
import net.dorsatro.utils.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 4: a report tab over the tree, here Monitoring. */
public class MonitorTest extends FuelTest {

    /**
     * Counts every logged request that contains "currentState": one for opening the tab, plus one
     * for each timer refresh.
     */
    private long polls() {
        return server.log().stream().filter(l -> l.contains("currentState")).count();
    }

    /**
     * Assumes the registration text sits directly inside the card view; a deeper layout would
     * return an inner container, and the tvSpeed lookups would then fail.
     */
    private View card(String regNumb) {
        return (View) text(tab().getView(), regNumb).getParent();
    }

    @Test
    public void monitoringShowsEachVehicleAndPolls() throws Exception {
        ravi("pw1");
        // KA01F3 is ticked with the fleet but has no state until the poll
        JsonObject f3 = server.table("fuelVehicles").get(1).getAsJsonObject().deepCopy();
        f3.addProperty("name", "KA01F3");
        f3.addProperty("terminal_id", 503);
        f3.addProperty("uuid", "u503");
        server.table("fuelVehicles").add(f3);
        openFuelService();
        allVehiclesOnDataDay();
        tapTab("Monitoring");
        // Only the date part is fixed; the time of day is matched by pattern because it varies.
        assertTrue(((EditText) activity.findViewById(R.id.txtFromDate)).getText().toString().matches("29-11-2026 \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(tab() instanceof MonitorFragment);
        // The selected tab's title is drawn in quantum_orange.
        assertEquals(activity.getResources().getColor(R.color.quantum_orange),
                ((TextView) text("Monitoring")).getCurrentTextColor());
        // Waits for the KA01F2 card and both addresses, so every card is fully bound before speeds
        // are read.
        await(() -> text(tab().getView(), "KA01F2") != null && text("MG Road, Bengaluru") != null && text("Hebbal, Bengaluru") != null);
        assertEquals("40.5 km/h", ((TextView) card("KA01F1").findViewById(R.id.tvSpeed)).getText().toString());
        assertEquals("0.0 km/h", ((TextView) card("KA01F2").findViewById(R.id.tvSpeed)).getText().toString());
        // Exactly one poll so far; the cards come from that first reply.
        assertEquals(1, polls());
        // KA01F3 is ticked but has no state row yet, so no card appears for it.
        assertNull(text(tab().getView(), "KA01F3"));

        // a vehicle new in the refreshed reply is listed too
        JsonObject state = server.table("fuelStates").get(2).getAsJsonObject().deepCopy();
        state.addProperty("terminal_id", 503);
        state.addProperty("uuid", "u503");
        state.addProperty("regNumb", "KA01F3");
        server.table("fuelStates").add(state);
        // Moving the main looper 31 seconds on lets the refresh fire; the wait below expects
        // exactly one more poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        await(() -> polls() == 2);
        RecyclerView list = tab().getView().findViewById(R.id.recyclerView);
        // Three items: KA01F1, KA01F2 and the newly stated KA01F3.
        await(() -> list.getAdapter().getItemCount() == 3);
        // the list itself is laid out: address replies set off the main thread can leave its parents' layout stale
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertNotNull(text(list, "KA01F3"));
        assertNotNull(text(list, "KA01F1"));

        // Home uncovers the tree, with the ticks kept
        tapTab("Home");
        // Home shows no tab fragment.
        assertNull(tab());
        assertTrue(box("KA01F1").isChecked());
    }

    @Test
    public void failedPollSaysSo() throws Exception {
        ravi("pw1");
        openFuelService();
        allVehiclesOnDataDay();
        // Replaces the fuel auth key with a value the server does not accept, so the Monitoring
        // poll fails.
        Global.setFuelAuthKey("JWT forged");
        tapTab("Monitoring");
        await(() -> "Some error occurred".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the tab stays open but holds no cards.
        assertNull(text(tab().getView(), "KA01F1"));
        assertNotNull(tab());
    }
}
