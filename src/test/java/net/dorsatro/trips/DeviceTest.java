/*
 * Robolectric tests for the Raw Data, Device Mapping and Device Unmapping screens, driven through
 * their views against the stub server's devices and logs tables. pick types into an
 * AutoCompleteTextView and waits for the adapter's filter to offer a matching first suggestion. It
 * then fires the field's item click listener with a throwaway ListView as the parent. Tests change
 * server rows or routes between steps to reach the refusal and failure paths. They read the
 * outcome from toasts, field errors, alert dialogs and the server tables.
 */
package net.dorsatro.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.stub.FleetServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Raw Data, Device Mapping and Device Unmapping. */
public class DeviceTest extends TripsTest {
    /**
     * Root view of the screen opened last; every helper looks ids up here, so an open method must
     * run first.
     */
    private View screen;

    /** Types into a suggestion field and taps the first suggestion, as the dropdown does. */
    private void pick(int id, String text) {
        AutoCompleteTextView field = screen.findViewById(id);
        field.setText(text);
        Filter filter = ((Filterable) field.getAdapter()).getFilter();
        // Filtering runs off the main thread, so this waits; checking the first item's text makes
        // sure the adapter reflects this query and not an earlier list.
        waitUntil(() -> field.getAdapter().getCount() > 0
                && filter.convertResultToString(field.getAdapter().getItem(0)).toString().contains(text));
        // The ListView only serves as the parent argument the click listener receives; it shares
        // the field's adapter, so position 0 is the first suggestion.
        ListView dropDown = new ListView(field.getContext());
        dropDown.setAdapter(field.getAdapter());
        // Passing false writes the suggestion without starting a new filter, as a real selection
        // does, so the adapter keeps its items for the click.
        field.setText(filter.convertResultToString(field.getAdapter().getItem(0)), false);
        field.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        // Lets work posted by the selection, such as the port lookup, finish before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String error(int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private String submitForToast() {
        // Reset so the wait below sees a toast from this submit rather than an earlier one.
        ShadowToast.reset();
        screen.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private JsonObject device(String deviceId) {
        return server.first("devices", d -> deviceId.equals(d.get("m_device_id").getAsString()));
    }

    private void addLog(String line) {
        JsonObject log = new JsonObject();
        log.addProperty("deviceId", "DEV1");
        // Stamped with today's date in ddMMyy form, so the lines fall within the day the screen
        // fetches.
        log.addProperty("date", new SimpleDateFormat("ddMMyy", Locale.getDefault()).format(new Date()));
        log.addProperty("port", "5001");
        log.addProperty("line", line);
        server.table("logs").add(log);
    }

    private void openRawData() {
        screen = open("Raw Data").getView();
        // Typing is safe only once the device suggestions adapter is attached.
        waitUntil(() -> ((AutoCompleteTextView) screen.findViewById(R.id.autoTxtDeviceId)).getAdapter() != null);
    }

    private void fetchLog() {
        // Clears earlier toasts so the checks after a fetch see only that fetch's messages.
        ShadowToast.reset();
        screen.findViewById(R.id.fab).performClick();
    }

    @Test
    public void rawDataShowsTheNewestLinesFirst() {
        addLog("$GPRMC,1");
        addLog("$GPRMC,2");
        addLog("$GPRMC,3");
        openRawData();
        pick(R.id.autoTxtDeviceId, "DEV1");
        waitUntil(() -> "5001".equals(text(screen, R.id.etnPortNo)));
        // Two of the three logged lines are asked for; the rows must come newest first, 3 then 2.
        type(R.id.etnNoOfLine, "2");
        fetchLog();
        RecyclerView lines = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> lines.getAdapter().getItemCount() == 2);
        assertEquals("Asset Id : KA01A1", text(screen, R.id.tv_assetId));
        assertEquals("$GPRMC,3", text(row(lines, 0), R.id.txtLine));
        assertEquals("$GPRMC,2", text(row(lines, 1), R.id.txtLine));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtHeader).getVisibility());
    }

    @Test
    public void rawDataRefusals() {
        openRawData();
        // Typed rather than picked from the dropdown, the device is refused with a field error
        // before any fetch.
        type(R.id.autoTxtDeviceId, "DEV9");
        type(R.id.etnNoOfLine, "5");
        fetchLog();
        assertEquals("Please select device from dropdown", error(R.id.autoTxtDeviceId));

        // DEV2 has no port, so picking it toasts Device/Port not found and a later fetch toasts
        // Port not found.
        pick(R.id.autoTxtDeviceId, "DEV2");
        waitUntil(() -> "Device/Port not found".equals(ShadowToast.getTextOfLatestToast()));
        fetchLog();
        assertEquals("Port not found", ShadowToast.getTextOfLatestToast());

        pick(R.id.autoTxtDeviceId, "DEV1");
        waitUntil(() -> "5001".equals(text(screen, R.id.etnPortNo)));
        fetchLog();
        waitUntil(() -> "Data not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyTxt).getVisibility());

        // With the first devices row gone from the stub, the fetch ends in Request Failed.
        server.table("devices").remove(0);
        fetchLog();
        waitUntil(() -> "Request Failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void openMapping() {
        screen = open("Device Mapping").getView();
        // Both suggestion lists must hold two entries before the form is used.
        waitUntil(() -> ((AutoCompleteTextView) screen.findViewById(R.id.autoTxtDeviceId)).getAdapter().getCount() == 2
                && ((AutoCompleteTextView) screen.findViewById(R.id.autoTxtEntityId)).getAdapter().getCount() == 2);
    }

    @Test
    public void mappingInstallsTheDeviceAndClearsTheForm() {
        openMapping();
        pick(R.id.autoTxtDeviceId, "DEV4");
        pick(R.id.autoTxtEntityId, "Ravi South");
        // The lowercase asset id is stored upper-cased as KA02B7, while a max speed of 0 is
        // refused before submitting.
        type(R.id.txtAssetId, "ka02b7");
        type(R.id.txtMaxSpeed, "0");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Invalid Max Speed", error(R.id.txtMaxSpeed));
        type(R.id.txtMaxSpeed, "60");
        assertEquals("Device DEV4 Installed on KA02B7", submitForToast());
        assertEquals("KA02B7", device("DEV4").get("m_asset_id").getAsString());
        assertEquals("Ravi South", device("DEV4").get("v_entityname").getAsString());
        assertEquals("", text(screen, R.id.txtAssetId));
        // The mapped device leaves the suggestions, so one of the two remains.
        assertEquals(1, ((AutoCompleteTextView) screen.findViewById(R.id.autoTxtDeviceId)).getAdapter().getCount());
    }

    @Test
    public void mappingRefusals() {
        openMapping();
        // Typed but not picked, the entity is refused with both a toast and a field error.
        type(R.id.autoTxtEntityId, "Ravi South");
        type(R.id.autoTxtDeviceId, "DEV4");
        assertEquals("Please select entity from list", submitForToast());
        assertEquals("Invalid Entity Name", error(R.id.autoTxtEntityId));

        pick(R.id.autoTxtDeviceId, "DEV4");
        pick(R.id.autoTxtEntityId, "Ravi South");
        type(R.id.txtAssetId, "KA02B7");
        type(R.id.txtMaxSpeed, "12.5");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Invalid Max Speed", error(R.id.txtMaxSpeed));
        // A fractional speed is refused locally, so no MapDevice request reaches the server log.
        assertTrue(server.log().stream().noneMatch(l -> l.contains("MapDevice")));
        type(R.id.txtMaxSpeed, "60");
        // Giving DEV4 an asset on the server makes the mapping request fail, which shows the
        // server error toast.
        device("DEV4").addProperty("m_asset_id", "KA09X1");
        assertEquals("Error occurred on server while mapping device", submitForToast());
    }

    @Test
    public void mappingWithoutDevicesWarns() {
        // With both mappable devices taken, the list is empty and a Caution alert appears.
        device("DEV4").addProperty("m_asset_id", "KA09X1");
        device("DEV5").addProperty("m_asset_id", "KA09X2");
        screen = open("Device Mapping").getView();
        waitUntil(() -> UNAVAILABLE.equals(latestAlertMessage()));
        AlertDialog caution = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Caution", shadowOf(caution).getTitle().toString());

        // DEV5 is freed before the negative button, after which the list reloads with that one
        // device.
        device("DEV5").addProperty("m_asset_id", "");
        caution.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> ((AutoCompleteTextView) screen.findViewById(R.id.autoTxtDeviceId)).getAdapter().getCount() == 1);

        // A 500 from GetDeviceList must show the same warning in a new dialog, which is checked
        // against caution by reference.
        server.route("GET " + FleetServer.VTS + "GetDeviceList", r -> { throw new FleetServer.Refused(500, "down"); });
        screen = open("Device Mapping").getView();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != caution && UNAVAILABLE.equals(latestAlertMessage()));
    }

    /**
     * Expected text for both the empty list and the failed load.
     */
    private static final String UNAVAILABLE = "Device list is unavailable.\nYou cannot map device.";

    private static String latestAlertMessage() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest == null ? null : String.valueOf(shadowOf(latest).getMessage());
    }

    private void openUnmapping() {
        screen = open("Device Unmapping").getView();
        type(R.id.autoComplete, "");
        // Waits until the server has seen a getMarketDevice request before a suggestion is picked.
        waitUntil(() -> server.log().stream().anyMatch(l -> l.contains("getMarketDevice")));
    }

    @Test
    public void unmappingAMappedAssetFreesTheDevice() {
        openUnmapping();
        pick(R.id.autoComplete, "KA01A2");
        // Picking an asset fills in its device id and SIM number.
        assertEquals("DEV2", text(screen, R.id.tv_deviceId));
        assertEquals("9000000002", text(screen, R.id.tv_simNo));
        type(R.id.et_unmappedBy, "Ravi");
        assertEquals("Successfully unmapped", submitForToast());
        // The server row is freed with the remark Ok by app, and the search field is cleared.
        assertEquals("", device("DEV2").get("m_asset_id").getAsString());
        assertEquals("Ok by app", device("DEV2").get("m_remark").getAsString());
        assertEquals("", text(screen, R.id.autoComplete));
        // The progress dialog must be gone before the next pick.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        ((android.widget.RadioButton) screen.findViewById(R.id.rbDeviceNo)).setChecked(true);
        pick(R.id.autoComplete, "DEV1");
        assertEquals("KA01A1", text(screen, R.id.tv_assetId));
    }

    @Test
    public void unmappingRefusals() {
        openUnmapping();
        screen.findViewById(R.id.btnSubmit).performClick();
        // Blank input and an asset missing from the list give different field errors.
        assertEquals("can not be blank", error(R.id.autoComplete));
        type(R.id.autoComplete, "KA09Z9");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("select asset from dropdown", error(R.id.autoComplete));

        pick(R.id.autoComplete, "KA01A1");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("can not be blank", error(R.id.et_unmappedBy));
        type(R.id.et_unmappedBy, "Ravi");
        // Assigning DEV1 to another asset gives Failed to unmapped, while an empty asset gives the
        // server error toast.
        device("DEV1").addProperty("m_asset_id", "KA07Q1");
        assertEquals("Failed to unmapped", submitForToast());
        device("DEV1").addProperty("m_asset_id", "");
        assertEquals("Error occurred on server while mapping device", submitForToast());
    }
}
