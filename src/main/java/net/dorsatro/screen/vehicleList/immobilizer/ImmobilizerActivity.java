/*
 * Drives the screen as a chain of callbacks. onCreate logs in with the stored credentials, and the
 * login observer keeps the key and asks for the device's state. The state observer writes that
 * state into tvStatus. Each button sends a command, and a successful command triggers a fresh
 * state request. Every step after the login needs its key.
 */
package net.dorsatro.screen.vehicleList.immobilizer;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.Collections;

import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DataModel;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

/**
 * Immobilizer of one vehicle (extra "VEHICLE", its asset no): logs in to the map server, shows
 * the device's state and sends the immobilize / restore command.
 */
public class ImmobilizerActivity extends AppCompatActivity {
    /** Command texts the map server takes for the device's relay. */
    public static final String IMMOBILIZE_COMMAND = "IMMOBILIZE";
    public static final String RESTORE_COMMAND = "RESTORE";

    private CommandViewModel commandViewModel;
    private String device;
    /**
     * The login key stays null until a login reply with status 0 arrives, and send checks for it.
     */
    private String auth;
    private TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immobilizer);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String vehicle = getIntent().getStringExtra("VEHICLE");
        DataModel dataModel = AppSettings.getInstance().getDataDao().findByAssetNo(vehicle);
        // Commands and state lookups use the device id from the local table, not the asset number
        // shown on screen.
        device = dataModel.getDeviceId();
        ((TextView) findViewById(R.id.tvVehicle)).setText(vehicle);
        tvStatus = findViewById(R.id.tvStatus);

        commandViewModel = new ViewModelProvider(this).get(CommandViewModel.class);
        // Observers are registered before the login request goes out. The retained view model may
        // still hold a value from before a recreation, and LiveData hands that value to a new
        // observer at once.
        commandViewModel.authResponse.observe(this, authResponse -> {
            if (authResponse != null && authResponse.getStatus() == 0) {
                auth = authResponse.getResult().getAuth();
                commandViewModel.getImmobilizerStatus(auth, Collections.singletonList(device));
            } else {
                Toast.makeText(this, "Authentication Failed", Toast.LENGTH_SHORT).show();
            }
        });
        commandViewModel.statusResponse.observe(this, status -> {
            // Looks the state up by device id; a null map from a failed call and a device missing
            // from the reply both show the not-available text.
            if (status != null && status.get(device) != null) {
                tvStatus.setText(status.get(device));
            } else {
                tvStatus.setText(R.string.msg_not_available);
            }
        });
        commandViewModel.deviceOfResponse.observe(this, response -> {
            if (response != null && response.getStatus() == 1) {
                Toast.makeText(this, "Command sent", Toast.LENGTH_SHORT).show();
                // Reads the state again so tvStatus reflects the command just stored.
                commandViewModel.getImmobilizerStatus(auth, Collections.singletonList(device));
            } else {
                Toast.makeText(this, "Command failed", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.btnImmobilize).setOnClickListener(v -> send(IMMOBILIZE_COMMAND));
        findViewById(R.id.btnRestore).setOnClickListener(v -> send(RESTORE_COMMAND));

        // No login is tried while offline. auth then stays null, so later button taps show the
        // login failure message until the screen is opened again.
        if (InternetConnectivity.isConnectedFast(this)) {
            commandViewModel.authenticate(new AuthRequestBody(Global.getLoginId(), Global.getPassword()));
        } else {
            Toast.makeText(this, R.string.warn_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the connection first, then the login key, then sends; a tap made before the login
     * reply arrives is refused like a failed login.
     */
    private void send(String command) {
        if (!InternetConnectivity.isConnectedFast(this)) {
            Toast.makeText(this, R.string.warn_internet, Toast.LENGTH_SHORT).show();
        } else if (auth == null) {
            Toast.makeText(this, "Authentication Failed", Toast.LENGTH_SHORT).show();
        } else {
            commandViewModel.saveDeviceOff(auth, new CommandRequestBody(command, "Custom", device));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
