/*
 * Checks the fuel level chart in two places. One is the Fuel Volume tab for KA01F1 over a typed
 * date range; the other is FuelChartActivity, started from the fuel button on a Refueling and
 * Draining row. Each check reads the chart's data sets once loaded, then the marker text for one
 * highlighted point through marker(). A forged fuel key makes each load end in a Data not found
 * toast.
 */
package net.dorsatro.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.highlight.Highlight;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.fuelchart.FuelChartActivity;
import net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn.FuelVolumeFragment;
import net.dorsatro.utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 and 7: the fuel level chart, as the "Fuel Volume" tab and around one refuelling. */
public class FuelChartTest extends FuelTest {

    /** Highlights a raw point and draws the chart; returns the marker's three lines. */
    private static String marker(LineChart chart, float x, float y) {
        // Highlights data set 0 at x and y. The marker refreshes its content only when the chart
        // draws, so the chart is laid out at 800 by 600 and drawn to a bitmap first.
        chart.highlightValue(new Highlight(x, y, 0));
        chart.layout(0, 0, 800, 600);
        chart.draw(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
        View m = chart.getMarker();
        // The three texts are joined with | so one assertEquals checks them together.
        return ((TextView) m.findViewById(R.id.tvRawVolume)).getText() + "|"
                + ((TextView) m.findViewById(R.id.tvSmoothedVolume)).getText() + "|"
                + ((TextView) m.findViewById(R.id.tvDateTime)).getText();
    }

    private void firstVehicleOnDataDay() throws Exception {
        ravi("pw1");
        openFuelService();
        // The group tree loads after the screen opens, so KA01F1's box is awaited before it is
        // ticked.
        await(() -> box("KA01F1") != null);
        box("KA01F1").performClick();
        // The dates are typed rather than picked, so the range ends exactly at 23:59 on
        // 02-12-2026.
        dates("30-11-2026 00:00:00", "02-12-2026 23:59:00");
    }

    @Test
    public void fuelVolumeTabChartsRawAndSmoothed() throws Exception {
        firstVehicleOnDataDay();
        tapTab("Fuel Volume");
        assertTrue(tab() instanceof FuelVolumeFragment);
        LineChart chart = tab().getView().findViewById(R.id.lineChart);
        await(() -> chart.getData() != null);
        // Data sets 0 and 1 each hold three points; at x = 1 the raw level is 150.00 and the
        // smoothed one 148.00.
        assertEquals(3, chart.getLineData().getDataSetByIndex(0).getEntryCount());
        assertEquals(3, chart.getLineData().getDataSetByIndex(1).getEntryCount());
        assertEquals("Raw Data : 150.00|Smoothed Data : 148.00|Time : " + at(1796119200, "dd/MM/yyyy HH:mm"),
                marker(chart, 1, 150));
    }

    @Test
    public void fuelVolumeFailureSaysNoData() throws Exception {
        firstVehicleOnDataDay();
        // The key is forged before the tab opens, so the tab's first request fails.
        Global.setFuelAuthKey("JWT forged");
        tapTab("Fuel Volume");
        await(() -> "Data not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refuellingChartFromItsStartToItsEnd() throws Exception {
        firstVehicleOnDataDay();
        tapTab("Refueling and Draining");
        await(() -> rows().size() == 1);
        rows().get(0).findViewById(R.id.ibFuelVolume).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records the started intent, so it is built into a real
        // FuelChartActivity here.
        FuelChartActivity chartScreen = Robolectric.buildActivity(FuelChartActivity.class, intent).setup().get();
        assertEquals("Fuel Service", chartScreen.getSupportActionBar().getTitle().toString());
        LineChart chart = chartScreen.findViewById(R.id.lineChart);
        waitUntil(() -> chart.getData() != null);
        // Around one refuelling the chart has two points; the one at x = 1 reads 211.00 raw and
        // 210.00 smoothed.
        assertEquals(2, chart.getLineData().getDataSetByIndex(0).getEntryCount());
        assertEquals("Raw Data : 211.00|Smoothed Data : 210.00|Time : " + at(1796121000, "dd/MM/yyyy HH:mm"),
                marker(chart, 1, 211));

        // a period that ends before the refuelling's next event: the chart runs on to the latest record
        dates("30-11-2026 00:00:00", at(1796120000, "dd-MM-yyyy HH:mm:ss"));
        tapTab("Refueling and Draining");
        await(() -> rows().size() == 1);
        rows().get(0).findViewById(R.id.ibFuelVolume).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("null", open.getStringExtra("DEVICE_ID"));
        LineChart toLatest = Robolectric.buildActivity(FuelChartActivity.class, open).setup().get().findViewById(R.id.lineChart);
        waitUntil(() -> toLatest.getData() != null);
        // There are still two points, although the range now ends at 1796120000, before the
        // 1796121000 point read above.
        assertEquals(2, toLatest.getLineData().getDataSetByIndex(0).getEntryCount());

        Global.setFuelAuthKey("JWT forged");
        // Relaunched from the first intent with a forged key, so the chart load fails.
        Robolectric.buildActivity(FuelChartActivity.class, intent).setup();
        waitUntil(() -> "Data not found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
