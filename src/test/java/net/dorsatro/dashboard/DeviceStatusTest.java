/*
 * Each test logs in as lee on dashboard.json, opens Device Status from the navigation and searches
 * an asset number. A known, reporting device gives a green message and its id, and a silent device
 * or an unknown number gives a red one. An empty field or a missing network gives a toast instead.
 * The message colour is read from the first foreground span of the status text.
 */
package net.dorsatro.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import net.dorsatro.R;
import net.dorsatro.screen.deviceStatus.DeviceStatusFragment;
import net.dorsatro.screen.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Device status lookup, opened from the home navigation. */
public class DeviceStatusTest extends HomeScreens {

    /**
     * Set by openAndSearch, which must run before search and messageColor.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        startServer("/dashboard.json");
        lee();
    }

    private void openAndSearch(String assetNo) {
        activity = home();
        open(activity, "Device Status");
        // Fails early if the entry opened some other screen.
        assertTrue(screen(activity) instanceof DeviceStatusFragment);
        search(assetNo);
    }

    private void search(String assetNo) {
        ((EditText) activity.findViewById(R.id.etVehicleNo)).setText(assetNo);
        activity.findViewById(R.id.ibSearch).performClick();
    }

    private int messageColor() {
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.tvDeviceStatus)).getText();
        // Takes the first span's colour, so the status text must be a Spanned with at least one
        // ForegroundColorSpan.
        return text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void knownAssetShowsDeviceInGreen() {
        openAndSearch("KA01A1");
        waitUntil(() -> activity.findViewById(R.id.cardViewBody).getVisibility() == View.VISIBLE);
        assertEquals("Device is sending data", ((TextView) activity.findViewById(R.id.tvDeviceStatus)).getText().toString());
        assertEquals(0xFF88C47C, messageColor());
        assertEquals("DEV1001", ((TextView) activity.findViewById(R.id.tvValue2)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llDeviceId).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardViewSign).getVisibility());
    }

    @Test
    public void failingOrUnknownAssetShowsRed() {
        openAndSearch("KA01A2");
        waitUntil(() -> "No data for 3 days".equals(((TextView) activity.findViewById(R.id.tvDeviceStatus)).getText().toString()));
        assertEquals(0xFFFF0000, messageColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llDeviceId).getVisibility());

        search("zz99");
        waitUntil(() -> activity.findViewById(R.id.llDeviceId).getVisibility() == View.GONE);
        // The typed zz99 comes back upper-cased in the message, and the device id row is hidden.
        assertEquals("No device found for ZZ99", ((TextView) activity.findViewById(R.id.tvDeviceStatus)).getText().toString());
        assertEquals(0xFFFF0000, messageColor());
    }

    @Test
    public void emptyOrOfflineSearchOnlyWarns() {
        openAndSearch("");
        // An empty number is refused before any request, so the toast can be checked without
        // waiting.
        assertEquals("Please enter asset no", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Dropping the active network stops the search at the connection check: the warning toast
        // appears and no gps/status request is logged.
        shadowOf(cm).setActiveNetworkInfo(null);
        search("KA01A1");
        assertEquals(activity.getString(R.string.warn_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(server.log().stream().noneMatch(l -> l.contains("gps/status")));
    }
}
