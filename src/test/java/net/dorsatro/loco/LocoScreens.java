/*
 * Base for loco screen tests. Before each test it starts the fake server from /loco.json, and it
 * opens screens by clicking the matching entry in the home activity's navigation list. The home
 * controller is kept in a field, created on the first open() and reused afterwards, so a test that
 * needs a fresh activity sets it to null first. Static helpers find dialogs and list rows, idling
 * the main looper where views are bound later.
 */
package net.dorsatro.loco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import net.dorsatro.AppTest;
import net.dorsatro.R;
import net.dorsatro.screen.home.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Opens the home screen and one of its screens through the navigation list, as a user would. */
abstract class LocoScreens extends AppTest {
    /**
     * Null until startHome() or open() runs; resetting it to null makes the next open() build a
     * new activity.
     */
    ActivityController<MainActivity> home;

    @Before
    public void startLocoServer() throws Exception {
        startServer("/loco.json");
    }

    void ravi() {
        signIn("ravi", "pw1", "K7", "7", "31", "t-ravi");
    }

    MainActivity startHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        return home.get();
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T open(String title) {
        if (home == null) {
            startHome();
        }
        // The first navigation entry already shows when home opens, so a matching title returns
        // the current fragment without clicking.
        if (title.equals(home.get().getTitle().toString())) {
            // already showing: the first entry opens with the home screen
            return (T) home.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        ListView nav = home.get().findViewById(R.id.navList);
        for (int i = 0; i < nav.getCount(); i++) {
            // Compares against the list item objects, so items must be the title strings
            // themselves; every match is clicked, so a duplicate title would be clicked twice.
            if (title.equals(nav.getItemAtPosition(i))) {
                // Passes no view and an id of 0, so only the position identifies the entry.
                nav.performItemClick(null, i, 0);
            }
        }
        // Idling runs the fragment transaction, so the container holds the new fragment when it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) home.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, connectivity checks report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Matches the part anywhere in a log line, so for example "dailysummaryloco" is also counted
     * inside longer paths that contain it.
     */
    long requests(String pathPart) {
        return server.log().stream().filter(l -> l.contains(pathPart)).count();
    }

    static Dialog latestDialog() {
        // Robolectric's most recently created dialog; it can be one already dismissed, or null if
        // none was shown.
        return ShadowDialog.getLatestDialog();
    }

    static <V extends View> V in(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /** The text of a view in row position of the list. */
    static String row(androidx.recyclerview.widget.RecyclerView list, int position, int id) {
        // Idling lets the RecyclerView bind its holders; a position that is not laid out gives a
        // null holder, and this line then throws.
        shadowOf(Looper.getMainLooper()).idle();
        return ((android.widget.TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
