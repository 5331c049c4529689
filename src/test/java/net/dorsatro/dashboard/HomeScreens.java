/*
 * Gives this area's tests a stored session for lee, a home activity, and ways to pick a navigation
 * entry by its title and to read back the fragment it shows.
 */
package net.dorsatro.dashboard;

import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import net.dorsatro.AppTest;
import net.dorsatro.R;
import net.dorsatro.screen.home.MainActivity;

import org.robolectric.Robolectric;

/** The home screen of this area's tests, loaded from dashboard.json, and its navigation. */
abstract class HomeScreens extends AppTest {

    void lee() {
        signIn("lee", "pw1", "K7", "7", "41", "t-lee");
    }

    MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the navigation entry with this title. */
    static void open(MainActivity activity, String title) {
        ListView nav = activity.findViewById(R.id.navList);
        ListAdapter adapter = nav.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Entries are compared as whole strings with the adapter's items; a title that is not
            // there fails the test.
            if (title.equals(adapter.getItem(i))) {
                nav.performItemClick(null, i, i);
                // The always-true condition just idles the main looper once, so the fragment
                // switch is carried out.
                waitUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
