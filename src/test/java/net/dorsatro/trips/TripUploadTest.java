/*
 * Robolectric tests for the Trip Upload and Siding Trip Upload forms. Each test opens a form by
 * its title, fills its text fields and spinners, and presses submit. It then checks the toast
 * text, an inline field error, or the rows the stub server kept in its uploads table. openForm
 * must run first, because it sets the form view that every other helper reads. Refusals that end
 * in a toast go through submit, which waits for that toast. Refusals that put an error on a field
 * use a plain click, since no toast is awaited there.
 */
package net.dorsatro.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import net.dorsatro.R;
import net.dorsatro.utils.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Trip Upload and Siding Trip Upload. */
public class TripUploadTest extends TripsTest {
    /**
     * Root view of the open form, set by openForm; the helpers below dereference it, so calling
     * them before openForm throws a NullPointerException.
     */
    private View form;

    private void openForm(String title) {
        form = open(title).getView();
        // The five listed spinners must have adapters before pick runs: with no adapter a spinner
        // counts zero items and has no selected item, so the wait in pick would call toString on
        // null.
        waitUntil(() -> spinner(R.id.spinnerConsignee).getAdapter() != null && spinner(R.id.spinnerTransporter).getAdapter() != null
                && spinner(R.id.spinnerOrigin).getAdapter() != null && spinner(R.id.spinnerDestination).getAdapter() != null
                && spinner(R.id.spinnerConsignor).getAdapter() != null);
    }

    private Spinner spinner(int id) {
        return form.findViewById(id);
    }

    private EditText field(int id) {
        return form.findViewById(id);
    }

    private void pick(int id, String text) {
        Spinner spinner = spinner(id);
        // Every item whose text matches is selected in turn, so with duplicates the last one stays
        // selected; with no match the selection is left as it was and the wait below never sees
        // the text.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                spinner.setSelection(i);
            }
        }
        waitUntil(() -> spinner.getSelectedItem().toString().equals(text));
    }

    /**
     * Leaves the transporter and product type spinners at their starting items; the first test
     * expects that default transporter to be Ravi Transport.
     */
    private void fillTrip() {
        field(R.id.txtAssetNo).setText("KA01A1");
        pick(R.id.spinnerConsignor, "Shree Mills");
        pick(R.id.spinnerOrigin, "Bengaluru");
        pick(R.id.spinnerDestination, "Chennai");
        pick(R.id.spinnerConsignee, "Chennai Steel");
        field(R.id.txtInvoice).setText("INV-9");
        field(R.id.txtInvQty).setText("12.5");
        field(R.id.txtPincode).setText("600001");
    }

    private String submit() {
        // Clearing earlier toasts first makes the wait below pass only on a toast shown after this
        // click, not one left from a previous submit.
        ShadowToast.reset();
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void uploadSendsTheTripAndResetsTheForm() {
        openForm("Trip Upload");
        fillTrip();
        assertEquals("Trip uploaded successfully", submit());
        // The consignor id is not typed anywhere on the form; the test expects 11 to follow from
        // picking Shree Mills.
        JsonObject upload = server.table("uploads").get(0).getAsJsonObject();
        assertEquals("KA01A1", upload.get("Vehicle").getAsString());
        assertEquals("Ravi Transport", upload.get("Transporter").getAsString());
        assertEquals("Shree Mills", upload.get("Shipper").getAsString());
        assertEquals("11", upload.get("ConsignorId").getAsString());
        assertEquals("Chennai", upload.get("Destination").getAsString());
        assertEquals("102", upload.get("ProdId").getAsString());
        // A successful upload clears the form, shown here by the empty asset number.
        assertEquals("", field(R.id.txtAssetNo).getText().toString());
    }

    @Test
    public void othersTakeTypedTextAndWrongKeyFails() {
        openForm("Trip Upload");
        fillTrip();
        pick(R.id.spinnerConsignee, "OTHERS");
        // Choosing OTHERS reveals the free-text consignee field, and leaving it empty blocks
        // submit with a field error rather than a toast.
        assertEquals(View.VISIBLE, form.findViewById(R.id.tilOtherConsignee).getVisibility());
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter consignee", field(R.id.txtOtherConsignee).getError().toString());
        field(R.id.txtOtherConsignee).setText("Madras Cements");
        // Only the auth key differs between the two submits: K0 fails and K7 succeeds, and the
        // success row is still at index 0, so the failed attempt stored nothing.
        Global.setAuthKey("K0");
        assertEquals("Trip upload failed", submit());
        Global.setAuthKey("K7");
        assertEquals("Trip uploaded successfully", submit());
        // The typed name, not OTHERS, is what is sent as Consignee.
        assertEquals("Madras Cements", server.table("uploads").get(0).getAsJsonObject().get("Consignee").getAsString());
    }

    @Test
    public void uploadFormRefusals() {
        openForm("Trip Upload");
        // The checks run in a fixed order: an empty form stops at the asset id, and each later
        // step fixes one field to reach the next check (other consignor, origin, ETA order, ETA
        // format, pincode, driver name, driver mobile).
        assertEquals("Please enter asset id", submit());
        fillTrip();
        pick(R.id.spinnerConsignor, "OTHERS");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter consignor", field(R.id.txtOtherConsignor).getError().toString());
        pick(R.id.spinnerConsignor, "Shree Mills");
        pick(R.id.spinnerOrigin, "---Select Origin---");
        assertEquals("Please select an origin", submit());
        pick(R.id.spinnerOrigin, "Bengaluru");
        // This ETA lies before the departure value the form already holds, which the test never
        // sets.
        field(R.id.txtETA).setText("01/01/2020 10:00:00");
        assertEquals("ETA date must be after departure date", submit());
        field(R.id.txtETA).setText("tomorrow");
        assertEquals("Check format of the departure and ETA date", submit());
        field(R.id.txtETA).setText("01/01/2099 10:00:00");
        // A four-digit pincode is refused once the ETA is valid again.
        field(R.id.txtPincode).setText("6001");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter valid pincode", field(R.id.txtPincode).getError().toString());
        field(R.id.txtPincode).setText("600001");
        // Switching the product type to SIM makes the driver name and a valid mobile number
        // required.
        pick(R.id.spinnerProdType, "SIM");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter Driver name", field(R.id.txtDriverName).getError().toString());
        field(R.id.txtDriverName).setText("Mohan");
        field(R.id.txtDriverMobile).setText("98765");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter valid mobile no", field(R.id.txtDriverMobile).getError().toString());
        // None of the refusals above added a row to the server's uploads table.
        assertTrue(server.table("uploads").size() == 0);
    }

    @Test
    public void sidingUploadChecksTheAssetAndPairsSidingWithPlant() {
        openForm("Siding Trip Upload");
        field(R.id.txtAssetNo).setText("KA09Z9");
        // The siding form checks the asset id: KA09Z9 is refused, while the lowercase ka01a2 below
        // passes.
        assertEquals("Please enter valid asset id", submit());
        field(R.id.txtAssetNo).setText("ka01a2");
        pick(R.id.spinnerOrigin, "MANPUR RAILWAY SIDING");
        // Picking a siding as origin selects its paired plant as destination, with no pick made on
        // that spinner.
        assertEquals("VISA STEEL LIMITED-JAJPUR", spinner(R.id.spinnerDestination).getSelectedItem().toString());
        assertEquals("Trip uploaded successfully", submit());
        JsonObject upload = server.table("uploads").get(0).getAsJsonObject();
        assertEquals("MANPUR RAILWAY SIDING", upload.get("Origin").getAsString());
        assertEquals("VISA STEEL LIMITED-JAJPUR", upload.get("Destination").getAsString());
        // No pincode is typed on this form, and the stored destination pin is 000000.
        assertEquals("000000", upload.get("DestinationPin").getAsString());
    }

    @Test
    public void cancelledTimePickerKeepsTheEta() {
        openForm("Trip Upload");
        fillTrip();
        field(R.id.txtETA).performClick();
        waitUntil(() -> home.getFragmentManager().findFragmentByTag("date") != null);
        DatePickerDialog date = (DatePickerDialog) home.getFragmentManager().findFragmentByTag("date");
        // Month index 0 is January here, as in Calendar.
        date.onDayOfMonthSelected(2099, 0, 1);
        // Pressing OK on the date dialog leads to the time dialog, tagged time.
        date.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        waitUntil(() -> home.getFragmentManager().findFragmentByTag("time") != null);
        // Cancelling the time step must leave the ETA in a state the submit checks accept, so the
        // upload still succeeds.
        home.getFragmentManager().findFragmentByTag("time").getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_cancel).performClick();
        waitUntil(() -> home.getFragmentManager().findFragmentByTag("time") == null);
        assertEquals("Trip uploaded successfully", submit());
    }
}
