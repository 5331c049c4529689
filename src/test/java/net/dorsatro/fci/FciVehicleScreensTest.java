/*
 * Robolectric tests for the two screens reached from a row of the "FCI Vehicles" list: the vehicle
 * details and the vehicle modification form. tapRow opens the list, clicks a view in one row and
 * returns the started intent. Each test builds the target activity from that intent. Image loads
 * are checked through the URLs recorded in imageUrls. Field updates and uploaded images are
 * checked through the server's fciVehicles and fciImages tables. The temporary folder holds the
 * picture file that modifyUpdatesVehicleAndCloses picks for both image views.
 */
package net.dorsatro.fci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.dorsatro.R;
import net.dorsatro.screen.fci.fciVehicleDetails.FCIVehicleDetailsActivity;
import net.dorsatro.screen.fci.vehicleModify.VehicleModificationActivity;
import net.dorsatro.screen.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens a row of the FCI list opens: details and modification. */
public class FciVehicleScreensTest extends FciTest {
    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Taps a part of the list's row and returns the intent of the screen it starts. */
    private Intent tapRow(int position, int viewId) {
        // Opens a new home for each call, so one test's list does not carry over into another.
        MainActivity home = home("FCI Vehicles");
        RecyclerView list = current(home).getView().findViewById(R.id.recyclerView);
        // Rows load asynchronously; clicking before any row exists would fail.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        row(list, position).findViewById(viewId).performClick();
        // Consumes the intent of the started screen; it is null if the click started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Reads a text view of a built activity as a plain string.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowAllFields() {
        Intent intent = tapRow(1, R.id.rlMain);
        assertEquals(FCIVehicleDetailsActivity.class.getName(), intent.getComponent().getClassName());
        FCIVehicleDetailsActivity details = Robolectric.buildActivity(FCIVehicleDetailsActivity.class, intent).setup().get();
        assertEquals("KA01A2", text(details, R.id.tvVehicleNo));
        assertEquals("Trailer", text(details, R.id.tvVehicleType));
        assertEquals("30", text(details, R.id.tvVehicleCapacity));
        assertEquals("ENG2", text(details, R.id.tvEngineNo));
        assertEquals("CH2", text(details, R.id.tvChassisNo));
        assertEquals("D2", text(details, R.id.tvValue2));
        assertEquals("Mani", text(details, R.id.tvDriverName));
        assertEquals("9876500000", text(details, R.id.tvDriverNo));
        assertEquals("01-12-2026 09:30:00", text(details, R.id.tvRegistrationDate));
        assertEquals("ravi", text(details, R.id.tvRegisteredBy));
        assertEquals("02-12-2026 10:00:00", text(details, R.id.tvSentDate));
        assertEquals("31", text(details, R.id.tvSentBy));
        assertEquals("Success", text(details, R.id.tvSuccessTitle));
        assertEquals("5001", text(details, R.id.tvVehicleId));
        assertEquals(View.GONE, details.findViewById(R.id.llModifyDate).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btnSendFCI).getVisibility());

        details.findViewById(R.id.cardViewRC).performClick();
        // The RC image URL is built from the vehicle number plus "_rc".
        waitUntil(() -> imageUrls.contains("https://mobileapps.vendor.example/images/KA01A2_rc.jpg"));
    }

    @Test
    public void sendFromDetailsStoresResultAndClosesDialog() {
        FCIVehicleDetailsActivity details = Robolectric.buildActivity(FCIVehicleDetailsActivity.class, tapRow(0, R.id.rlMain)).setup().get();
        assertTrue(text(details, R.id.tvSimValidity).startsWith("2027-03-3"));
        details.findViewById(R.id.btnSendFCI).performClick();
        // Captured before the reply, so that the test can check after the toast that this dialog
        // was dismissed.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> "Status updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        JsonObject record = server.first("fciVehicles", v -> "KA01A1".equals(v.get("s_asset_id").getAsString()));
        assertEquals("Y", record.get("c_sent_status").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void modifyUpdatesVehicleAndCloses() throws Exception {
        allowCamera();
        // Row 0's modify button opens the form for KA01A1.
        Intent intent = tapRow(0, R.id.btnModify);
        VehicleModificationActivity modify = Robolectric.buildActivity(VehicleModificationActivity.class, intent).setup().get();
        // The form loads the stored images of the vehicle as it opens.
        waitUntil(() -> imageUrls.contains("https://media.example/images/KA01A1_rc.jpg"));
        ((EditText) modify.findViewById(R.id.txtEngineNo)).setText("ENG9");
        ((EditText) modify.findViewById(R.id.txtDriverMobile)).setText("9000000001");
        Uri picture = picture(folder.getRoot());
        pickImage(modify, modify.findViewById(R.id.ivRCDoc), picture);
        pickImage(modify, modify.findViewById(R.id.ivVehiclePhoto), picture);
        modify.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> "Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(modify.isFinishing());

        JsonObject record = server.first("fciVehicles", v -> "KA01A1".equals(v.get("s_asset_id").getAsString()));
        assertEquals("ENG9", record.get("s_engine_number").getAsString());
        assertEquals("9000000001", record.get("s_driver_mobile_number").getAsString());
        assertEquals("ravi", record.get("s_modified_by").getAsString());
        // One image per picked view: the RC document and the vehicle photo.
        assertEquals(2, server.select("fciImages", i -> i.get("name").getAsString().startsWith("KA01A1_")).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void modifyWithoutNewImagesKeepsStoredImages() {
        VehicleModificationActivity modify = Robolectric.buildActivity(VehicleModificationActivity.class, tapRow(0, R.id.btnModify)).setup().get();
        waitUntil(() -> imageUrls.contains("https://media.example/images/KA01A1_vh.jpg"));
        // the stored images as Glide shows them once loaded (the image hosts are not on this machine)
        Bitmap shown = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ((ImageView) modify.findViewById(R.id.ivRCDoc)).setImageBitmap(shown);
        ((ImageView) modify.findViewById(R.id.ivVehiclePhoto)).setImageBitmap(shown);
        ((EditText) modify.findViewById(R.id.txtDriverName)).setText("Raju");
        modify.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> "Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Raju", server.first("fciVehicles", v -> "KA01A1".equals(v.get("s_asset_id").getAsString())).get("s_driver_name").getAsString());
        // No image is uploaded when none was picked.
        assertEquals(0, server.table("fciImages").size());
    }

    @Test
    public void modifyRefusals() {
        VehicleModificationActivity modify = Robolectric.buildActivity(VehicleModificationActivity.class, tapRow(0, R.id.btnModify)).setup().get();
        EditText engine = modify.findViewById(R.id.txtEngineNo);
        EditText mobile = modify.findViewById(R.id.txtDriverMobile);
        engine.setText("");
        modify.findViewById(R.id.btnSubmit).performClick();
        // An empty engine number is refused first, before the mobile number is checked.
        assertEquals("Cant be empty", engine.getError().toString());

        engine.setText("ENG1");
        mobile.setText("98765");
        modify.findViewById(R.id.btnSubmit).performClick();
        // Five digits are refused; the mobile number must be exactly 10 digits.
        assertEquals("Mobile no should be 10 digits.", mobile.getError().toString());

        mobile.setText("9876543210");
        modify.findViewById(R.id.btnSubmit).performClick();
        // With valid text fields but no picked RC image, the save is refused with a toast rather
        // than a field error.
        assertEquals("Please select RC document.", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
    }
}
