package net.dorsatro.screen.livetracking;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.dorsatro.R;

/**
 * Minimal host for live tracking, taking the extras PAGE_TYPE, ASSET_NO and DEVICE_ID; the vehicles
 * area puts LiveTrackingFragment in its fragment_container.
 */
public class LiveTrackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        setTitle(getIntent().getStringExtra("ASSET_NO"));
    }
}
