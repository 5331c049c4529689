package net.dorsatro.screen.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.dorsatro.R;

/**
 * Opened with "launcher" = "StreamStatusFragment" (and ASSET_NO, DEVICE_ID) it shows the device's
 * video health; otherwise it names the channel and device whose live video was asked for (the
 * player itself is not part of this build).
 */
public class StreamingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if ("StreamStatusFragment".equals(extras.getString("launcher"))) {
            if (savedInstanceState == null) {
                StreamStatusFragment fragment = new StreamStatusFragment();
                fragment.setArguments(extras);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            }
        } else {
            TextView info = findViewById(R.id.txtHostInfo);
            info.setVisibility(View.VISIBLE);
            info.setText(getString(R.string.lbl_stream_channel, extras.getString("channelId"), extras.getString("deviceId")));
        }
    }
}
