/*
 * Checks the fuel login screen that Fuel Service shows when ravi signs in with the password
 * not-fuel. A good login stores the key and user name in Global and opens the group tree. Blank
 * fields, a wrong password and an unreachable server each leave the login screen showing with no
 * key stored.
 */
package net.dorsatro.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import net.dorsatro.R;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.screen.fuelconsumption.fuelHome.FuelHomeFragment;
import net.dorsatro.screen.fuelconsumption.fuelLogin.FuelLoginFragment;
import net.dorsatro.utils.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the fuel login that job 1 falls back to. */
public class FuelLoginTest extends FuelTest {

    /**
     * Fills both fields and taps login; callers read the outcome afterwards from field errors,
     * toasts or Global.
     */
    private void login(String user, String password) {
        ((EditText) activity.findViewById(R.id.ietUsername)).setText(user);
        ((EditText) activity.findViewById(R.id.ietPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    private void openFuelLogin() throws Exception {
        ravi("not-fuel");
        openFuelService();
        // The login fragment takes over asynchronously, so it is awaited.
        await(() -> screen() instanceof FuelLoginFragment);
    }

    @Test
    public void loginStoresKeyAndShowsTree() throws Exception {
        openFuelLogin();
        login("fleetfuel", "fpw");
        await(() -> "Login Successful".equals(ShadowToast.getTextOfLatestToast()));
        // The key is stored with its JWT prefix.
        assertEquals("JWT jwt-fleetfuel-2", Global.getFuelAuthKey());
        assertEquals("fleetfuel", Global.getFuelUserName());
        await(() -> screen() instanceof FuelHomeFragment && box("Ravi Fleet") != null);
    }

    @Test
    public void loginRefusals() throws Exception {
        openFuelLogin();
        login("", "fpw");
        // A blank user name is refused on the field itself, and the same holds for a blank
        // password.
        assertEquals(activity.getString(R.string.error_field_required),
                ((EditText) activity.findViewById(R.id.ietUsername)).getError().toString());
        login("fleetfuel", "");
        assertEquals(activity.getString(R.string.error_field_required),
                ((EditText) activity.findViewById(R.id.ietPassword)).getError().toString());

        login("fleetfuel", "wrong");
        await(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));

        // The setting is kept here and put back below, so later requests reach the server again.
        String server = System.getProperty(ApiClient.SERVER_SETTING);
        // With the setting pointed at another address, the login request fails with Error..
        System.setProperty(ApiClient.SERVER_SETTING, "http://127.0.0.1:1");
        login("fleetfuel", "fpw");
        await(() -> "Error..".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty(ApiClient.SERVER_SETTING, server);
        // The failed login stored no key and left the login screen showing.
        assertNull(Global.getFuelAuthKey());
        assertTrue(screen() instanceof FuelLoginFragment);
    }
}
