/*
 * Robolectric tests of the vehicle tree that opens from "Fuel Service". They cover signing in with
 * the app's own login, refreshing an expired key, falling back to FuelLoginFragment when the login
 * or key is rejected, and the vehicle count of a group. They also cover the report tab's checks on
 * vehicle and dates and a cancelled time picker. Fuel keys are read and planted through Global,
 * and requests are checked in the server log.
 */
package net.dorsatro.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.fuelHome.FuelHomeFragment;
import net.dorsatro.screen.fuelconsumption.fuelLogin.FuelLoginFragment;
import net.dorsatro.utils.Global;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the vehicle tree behind "Fuel Service". */
public class FuelHomeTest extends FuelTest {

    @Test
    public void treeAfterAutoLoginWithTheAppsLogin() throws Exception {
        ravi("pw1");
        openFuelService();
        assertTrue(screen() instanceof FuelHomeFragment);
        await(() -> box("Ravi Fleet") != null);
        assertTrue(server.log().contains("POST /auth/login?jwt=1"));
        assertEquals("JWT jwt-ravi-2", Global.getFuelAuthKey());
        assertEquals("JWT refresh-ravi-2", Global.getFuelRefreshToken());
        assertNotNull(box("KA01F1"));
        assertNotNull(box("North"));
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvVehicleCountParent)).getText().toString());
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        // The default range runs from 00:00 to 23:59 of today, in dd-MM-yyyy format.
        assertEquals(today + " 00:00", ((EditText) activity.findViewById(R.id.txtFromDate)).getText().toString());
        assertEquals(today + " 23:59", ((EditText) activity.findViewById(R.id.txtToDate)).getText().toString());

        // the subgroup's vehicles show on its drop-down
        assertNull(box("KA01F2"));
        View north = box("North");
        ((View) north.getParent()).findViewById(R.id.ibDropDownParent).performClick();
        // Lets the expansion run on the main looper before the new rows are looked up.
        idle();
        assertNotNull(box("KA01F2"));
    }

    @Test
    public void groupCountHoldsEveryLevel() throws Exception {
        // Other Fleet: 2 vehicles of its own, 2 in West, 1 in West Depot below West
        startServer("/fuel.json");
        signIn("other", "opw", "K8", "8", "32", "t-other");
        openFuelService();
        await(() -> box("Other Fleet") != null);
        assertEquals("5", ((TextView) activity.findViewById(R.id.tvVehicleCountParent)).getText().toString());
    }

    @Test
    public void expiredKeyIsRefreshedThenTree() throws Exception {
        ravi("pw1");
        Global.setFuelAuthKey("JWT old");
        Global.setFuelRefreshToken("JWT r-old");
        openFuelService();
        await(() -> box("Ravi Fleet") != null);
        assertTrue(server.log().contains("POST /auth/refresh"));
        assertFalse(server.log().contains("POST /auth/login?jwt=1"));
        assertEquals("JWT jwt-ravi-2", Global.getFuelAuthKey());
    }

    @Test
    public void rejectionsOpenFuelLogin() throws Exception {
        // the app's login is no fuel login
        ravi("not-fuel");
        openFuelService();
        await(() -> screen() instanceof FuelLoginFragment);
        assertNull(Global.getFuelAuthKey());
        assertNotNull(activity.findViewById(R.id.btnLogin));

        // a key the fuel server did not issue
        Global.setFuelAuthKey("JWT forged");
        openFuelService();
        await(() -> screen() instanceof FuelLoginFragment);
        // The forged key is tried against the tree request first, and it is cleared only after
        // that request is refused.
        assertTrue(server.log().contains("GET /ls/api/v2/tree/vehicle"));
        assertNull(Global.getFuelAuthKey());
    }

    @Test
    public void reportTabChecksVehicleAndDates() throws Exception {
        ravi("pw1");
        openFuelService();
        await(() -> box("KA01F1") != null);
        tapTab("Monitoring");
        assertEquals("Please select Vehicle", ShadowToast.getTextOfLatestToast());

        box("KA01F1").performClick();
        dates("", "02-12-2026 23:59:00");
        tapTab("Monitoring");
        assertEquals("Please select From date", ShadowToast.getTextOfLatestToast());

        dates("30-11-2026 00:00:00", "");
        tapTab("Monitoring");
        assertEquals("Please select To date", ShadowToast.getTextOfLatestToast());

        dates("02-12-2026 10:00:00", "01-12-2026 10:00:00");
        tapTab("Monitoring");
        // The order check shows both a toast and an error on the to-date field, and the two texts
        // differ in capitalisation.
        assertEquals("To Date should be greater than From Date", ShadowToast.getTextOfLatestToast());
        assertEquals("To date should be greater than from date",
                ((EditText) activity.findViewById(R.id.txtToDate)).getError().toString());
        assertNull(tab());
        assertFalse(server.log().toString().contains("currentState"));
    }

    @Test
    public void cancelledTimePickerKeepsTheDateTime() throws Exception {
        ravi("pw1");
        openFuelService();
        await(() -> box("KA01F1") != null);
        EditText from = activity.findViewById(R.id.txtFromDate);
        String before = from.getText().toString();
        from.performClick();
        idle();
        // The picker is a framework fragment tagged "date", so it is found through
        // getFragmentManager, not the support manager.
        DatePickerDialog date = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("date");
        date.onDayOfMonthSelected(2026, Calendar.NOVEMBER, 29);
        date.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
        // Confirming the date opens a second picker tagged "time".
        android.app.DialogFragment time = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("time");
        time.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_cancel).performClick();
        idle();
        assertEquals(before, from.getText().toString());
        box("KA01F1").performClick();
        tapTab("Monitoring");
        assertNotNull(tab());
    }
}
