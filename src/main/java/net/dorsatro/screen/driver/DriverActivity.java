package net.dorsatro.screen.driver;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import net.dorsatro.R;

/**
 * Hosts one driver screen, chosen by the "ACTION" extra: 2 shows a driver's details, 1 (new) and 3
 * (edit) the profile form. The extras become the fragment's arguments.
 */
public class DriverActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        // First creation only. After a recreate the fragment manager restores the existing
        // fragment, so it is kept.
        if (savedInstanceState == null) {
            // Defaults to 1, so without an ACTION extra the new-driver form opens.
            int action = getIntent().getIntExtra("ACTION", 1);
            // Any value other than 2 opens the profile form, including unknown values.
            Fragment fragment = action == 2 ? new DriverDetailsFragment() : new DriverProfileFragment();
            // With no extras, getExtras returns null and the fragment gets no arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
