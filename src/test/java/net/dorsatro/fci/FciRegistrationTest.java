/*
 * Drives the FCI Registration form inside MainActivity and checks what it does on submit. open()
 * finds the screen through the navigation list and keeps its activity and fragment view in home
 * and form, which every other helper reads, so open() must run first. Plain fields are filled with
 * setText, the vehicle through its suggestion list and the two pictures through the picker intent.
 * The outcome is then read from toasts, field errors, the server's stored records and the FCI
 * Vehicles list.
 */
package net.dorsatro.fci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.dorsatro.R;
import net.dorsatro.screen.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** FCI vehicle registration. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FciRegistrationTest extends FciTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by open(); pickImage needs this activity to catch the picker the screen starts.
     */
    private MainActivity home;
    private View form;

    private void open() {
        home = home("FCI Registration");
        // The fragment's root view; type() and the other helpers look fields up under it, so they
        // cannot work before open().
        form = current(home).getView();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Everything but the vehicle and the two pictures. */
    private void fillDetails() {
        type(R.id.txtEngineNo, "ENG3");
        type(R.id.txtChassisNo, "CH3");
        type(R.id.txtSimNo, "SIM3");
        type(R.id.txtVehicleCapacity, "9.5");
        type(R.id.txtDriverName, "Ravi K");
        type(R.id.txtDriverMobile, "9000000003");
    }

    private void pickPictures() throws Exception {
        // Camera permission and feature are granted before either tap, since pickImage asserts
        // that each tap starts a GET_CONTENT picker.
        allowCamera();
        pickImage(home, form.findViewById(R.id.ivRCDoc), picture(folder.getRoot()));
        // picture() rewrites the same picked.png on each call, so both image views receive the
        // same file.
        pickImage(home, form.findViewById(R.id.ivVehiclePhoto), picture(folder.getRoot()));
    }

    @Test
    public void registrationAddsVehicleNotSent() throws Exception {
        open();
        ((Spinner) form.findViewById(R.id.spinnerVehType)).setSelection(1);
        // Chosen from the suggestions rather than only typed; the next check shows that choosing
        // KA01A3 fills the device id with D3.
        pick(form.findViewById(R.id.txtVehicleNo), "KA01A3");
        assertEquals("D3", ((EditText) form.findViewById(R.id.txtDeviceId)).getText().toString());
        fillDetails();
        pickPictures();
        form.findViewById(R.id.btnSubmit).performClick();
        // Submission is awaited because the success toast only appears once the server's reply is
        // handled.
        waitUntil(() -> "Vehicle registered successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submit clears the vehicle field.
        assertEquals("", ((AutoCompleteTextView) form.findViewById(R.id.txtVehicleNo)).getText().toString());

        JsonObject record = server.first("fciVehicles", v -> "KA01A3".equals(v.get("s_asset_id").getAsString()));
        assertEquals("Truck", record.get("s_mode_of_transport").getAsString());
        assertEquals("D3", record.get("s_device_id").getAsString());
        assertEquals("SIM3", record.get("s_device_SimNumber").getAsString());
        // ravi is the user FciTest signs in before each test.
        assertEquals("ravi", record.get("created_by").getAsString());
        // The stored RC copy name is the vehicle number plus _rc.jpg, so KA01A3 gives
        // KA01A3_rc.jpg.
        assertEquals("KA01A3_rc.jpg", record.get("s_upload_rc_copy").getAsString());

        MainActivity list = home("FCI Vehicles");
        RecyclerView vehicles = current(list).getView().findViewById(R.id.recyclerView);
        // The list held two vehicles before; the new one makes three and sits at position 2.
        waitUntil(() -> vehicles.getAdapter().getItemCount() == 3);
        View added = row(vehicles, 2);
        // Send to FCI is still offered, so registering stores the vehicle without sending it.
        assertEquals(View.VISIBLE, added.findViewById(R.id.btnSendFCI).getVisibility());
    }

    @Test
    public void registrationRefusals() throws Exception {
        open();
        AutoCompleteTextView vehicle = form.findViewById(R.id.txtVehicleNo);
        // Each submit stops at the first failing check, so the steps below clear them one at a
        // time: empty vehicle, vehicle not from the list, capacity, RC picture, then the
        // duplicate.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Cant be empty", vehicle.getError().toString());

        vehicle.setText("KA99Z9");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select vehicle from list.", vehicle.getError().toString());

        pick(vehicle, "KA01A1");
        fillDetails();
        // A lone dot is not a number above zero, so capacity is refused even though everything
        // else is filled.
        type(R.id.txtVehicleCapacity, ".");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Vehicle capacity should be greater than 0", ((EditText) form.findViewById(R.id.txtVehicleCapacity)).getError().toString());

        type(R.id.txtVehicleCapacity, "9.5");
        form.findViewById(R.id.btnSubmit).performClick();
        // Capacity now passes and no pictures are picked yet, so the RC document is the next
        // refusal.
        assertEquals("Please select RC document", ShadowToast.getTextOfLatestToast());

        pickPictures();
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> "Vehicle KA01A1 is already registered.".equals(ShadowToast.getTextOfLatestToast()));
        // The refused duplicate added no second KA01A1 record.
        assertTrue(server.select("fciVehicles", v -> "KA01A1".equals(v.get("s_asset_id").getAsString())).size() == 1);
    }
}
