/*
 * Robolectric tests of the Asset Details screen. It looks up a device by asset number, shows its
 * status card, coloured message and address, and opens the asset's last trip in a dialog. opened
 * signs in, opens the fragment and keeps its root view in screen for the other helpers. searched
 * waits until a new status request is logged and the screen shows either the card for the expected
 * asset or the empty view, so it serves both found and unknown assets. The last test checks that a
 * reply arriving after the screen was destroyed is ignored.
 */
package net.dorsatro.loco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.dorsatro.R;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.screen.assetDetails.AssetDetailsFragment;
import net.dorsatro.stub.FleetServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Asset details: the device lookup and the last trip behind the asset id. */
public class AssetDetailsTest extends LocoScreens {

    /**
     * Root view of the opened fragment; null until opened runs.
     */
    private View screen;

    private AssetDetailsFragment opened() {
        ravi();
        AssetDetailsFragment details = open("Asset Details");
        screen = details.requireView();
        return details;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void search(String typed) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(typed);
        screen.findViewById(R.id.ib_search).performClick();
    }

    private void searched(String typed, String assetNo) {
        // Counting requests first keeps an earlier search from satisfying this wait.
        long before = requests("getDeviceStatus");
        search(typed);
        waitUntil(() -> requests("getDeviceStatus") > before && (screen.findViewById(R.id.card_view).getVisibility() == View.VISIBLE
                && text(R.id.tv_asset_id).equals(assetNo) || screen.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
    }

    /**
     * Colour of the first foreground span in the message; it fails if the message carries no span.
     */
    private int messageColour() {
        Spanned message = (Spanned) ((TextView) screen.findViewById(R.id.tv_message)).getText();
        return message.getSpans(0, message.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void searchShowsTheDevice() {
        opened();
        searched("ka01a1", "KA01A1");
        assertTrue(requests("getDeviceStatus?enggId=0111&searchText=KA01A1") == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_view).getVisibility());
        assertEquals("D1", text(R.id.tv_device_id));
        assertEquals("VT-200", text(R.id.tv_model_name));
        assertEquals("12.9716", text(R.id.tv_latitude));
        assertEquals(Color.parseColor("#88c47c"), messageColour());

        searched("KA01A2", "KA01A2");
        assertEquals(Color.RED, messageColour());
        assertEquals("NA", text(R.id.tv_address));
    }

    @Test
    public void searchErrors() {
        AssetDetailsFragment details = opened();
        search("");
        assertEquals(0, requests("getDeviceStatus"));

        searched("ZZ99", "");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.card_view).getVisibility());

        String running = System.getProperty(ApiClient.SERVER_SETTING);
        // Port 1 on the local host refuses connections, so the search fails without reaching the
        // server.
        System.setProperty(ApiClient.SERVER_SETTING, "http://127.0.0.1:1");
        search("KA01A1");
        waitUntil(() -> "Server not responding".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty(ApiClient.SERVER_SETTING, running);

        offline();
        search("KA01A1");
        assertEquals(details.getString(R.string.warn_internet1), ShadowToast.getTextOfLatestToast());
        // Only the ZZ99 search reached the server; the refused and offline searches add no
        // request.
        assertEquals(1, requests("getDeviceStatus"));
    }

    /**
     * Searches the asset, taps its id and waits for exactly one last-trip request and a dialog
     * whose body is laid out.
     */
    private Dialog lastTripOf(String assetNo) {
        searched(assetNo, assetNo);
        screen.findViewById(R.id.tv_asset_id).performClick();
        waitUntil(() -> requests("getLastTripDetails/enggId=0161&assetId=" + assetNo) == 1
                && latestDialog() != null && in(latestDialog(), R.id.ll_body) != null);
        return latestDialog();
    }

    @Test
    public void assetIdOpensItsLastTrip() {
        opened();
        Dialog open = lastTripOf("KA01A1");
        assertEquals("OPEN", ((TextView) in(open, R.id.tv_trip_status)).getText().toString());
        assertEquals("Mysuru", ((TextView) in(open, R.id.tv_origin)).getText().toString());
        assertEquals(View.VISIBLE, in(open, R.id.ib_status_on).getVisibility());
        assertEquals(View.GONE, in(open, R.id.ib_status_off).getVisibility());
        // Closing the dialog lets latestDialog return the next asset's dialog in the following
        // step.
        in(open, R.id.ib_close).performClick();

        Dialog none = lastTripOf("KA01A2");
        assertEquals(View.VISIBLE, in(none, R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, in(none, R.id.ll_body).getVisibility());
        assertEquals(View.VISIBLE, in(none, R.id.ib_status_off).getVisibility());
    }

    @Test
    public void lastTripServerErrorWarns() {
        opened();
        searched("KA01A4", "KA01A4");
        screen.findViewById(R.id.tv_asset_id).performClick();
        waitUntil(() -> "Server not responding".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, requests("getLastTripDetails/enggId=0161&assetId=KA01A4"));
    }

    @Test
    public void messageOfAnotherDateFormatReplacesThePreviousOne() {
        opened();
        searched("KA01A1", "KA01A1");
        server.route("GET /VTSWebService/mobile/MobileService/getDeviceStatus", r -> new JsonParser().parse(
                "{status: true, data: {m_asset_id: 'KA01A2', m_message: '2026-12-01 10:00:00', m_lat: 'NA', m_long: 'NA'}}"));
        searched("KA01A2", "KA01A2");
        assertEquals("2026-12-01 10:00:00", text(R.id.tv_message));
    }

    @Test
    public void lastTripFailingAfterTheScreenClosedIsIgnored() throws Exception {
        opened();
        searched("KA01A1", "KA01A1");
        CountDownLatch held = new CountDownLatch(1);
        server.route("GET /eTransVTSWebService/mobile/MobileService/getLastTripDetails/", r -> {
            // Holds the reply until the latch opens, or for at most 10 seconds.
            held.await(10, TimeUnit.SECONDS);
            throw new FleetServer.Refused(500, "down");
        });
        screen.findViewById(R.id.tv_asset_id).performClick();
        waitUntil(() -> requests("getLastTripDetails") == 1);
        // Destroys home while the request is still pending.
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        held.countDown();
        // Sleeps in 20 ms steps, up to 250 times or about 5 seconds, until the failure callback is
        // queued on the main looper.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // Runs the queued failure callback against the destroyed screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
