/*
 * Robolectric tests for the deployment form opened from home by title ("Deployment" or "Challan
 * Entry"). They cover the route drop-downs, adding vehicles through the entry dialog or the
 * scanner, picking a driver, validation messages, the save and the results screen. open sets the
 * shared home and form fields, and every other helper reads them, so open must come first. Saves
 * are checked through the server's deployments and commands tables, the intent started by home and
 * the rows of DeploymentResponseActivity.
 */
package net.dorsatro.fci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.JsonObject;

import info.androidhive.barcode.BarcodeReader;

import net.dorsatro.R;
import net.dorsatro.screen.deployment.DeploymentResponseActivity;
import net.dorsatro.screen.deployment.ScanActivity;
import net.dorsatro.screen.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Deployment entry, the vehicle scan and the result screen. */
public class DeploymentTest extends FciTest {
    /**
     * Set by open; its started activities are read through shadowOf(home).
     */
    private MainActivity home;
    /**
     * Root view of the current fragment; every field lookup goes through it.
     */
    private View form;

    private void open(String title) {
        home = home(title);
        form = current(home).getView();
        AutoCompleteTextView origin = form.findViewById(R.id.actOrigin);
        // The origin list arrives asynchronously, and picking before its adapter exists would find
        // no entries.
        waitUntil(() -> origin.getAdapter() != null);
    }

    private AutoCompleteTextView field(int id) {
        return form.findViewById(id);
    }

    private RecyclerView vehicles() {
        return form.findViewById(R.id.recyclerView);
    }

    /**
     * Fills all four route drop-downs with origin fixed to "MAIN GATE". Only destination, type and
     * size vary between tests.
     */
    private void route(String destination, String type, String size) {
        pick(field(R.id.actOrigin), "MAIN GATE");
        pick(field(R.id.actDestination), destination);
        pick(field(R.id.actType), type);
        pick(field(R.id.actSize), size);
    }

    /** Enters a vehicle number in the ibEnter dialog. */
    private void enterVehicle(String vehicleNo) {
        // The dialog is taken as the latest one shown, so the click must open it synchronously.
        // The vehicle lookup answers later, so callers wait for the list count or a toast.
        form.findViewById(R.id.ibEnter).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        ((AutoCompleteTextView) entry.findViewById(R.id.dialog_entry_et_message)).setText(vehicleNo);
        entry.findViewById(R.id.dialog_entry_btn_submit).performClick();
    }

    private void pickDriver(String name) {
        // The driver list is ready only some time after a vehicle is added, so it is awaited
        // before picking.
        waitUntil(() -> field(R.id.txtDriverName).getAdapter() != null);
        pick(field(R.id.txtDriverName), name);
    }

    @Test
    public void deploymentSendsGeofenceThenListsResults() {
        open("Deployment");
        pick(field(R.id.actOrigin), "MAIN GATE");
        pick(field(R.id.actDestination), "YARD 2");
        pick(field(R.id.actType), "OPEN");
        // After origin, destination and type are picked, the size list offers exactly two entries.
        assertEquals(2, field(R.id.actSize).getAdapter().getCount());
        pick(field(R.id.actSize), "20-FT");
        enterVehicle("KA01A1");
        waitUntil(() -> vehicles().getAdapter().getItemCount() == 1);
        pickDriver("Suresh");
        EditText driverNo = form.findViewById(R.id.tieDriverNo);
        // Picking a driver fills the driver number and locks the field against editing.
        assertEquals("9876543210", driverNo.getText().toString());
        assertFalse(driverNo.isEnabled());
        enterVehicle("KA01A2");
        waitUntil(() -> "No data since 1 hr or more".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, vehicles().getAdapter().getItemCount());

        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent results = shadowOf(home).getNextStartedActivity();
        assertEquals(DeploymentResponseActivity.class.getName(), results.getComponent().getClassName());
        JsonObject saved = server.first("deployments", d -> "KA01A1".equals(d.get("vehicle").getAsString()));
        // The saved row holds codes, not the names picked in the drop-downs.
        assertEquals("N1", saved.get("origin").getAsString());
        assertEquals("N3", saved.get("destination").getAsString());
        assertEquals("11", saved.get("product").getAsString());
        assertEquals("Suresh", saved.get("driverName").getAsString());
        JsonObject command = server.table("commands").get(0).getAsJsonObject();
        // One command is sent to device D1, the device of the added vehicle.
        assertEquals("SET#1234#110#12.900000#77.600000#200#$", command.get("command").getAsString());
        assertEquals("D1", command.get("deviceId").getAsString());
        // The vehicle list is emptied once the save succeeds.
        assertEquals(0, vehicles().getAdapter().getItemCount());

        DeploymentResponseActivity screen = Robolectric.buildActivity(DeploymentResponseActivity.class, results).setup().get();
        View row = row(screen.findViewById(R.id.recyclerView), 0);
        assertEquals("KA01A1", ((TextView) row.findViewById(R.id.tvAssetId)).getText().toString());
        assertEquals("Deployed", ((TextView) row.findViewById(R.id.tvDeploymentStatus)).getText().toString());
        // The result row shows the driver name and number in the views with ids tvRegistrationDate
        // and tvSentDate.
        assertEquals("Suresh", ((TextView) row.findViewById(R.id.tvRegistrationDate)).getText().toString());
        assertEquals("9876543210", ((TextView) row.findViewById(R.id.tvSentDate)).getText().toString());
        assertEquals("Ravi Transport", ((TextView) row.findViewById(R.id.tvEntityName)).getText().toString());
    }

    @Test
    public void deploymentRefusals() {
        open("Deployment");
        form.findViewById(R.id.btnSubmit).performClick();
        // Origin is checked first, so an empty form reports only that.
        assertEquals("please select origin", field(R.id.actOrigin).getError().toString());

        route("YARD 2", "OPEN", "40-FT");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("please add vehicle", field(R.id.autoTxtEntityId).getError().toString());
        field(R.id.actDestination).setText("NOWHERE");
        form.findViewById(R.id.btnSubmit).performClick();
        // String.valueOf turns a missing error into "null", so the assertion fails with a readable
        // message instead of a NullPointerException.
        assertEquals("please select destination", String.valueOf(field(R.id.actDestination).getError()));
        pick(field(R.id.actDestination), "YARD 2");

        enterVehicle("KA99Z9");
        // An unknown vehicle is refused at once, so no wait is needed, unlike the stale KA01A2
        // whose refusal comes from a later reply.
        assertEquals("not in list", ShadowToast.getTextOfLatestToast());
        enterVehicle("KA01A2");
        waitUntil(() -> "No data since 1 hr or more".equals(ShadowToast.getTextOfLatestToast()));
        enterVehicle("KA01A1");
        waitUntil(() -> vehicles().getAdapter().getItemCount() == 1);
        enterVehicle("KA01A1");
        // Adding the same vehicle again is refused without changing the list.
        assertEquals("already added", ShadowToast.getTextOfLatestToast());

        waitUntil(() -> field(R.id.txtDriverName).getAdapter() != null);
        // Text typed into the driver field without choosing a list entry does not count as a
        // selected driver.
        field(R.id.txtDriverName).setText("Nobody");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select driver", field(R.id.txtDriverName).getError().toString());

        pickDriver("Mani");
        // With the server stopped, the save request fails and the form reports that it could not
        // save.
        server.stop();
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> "Unable to save deployment.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps ibScan and answers the started ScanActivity with a scanned code. */
    private void scan(String code) {
        // Asks home for the next activity started for a result, which must be ScanActivity; this
        // consumes that record.
        form.findViewById(R.id.ibScan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), started.intent.getComponent().getClassName());
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, started.intent).setup().get();
        Barcode barcode = new Barcode();
        barcode.displayValue = code;
        BarcodeReader reader = (BarcodeReader) scanner.getSupportFragmentManager().findFragmentById(R.id.barcode_scanner);
        // Feeds the barcode straight to the reader fragment, which then finishes the scanner with
        // RESULT_OK.
        assertTrue(reader.scan(barcode));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Hands the scanner's result intent back to home, as onActivityResult would, so the form
        // receives the code.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
    }

    @Test
    public void scannedCodeAddsVehicle() {
        open("Deployment");
        scan("");
        assertEquals("Please enter vehicle no", ShadowToast.getTextOfLatestToast());
        scan("KA01A1");
        waitUntil(() -> vehicles().getAdapter().getItemCount() == 1);
        assertTrue(server.log().contains("GET /VTSWebService/mobile/MobileService/getLiveTrackData?deviceId=D1&callback=jsonpCallback&indicator=json"));
    }

    @Test
    public void challanEntrySendsChallanNo() {
        open("Challan Entry");
        route("INSIDE WORKS", "CLOSED", "20-FT");
        assertEquals(View.VISIBLE, form.findViewById(R.id.tilAddLocation).getVisibility());
        ((EditText) form.findViewById(R.id.tieAddLocation)).setText("BAY 3");
        enterVehicle("KA01A1");
        waitUntil(() -> vehicles().getAdapter().getItemCount() == 1);
        EditText challan = form.findViewById(R.id.tieChallanNo);
        challan.setText("12345");
        form.findViewById(R.id.btnSubmit).performClick();
        // Five digits are refused; the challan number must be exactly 10 digits.
        assertEquals("Challan no should be 10 digits", challan.getError().toString());

        challan.setText("1234567890");
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(DeploymentResponseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        JsonObject saved = server.first("deployments", d -> "KA01A1".equals(d.get("vehicle").getAsString()));
        // The driver name holds the marker "CHALLANYES" and the driver number holds the challan
        // number.
        assertEquals("CHALLANYES", saved.get("driverName").getAsString());
        assertEquals("1234567890", saved.get("driverNo").getAsString());
        assertEquals("BAY 3", saved.get("addlocation").getAsString());
        assertEquals("13", saved.get("product").getAsString());
        // Unlike a plain deployment, no device command is stored.
        assertEquals(0, server.table("commands").size());
    }
}
