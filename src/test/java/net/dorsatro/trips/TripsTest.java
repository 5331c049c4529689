package net.dorsatro.trips;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import net.dorsatro.AppTest;
import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.utils.Global;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Signed in as the data file's user, with the home screen one tap away from each screen. */
public abstract class TripsTest extends AppTest {
    /**
     * The MainActivity from the latest open(); tests read its started intents.
     */
    protected MainActivity home;

    @Before
    public void setUpTrips() throws Exception {
        startServer("/trips.json");
        // The key K7 given here is the one the upload tests expect the server to accept.
        signIn("ravi", "pw1", "K7", "7", "31", "t-ravi");
        Global.setUserName("Ravi Transport");
        // Driver photos come from a host that is not on this machine: Glide gets no loader for
        // web addresses, so it shows the placeholders.
        Context context = RuntimeEnvironment.getApplication();
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, com.bumptech.glide.load.Options options) {
                        // Never called: handles() returns false, so Glide does not ask this loader
                        // for load data.
                        return null;
                    }

                    @Override
                    public boolean handles(GlideUrl url) {
                        return false;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    /** Opens home, waits for the vehicle table, then picks the screen from the drawer. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T open(String title) {
        // Each call builds a new home activity.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer is used only after the vehicle table has loaded its two entries.
        waitUntil(() -> AppSettings.getInstance().getData().size() == 2);
        ListView nav = home.findViewById(R.id.navList);
        // Taps every entry whose label equals the title; if none does, the wait below never
        // passes.
        for (int i = 0; i < nav.getCount(); i++) {
            if (title.equals(nav.getItemAtPosition(i))) {
                nav.performItemClick(null, i, 0);
            }
        }
        // Callers use the fragment's view, so the wait also needs that view created, not just the
        // fragment attached.
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null
                && home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView() != null);
        return (T) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Selects an item of the home action bar's menu, the way a tap does. */
    protected MenuItem menu(int id) {
        Toolbar bar = home.findViewById(androidx.appcompat.R.id.action_bar);
        // The menu may be inflated after the activity is set up, so the item is waited for.
        waitUntil(() -> bar.getMenu().findItem(id) != null);
        MenuItem item = bar.getMenu().findItem(id);
        // Calls the activity's menu handler directly with the options-panel feature, as a tap on
        // the item would.
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        return item;
    }

    /** Taps the search item and types the query. */
    protected void search(String query) {
        MenuItem item = menu(R.id.action_search);
        ((SearchView) item.getActionView()).setQuery(query, false);
    }

    /** The row view at a position of a list, after layout. */
    protected static View row(RecyclerView list, int position) {
        // A position has no view holder until it is laid out and on screen; scroll far positions
        // into view first.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
