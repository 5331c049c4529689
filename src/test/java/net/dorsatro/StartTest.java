package net.dorsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DataModel;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.screen.home.MainActivityViewModel;
import net.dorsatro.screen.login.LoginActivity;
import net.dorsatro.screen.splash.LauncherActivity;
import net.dorsatro.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch, login, home and logout. */
public class StartTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        startServer("/core.json");
    }

    private void ravi() {
        signIn("ravi", "pw1", "K7", "7", "31", "t-ravi");
    }

    @Test
    public void launchWithoutSessionShowsVersionThenLogin() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals("app version : 1.0", ((TextView) launcher.findViewById(R.id.txtVersion)).getText().toString());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(LoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchWithSessionLogsInAgainAndOpensHome() {
        ravi();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.log().contains("POST /VTSWebService/mobile/MobileService/UserLogin"));
    }

    @Test
    public void launchWithKeyButNoPasswordLogsOut() {
        ravi();
        Global.setPassword(null);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertNull(Global.getAuthKey());
        assertTrue(server.log().isEmpty());
    }

    private LoginActivity login(String id, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etLoginId)).setText(id);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void loginStoresSessionAndOpensHome() {
        LoginActivity activity = login("ravi", "pw1");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("K7", Global.getAuthKey());
        assertEquals("7", Global.getEntityId());
        assertEquals("ravi", Global.getLoginId());
        assertEquals("31", Global.getUserId());
        assertEquals("Bearer t-ravi", Global.getToken());
        assertEquals("SAP7", Global.getSapCode());
    }

    @Test
    public void loginRefusals() {
        LoginActivity wrong = login("ravi", "bad");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid Credentials", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wrong).getNextStartedActivity());

        LoginActivity old = login("old", "pw2");
        waitUntil(() -> old.getString(R.string.error_invalid_userid).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(old).getNextStartedActivity());

        LoginActivity noKey = login("nokey", "pw3");
        waitUntil(() -> "You are not authorised to view this app.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(noKey).getNextStartedActivity());
        assertNull(Global.getAuthKey());

        LoginActivity empty = login("", "pw1");
        assertEquals(empty.getString(R.string.error_field_required), ((EditText) empty.findViewById(R.id.etLoginId)).getError().toString());
    }

    private List<DataModel> table() {
        return AppSettings.getInstance().getData();
    }

    private DataModel row(String assetNo) {
        for (DataModel d : table()) {
            if (d.getAssetNo().equals(assetNo)) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void homeFillsVehicleTableAndRefreshes() {
        ravi();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> table().size() == 2);
        assertEquals(1, row("KA01A1").getVehicleStatus());
        assertEquals(4, row("KA01A2").getVehicleStatus());
        assertEquals("01-Dec-2026 11:30:00", row("KA01A2").getUpdatedOn());

        JsonObject added = new JsonObject();
        added.addProperty("entityId", "7");
        added.addProperty("assetNo", "KA01A3");
        added.addProperty("updatedOn", "02-Dec-26 08:00:00");
        added.addProperty("speed", "12");
        added.addProperty("consignor", "N/A");
        added.addProperty("runningStatus", "N/A");
        server.table("vehicles").add(added);
        shadowOf(home.get()).clickMenuItem(R.id.action_refresh);
        waitUntil(() -> table().size() == 3);
        assertEquals(3, row("KA01A3").getVehicleStatus());

        Global.setToken("Bearer expired");
        shadowOf(home.get()).clickMenuItem(R.id.action_refresh);
        MainActivityViewModel viewModel = new ViewModelProvider(home.get()).get(MainActivityViewModel.class);
        waitUntil(() -> "failed".equals(viewModel.birdsEyeViewResponse.getValue()));
        assertEquals(3, table().size());
    }

    private android.app.Dialog promptAfterVersionReply() {
        ravi();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityViewModel viewModel = new ViewModelProvider(home).get(MainActivityViewModel.class);
        waitUntil(() -> viewModel.versionResponse.getValue() != null);
        // the first screen may show its own progress dialog: only the prompt counts
        android.app.Dialog prompt = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof androidx.appcompat.app.AlertDialog) {
                prompt = dialog;
            }
        }
        return prompt;
    }

    @Test
    public void versionPromptOnlyWhenServerVersionDiffers() {
        assertNull(promptAfterVersionReply());
        server.set("appVersion", "2.0");
        assertTrue(promptAfterVersionReply().isShowing());
    }

    @Test
    public void logoutClearsSessionAndTables() {
        ravi();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> table().size() == 2);
        ListView nav = home.get().findViewById(R.id.navList);
        nav.performItemClick(null, nav.getCount() - 1, 0);
        assertNull(Global.getAuthKey());
        assertTrue(table().isEmpty());
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
