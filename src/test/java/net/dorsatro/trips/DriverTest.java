/*
 * Robolectric tests for the Drivers list and for DriverActivity with its details and new-profile
 * fragments. openDrivers opens the list, waits until the OkHttp dispatcher has no running calls
 * and the adapter holds two drivers. Row and button taps make the home activity start
 * DriverActivity with an ACTION extra, 2 for details and 1 for a new driver. follow builds that
 * activity from the captured intent. Tests check the driver DAO in AppSettings, the stub server's
 * drivers table, call and permission intents, and the order of the profile form's validation.
 */
package net.dorsatro.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.screen.driver.DriverActivity;
import net.dorsatro.screen.driver.DriverDetailsFragment;
import net.dorsatro.screen.driver.DriverProfileFragment;
import net.dorsatro.stub.FleetServer;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drivers: list, details, calls and a new driver's profile. */
public class DriverTest extends TripsTest {
    /**
     * List of the Drivers screen opened last; openDrivers reassigns it.
     */
    private RecyclerView list;

    private void openDrivers() {
        list = open("Drivers").getView().findViewById(R.id.list);
        // an empty table is fetched on view creation and again on resume; both replies land first
        waitUntil(() -> ((OkHttpClient) ApiClient.getClientWithGson().callFactory()).dispatcher().runningCallsCount() == 0);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    /** Starts the activity the home screen asked for, as the system would. */
    private DriverActivity follow(Intent intent) {
        // setup runs the lifecycle through resume; idle then runs work posted while the fragment
        // was created.
        DriverActivity activity = Robolectric.buildActivity(DriverActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Fragment screen(DriverActivity activity) {
        // Which fragment fills the container depends on the intent's ACTION extra.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void driversComeFromTheServerOnceThenFromTheTable() {
        openDrivers();
        assertEquals("Mohan Kumar", text(row(list, 0), R.id.txtDriverName));
        // The first load also stores both drivers in the local table.
        assertEquals(2, AppSettings.getInstance().getDriverDao().getAll().size());

        // The mixed-case query still matches Suresh Rao, so the search ignores case.
        search("sURESH");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Suresh Rao", text(row(list, 0), R.id.txtDriverName));

        // deepCopy keeps the new row from sharing objects with driver 2; only the number and name
        // change.
        JsonObject added = server.table("drivers").get(1).getAsJsonObject().deepCopy();
        added.addProperty("driverNo", 3);
        added.addProperty("driverName", "Imran Khan");
        server.table("drivers").add(added);
        // Reopening still shows two rows, since openDrivers waits for two; the third driver
        // appears only after refresh fetches from the server.
        openDrivers();
        menu(R.id.action_refresh);
        assertEquals("Loading drivers list", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, AppSettings.getInstance().getDriverDao().getAll().size());
    }

    @Test
    public void noDriversShowsNotFound() {
        server.table("drivers").remove(1);
        server.table("drivers").remove(0);
        View screen = open("Drivers").getView();
        waitUntil(() -> screen.findViewById(R.id.tvNotFound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void rowOpensTheDriversDetailsAndCallsThem() {
        openDrivers();
        row(list, 0).findViewById(R.id.relativeLayout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Extra 2 opens the details fragment.
        assertEquals(2, intent.getIntExtra("ACTION", 0));
        DriverActivity details = follow(intent);
        View view = screen(details).getView();
        assertTrue(screen(details) instanceof DriverDetailsFragment);
        assertEquals("Mohan Kumar", text(view, R.id.txtDriverName));
        assertEquals("Ravi North", text(view, R.id.txtEntityName));
        assertEquals("KA0120200001", text(view, R.id.txtLicenseNo));
        assertEquals("9876543210", text(view, R.id.txtPhoneNo));
        assertEquals(View.VISIBLE, view.findViewById(R.id.viewAsset).getVisibility());

        // Granted first, so confirming the dialog starts an ACTION_CALL to the driver's number
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        view.findViewById(R.id.viewPhone).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543210", call.getDataString());
    }

    @Test
    public void callFromTheListAsksForPermissionFirst() {
        openDrivers();
        row(list, 0).findViewById(R.id.ibCall).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the permission the confirm starts the permission request instead, and assertNull
        // shows no call followed it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After the grant, the same dialog's positive button now places the call.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:9876543210", shadowOf(home).getNextStartedActivity().getDataString());
    }

    private DriverActivity newDriverForm() {
        openDrivers();
        home.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Extra 1 opens the empty profile form.
        assertEquals(1, intent.getIntExtra("ACTION", 0));
        DriverActivity activity = follow(intent);
        assertTrue(screen(activity) instanceof DriverProfileFragment);
        View form = screen(activity).getView();
        // The form is usable once the entity and state adapters are set.
        waitUntil(() -> ((AutoCompleteTextView) form.findViewById(R.id.txtEntity)).getAdapter() != null
                && ((AutoCompleteTextView) form.findViewById(R.id.txtState)).getAdapter() != null);
        return activity;
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static CharSequence error(View form, int id) {
        return ((EditText) form.findViewById(id)).getError();
    }

    @Test
    public void newDriverWithPhotosIsSavedAndTheFormCleared() {
        DriverActivity activity = newDriverForm();
        View form = screen(activity).getView();
        // The lowercase entity name is accepted; the saved row expects entity 72, state 33,
        // country 100 and an upper-cased licence number.
        type(form, R.id.txtEntity, "ravi south");
        type(form, R.id.txtDriverName, "Imran Khan");
        type(form, R.id.txtAddress, "7 Ring Road");
        type(form, R.id.txtState, "Tamil Nadu");
        type(form, R.id.txtCity, "Chennai");
        type(form, R.id.txtPincode, "600001");
        type(form, R.id.txtPhoneNo, "9123456780");
        type(form, R.id.txtLicenseno, "tn0720210009");

        // The camera feature and permission let the image click start an activity for result;
        // receiveResult returns a drawable resource URI as the picked photo.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form.findViewById(R.id.imgLicense).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("android.resource://net.dorsatro/" + R.drawable.no_image)));
        // The default placeholder hides once a license image is set.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.imgDefaultLicense).getVisibility());

        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> server.table("drivers").size() == 3);
        waitUntil(() -> "Driver Imran Khan saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = server.table("drivers").get(2).getAsJsonObject();
        assertEquals(72, saved.get("entityId").getAsInt());
        assertEquals(33, saved.get("stateId").getAsInt());
        assertEquals(100, saved.get("countryId").getAsInt());
        assertEquals("TN0720210009", saved.get("licenceNo").getAsString());
        assertTrue(saved.get("licenceImg").getAsString().length() > 0);
        assertEquals("", ((EditText) form.findViewById(R.id.txtDriverName)).getText().toString());
        // After saving, the form is cleared and the placeholder shown again.
        assertEquals(View.VISIBLE, form.findViewById(R.id.imgDefaultLicense).getVisibility());
    }

    @Test
    public void newDriverRefusals() {
        DriverActivity activity = newDriverForm();
        View form = screen(activity).getView();
        View submit = form.findViewById(R.id.btnSubmit);
        // Each submit stops at the first failing check, in order: entity, driver name, state,
        // phone number, then license image.
        type(form, R.id.txtEntity, "Nobody");
        submit.performClick();
        assertEquals(activity.getString(R.string.error_entity_name), error(form, R.id.txtEntity).toString());
        type(form, R.id.txtEntity, "Ravi North");
        submit.performClick();
        assertEquals(activity.getString(R.string.error_empty), error(form, R.id.txtDriverName).toString());
        type(form, R.id.txtDriverName, "Imran Khan");
        type(form, R.id.txtAddress, "7 Ring Road");
        type(form, R.id.txtState, "Kerala");
        submit.performClick();
        assertEquals(activity.getString(R.string.error_state), error(form, R.id.txtState).toString());
        type(form, R.id.txtState, "Karnataka");
        type(form, R.id.txtCity, "Hubballi");
        type(form, R.id.txtPincode, "580001");
        submit.performClick();
        assertEquals(activity.getString(R.string.error_empty), error(form, R.id.txtPhoneNo).toString());
        type(form, R.id.txtPhoneNo, "9123456780");
        type(form, R.id.txtLicenseno, "KA25X1");
        submit.performClick();
        assertEquals("Please upload license image", ShadowToast.getTextOfLatestToast());
        // The refused submits sent nothing, so the server still holds two drivers.
        assertEquals(2, server.table("drivers").size());

        // With the licence number cleared the submit passes the image check, and the 500 from the
        // driver POST gives the not-responding toast.
        server.route("POST " + FleetServer.VTS + "driver", r -> { throw new FleetServer.Refused(500, "down"); });
        type(form, R.id.txtLicenseno, "");
        submit.performClick();
        waitUntil(() -> activity.getString(R.string.server_not_responding).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // If the entity list fails to load, a new form opens with an empty entity adapter.
        server.route("GET " + FleetServer.VTS + "GetEntityList", r -> { throw new FleetServer.Refused(500, "down"); });
        View emptyForm = screen(newDriverForm()).getView();
        assertEquals(0, ((AutoCompleteTextView) emptyForm.findViewById(R.id.txtEntity)).getAdapter().getCount());
    }
}
