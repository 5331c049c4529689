package net.dorsatro.screen.video;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import net.dorsatro.R;

/**
 * Hosts the screen the "launcher" extra names: "StreamStatusFragment" (with ASSET_NO, DEVICE_ID)
 * shows the device's video health, "LiveStreamFragment" (with channelId, deviceId) plays a
 * channel's live video. The extras become the fragment's arguments.
 */
public class StreamingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        // getExtras is null when the intent has none; an empty bundle makes both checks fail and
        // no fragment is added.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        Fragment fragment = null;
        if ("StreamStatusFragment".equals(extras.getString("launcher"))) {
            fragment = new StreamStatusFragment();
        } else if ("LiveStreamFragment".equals(extras.getString("launcher"))) {
            fragment = new LiveStreamFragment();
        }
        // On recreation the FragmentManager restores the fragment itself, so it is added only on
        // first creation.
        if (savedInstanceState == null && fragment != null) {
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }
}
