package net.dorsatro.maps;

import android.app.Activity;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import net.dorsatro.AppTest;
import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.utils.Global;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Signed in as the data file's user, on the osmdroid maps, with home's vehicle table loaded. */
abstract class MapsTestBase extends AppTest {

    @Before
    public void setUpSession() throws Exception {
        startServer("/maps.json");
        signIn("ravi", "pw1", "K7", "7", "31", "t-ravi");
        Global.setGoogleMapSubscribed(false);
    }

    MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup only starts loading the vehicles; returning before the table holds all three lets
        // a test read a partly filled home.
        waitUntil(() -> AppSettings.getInstance().getData().size() == 3);
        return home;
    }

    /** Opens a screen from home's navigation list, as a tap on its entry does. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(MainActivity home, String title) {
        ListView nav = home.findViewById(R.id.navList);
        for (int i = 0; i < nav.getCount(); i++) {
            if (title.equals(nav.getItemAtPosition(i))) {
                nav.performItemClick(null, i, i);
                // The condition is always true, so this only gives the work the click queued a
                // turn to run before the container is read.
                waitUntil(() -> true);
                return (T) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            }
        }
        // Fails loudly rather than returning null, so a renamed entry shows up here.
        throw new AssertionError("no navigation entry " + title);
    }

    /** The picker dialog (wdullaer 3.x, on the platform FragmentManager) a tap has just shown. */
    @SuppressWarnings("unchecked")
    static <T> T picker(Activity activity, String tag) {
        // Showing a dialog fragment commits its transaction later, and the tag lookup returns null
        // until that commit has run.
        activity.getFragmentManager().executePendingTransactions();
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }
}
