/*
 * Drives the History screen and the device streaming screens, checking what their views show after
 * each server reply. History searches go through find, which types into the search box, clears the
 * toast record and taps search, so each toast check sees only that search's outcome. Status
 * screens come from status, which starts StreamingActivity with a device id; live then taps a
 * channel's view button and builds the player from the intent that the tap started. Two tests
 * point ApiClient at an unreachable address through a system property to reach the failure paths.
 */
package net.dorsatro.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import net.dorsatro.R;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.screen.video.StreamingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** History and a video device's status. */
public class HistoryVideoTest extends TripsTest {
    /**
     * Root view of the screen under test; find reads the search box and button from it, so each
     * test sets it first.
     */
    private View screen;

    private void find(String text) {
        ((EditText) screen.findViewById(R.id.autoTxtSearch)).setText(text);
        // Clearing the toast record here means a later latest-toast check can only match a toast
        // raised by this search.
        ShadowToast.reset();
        screen.findViewById(R.id.btnSearch).performClick();
    }

    private RecyclerView cards() {
        return screen.findViewById(R.id.recyclerview);
    }

    @Test
    public void historyByAssetDateAndInvoice() {
        screen = open("History").getView();
        find("KA01A1");
        // KA01A1 with no date gives two cards.
        waitUntil(() -> cards().getAdapter().getItemCount() == 2);
        assertEquals("Chennai Steel", text(row(cards(), 0), R.id.txtConsignee));

        ((EditText) screen.findViewById(R.id.edTxtDate)).setText("03/12/2026");
        find("KA01A1");
        waitUntil(() -> cards().getAdapter().getItemCount() == 1);
        assertEquals("Kaveri Agro", text(row(cards(), 0), R.id.txtConsignee));

        ((RadioButton) screen.findViewById(R.id.optInvoice)).setChecked(true);
        // Switching to invoice search hides the date field.
        assertEquals(View.GONE, screen.findViewById(R.id.tilDate).getVisibility());
        find("INV-77");
        // The card count is not a usable signal here, because the list already holds one card.
        // Waiting for row 0 to read Chennai Steel proves the invoice results replaced the
        // date-filtered ones.
        waitUntil(() -> "Chennai Steel".equals(text(row(cards(), 0), R.id.txtConsignee)));
    }

    @Test
    public void historyRefusals() {
        screen = open("History").getView();
        // An empty query sends nothing and sets an error on the search box, and the error text
        // follows the selected radio button.
        find("");
        assertEquals("Enter Asset No", ((EditText) screen.findViewById(R.id.autoTxtSearch)).getError().toString());
        ((RadioButton) screen.findViewById(R.id.optInvoice)).setChecked(true);
        find("");
        assertEquals("Enter Invoice No", ((EditText) screen.findViewById(R.id.autoTxtSearch)).getError().toString());

        find("INV-00");
        // An invoice number the server does not know gives a toast, not an empty list.
        waitUntil(() -> "No data available".equals(ShadowToast.getTextOfLatestToast()));

        // This property stays set for the rest of the test, so the INV-77 search that found data
        // earlier now ends in the not-responding toast.
        System.setProperty(ApiClient.SERVER_SETTING, "http://127.0.0.1:1");
        find("INV-77");
        waitUntil(() -> screen.getContext().getString(R.string.server_not_responding).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Starts the status screen for asset KA01D1 and the given device, and repoints screen at its
     * root view.
     */
    private StreamingActivity status(String deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamingActivity.class)
                .putExtra("launcher", "StreamStatusFragment").putExtra("ASSET_NO", "KA01D1").putExtra("DEVICE_ID", deviceId);
        StreamingActivity activity = Robolectric.buildActivity(StreamingActivity.class, intent).setup().get();
        screen = activity.findViewById(R.id.recyclerView).getRootView();
        return activity;
    }

    @Test
    public void onlineDeviceListsItsChannels() {
        StreamingActivity activity = status("DVR1");
        RecyclerView channels = activity.findViewById(R.id.recyclerView);
        // Row 1 must also be bound before the checks below read it.
        waitUntil(() -> channels.getAdapter().getItemCount() == 3 && channels.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_live_stream).getVisibility());
        assertEquals("10.0.0.12", text(row(channels, 1), R.id.tv_ip));
        // Row 1 has its view button hidden, while live taps the buttons on rows 0 and 2.
        assertEquals(View.GONE, row(channels, 1).findViewById(R.id.ib_view).getVisibility());
    }

    /** Scrolls to a channel, taps its view button and opens the activity it starts; waits for the progress bar to go. */
    private VideoView live(StreamingActivity status, int position) {
        // Each call consumes one started intent, so the player it builds belongs to this tap.
        RecyclerView channels = status.findViewById(R.id.recyclerView);
        // Scrolling lets the row at this position be laid out, so row can find its holder.
        channels.scrollToPosition(position);
        row(channels, position).findViewById(R.id.ib_view).performClick();
        Intent live = shadowOf(status).getNextStartedActivity();
        assertEquals("LiveStreamFragment", live.getStringExtra("launcher"));
        StreamingActivity player = Robolectric.buildActivity(StreamingActivity.class, live).setup().get();
        // The progress bar goes away whether the stream starts or is refused, so callers check the
        // returned VideoView for the outcome.
        waitUntil(() -> player.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return player.findViewById(R.id.videoView);
    }

    @Test
    public void channelViewButtonPlaysItsLiveStream() {
        StreamingActivity activity = status("DVR1");
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        VideoView first = live(activity, 0);
        waitUntil(first::isPlaying);
        assertEquals("rtsp://10.0.0.11/ch1", shadowOf(first).getVideoURIString());
        VideoView third = live(activity, 2);
        waitUntil(third::isPlaying);
        assertEquals("rtsp://10.0.0.13/ch3", shadowOf(third).getVideoURIString());

        // channel 3 goes offline after the list was shown: the server refuses it and nothing plays
        server.first("health", h -> "DVR1".equals(h.get("device_id").getAsString()))
                .getAsJsonArray("channels").get(2).getAsJsonObject().addProperty("online", false);
        // The list still shows channel 3 as online, but the new request finds it offline, so no
        // URI is set on the VideoView.
        VideoView refused = live(activity, 2);
        assertNull(shadowOf(refused).getVideoURIString());
        assertFalse(refused.isPlaying());
    }

    /**
     * Retrofit calls this screen back on OkHttp's thread off a device (it checks for the Dalvik VM),
     * where its toasts cannot show; the views it sets before them tell the outcome.
     */
    @Test
    public void offlineUnknownAndUnreachableDevices() {
        // DVR1 comes last because the address change below stays in force. With the normal server,
        // DVR1 lists its channels, so only an unreachable server gets it to the empty state.
        for (String deviceId : new String[]{"DVR2", "DVR9", "DVR1"}) {
            if (deviceId.equals("DVR1")) {
                System.setProperty(ApiClient.SERVER_SETTING, "http://127.0.0.1:1");
            }
            StreamingActivity activity = status(deviceId);
            // Each case ends with the empty message shown and the live-stream button hidden.
            waitUntil(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.btn_live_stream).getVisibility());
        }
    }
}
