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
import java.util.Date;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.fuelHome.FuelHomeFragment;
import net.dorsatro.utils.Global;

import org.junit.Test;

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
        assertEquals(today + " 00:00", ((EditText) activity.findViewById(R.id.txtFromDate)).getText().toString());
        assertEquals(today + " 23:59", ((EditText) activity.findViewById(R.id.txtToDate)).getText().toString());

        // the subgroup's vehicles show on its drop-down
        assertNull(box("KA01F2"));
        View north = box("North");
        ((View) north.getParent()).findViewById(R.id.ibDropDownParent).performClick();
        idle();
        assertNotNull(box("KA01F2"));
    }
}
