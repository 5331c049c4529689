/*
 * Opens the FCI Vehicles screen through FciTest.home() and checks it against ravi's two vehicles
 * in fci.json. One vehicle is not yet sent; the other was sent and has FCI vehicle id 5001. list()
 * waits for the adapter to fill, and row() lays a row out before its views are read. Later checks
 * change the signed-in user, the network or the server during a test and read the outcome from
 * toasts, the rows and the server's stored records.
 */
package net.dorsatro.fci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import android.view.MenuItem;
import android.view.Window;

import com.google.gson.JsonObject;

import net.dorsatro.R;
import net.dorsatro.screen.home.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** FCI vehicle list: load, search, filter, documents and sending to FCI. */
public class FciVehiclesTest extends FciTest {

    private RecyclerView list(MainActivity home) {
        RecyclerView list = current(home).getView().findViewById(R.id.recyclerView);
        // The adapter fills only after the server replies, so an empty list is waited out rather
        // than read.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsEntityVehiclesWithLastResult() {
        MainActivity home = home("FCI Vehicles");
        RecyclerView list = list(home);
        // Only ravi's two vehicles appear.
        assertEquals(2, list.getAdapter().getItemCount());

        View notSent = row(list, 0);
        assertEquals("KA01A1", text(notSent, R.id.tvVehicleNo));
        assertEquals("D1", text(notSent, R.id.tvValue2));
        assertEquals("SIM1", text(notSent, R.id.tvSimNo));
        // A row that is not yet sent offers Send to FCI and Modify and hides the success report.
        assertEquals(View.VISIBLE, notSent.findViewById(R.id.btnSendFCI).getVisibility());
        assertEquals(View.VISIBLE, notSent.findViewById(R.id.btnModify).getVisibility());
        assertEquals(View.GONE, notSent.findViewById(R.id.llSuccessReport).getVisibility());

        View sent = row(list, 1);
        // A sent row shows the stored result and the FCI vehicle id, with both actions hidden.
        assertEquals("Success", text(sent, R.id.tvSuccessTitle));
        assertEquals("5001", text(sent, R.id.tvVehicleId));
        assertEquals(View.GONE, sent.findViewById(R.id.btnSendFCI).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.btnModify).getVisibility());
    }

    @Test
    public void listErrors() {
        // uma has no vehicles, so the not-found text shows instead of rows.
        signIn("uma", "pw2", "K9", "9", "33", "t-uma");
        MainActivity none = home("FCI Vehicles");
        TextView notFound = current(none).getView().findViewById(R.id.tvNotFound);
        waitUntil(() -> notFound.getVisibility() == View.VISIBLE);

        // ravi signs in again with 8 in place of 7; the screen then shows the toast Not your
        // entity.
        signIn("ravi", "pw1", "K7", "8", "31", "t-ravi");
        home("FCI Vehicles");
        waitUntil(() -> "Not your entity".equals(ShadowToast.getTextOfLatestToast()));

        // The warning toast is already showing when home() returns, so it is read without waiting.
        offline();
        MainActivity offline = home("FCI Vehicles");
        assertEquals(offline.getString(R.string.warn_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchAndFilter() {
        MainActivity home = home("FCI Vehicles");
        RecyclerView list = list(home);

        // The options menu is built from R.menu.main to get its search item. The item is then
        // handed to the activity as an options-panel selection, as a tap on it would be.
        PopupMenu menu = new PopupMenu(home, list);
        menu.inflate(R.menu.main);
        MenuItem search = menu.getMenu().findItem(R.id.action_search);
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, search);
        ((SearchView) search.getActionView()).setQuery("a2", false);
        // The query a2 matches only KA01A2, so matching ignores case.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("KA01A2", text(row(list, 0), R.id.tvVehicleNo));
        ((SearchView) search.getActionView()).setQuery("", false);
        // An empty query restores the full list.
        assertEquals(2, list.getAdapter().getItemCount());

        current(home).getView().findViewById(R.id.fabFilter).performClick();
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        // The filter dialog offers three choices; the third keeps only KA01A1, the vehicle that is
        // not yet sent.
        assertEquals(3, filter.getListView().getAdapter().getCount());
        shadowOf(filter).clickOnItem(2);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("KA01A1", text(row(list, 0), R.id.tvVehicleNo));
    }

    @Test
    public void documentsOpenInPictureDialog() {
        MainActivity home = home("FCI Vehicles");
        RecyclerView list = list(home);
        // Tapping a row's card opens its documents in a dialog that holds an image view.
        row(list, 0).findViewById(R.id.cardViewVH).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.imgUpload) != null);
        // The image is never downloaded; FciTest's recording loader only notes the URL Glide was
        // asked for.
        waitUntil(() -> imageUrls.contains("https://files-host.example/images/KA01A1_vh.jpg"));
    }

    @Test
    public void sendToFciStoresResultAndShowsIt() {
        MainActivity home = home("FCI Vehicles");
        RecyclerView list = list(home);
        row(list, 0).findViewById(R.id.btnSendFCI).performClick();
        // One tap registers the vehicle with FCI and then stores the reply; both toasts appear,
        // with the status toast last.
        waitUntil(() -> "Status updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("Vehicle registered successfully."));

        View sent = row(list, 0);
        // The same row, bound again, now shows success with the new id 5002.
        assertEquals("Success", text(sent, R.id.tvSuccessTitle));
        assertEquals("5002", text(sent, R.id.tvVehicleId));
        JsonObject record = server.first("fciVehicles", v -> "KA01A1".equals(v.get("s_asset_id").getAsString()));
        assertEquals("Y", record.get("c_sent_status").getAsString());
        // The whole reply is stored as text; vechileId is spelled as the reply spells it.
        assertTrue(record.get("s_api_response").getAsString().contains("\"vechileId\":5002"));
        JsonObject sentToFci = server.first("fciRegistry", v -> "KA01A1".equals(v.get("vehicleNumber").getAsString()));
        // The server keeps what was sent to FCI. The RC copy goes as a full file URL ending in the
        // stored name KA01A1_rc.jpg.
        assertEquals("https://files-host.example:46573/eTransExternalAccess/file/view/v5/KA01A1_rc.jpg", sentToFci.get("rcCopy").getAsString());
    }

    @Test
    public void sendToFciErrors() {
        MainActivity home = home("FCI Vehicles");
        RecyclerView list = list(home);
        // With a different secret key on the server, the FCI call fails with Request failed.
        server.set("fciSecretKey", "another key");
        row(list, 0).findViewById(R.id.btnSendFCI).performClick();
        waitUntil(() -> "Request failed.".equals(ShadowToast.getTextOfLatestToast()));

        // Once the server is stopped, the app shows its server-not-responding message.
        server.stop();
        row(list, 0).findViewById(R.id.btnSendFCI).performClick();
        waitUntil(() -> home.getString(R.string.server_not_responding).equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure changed the stored status from N.
        assertEquals("N", server.first("fciVehicles", v -> "KA01A1".equals(v.get("s_asset_id").getAsString())).get("c_sent_status").getAsString());
    }
}
