/*
 * Drives the ignition status list inside home through Robolectric. The screen is opened from the
 * navigation list, its rows are laid out by hand, and they are read back as a comma-joined id
 * string. The search query, the ignition-off checkbox and the asset type dialog are each applied
 * and undone in turn before a row opens the map. A second test cuts the network and checks that
 * the screen warns and sends no request.
 */
package net.dorsatro.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import net.dorsatro.R;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.screen.ignitionStatus.IgnitionMapActivity;
import net.dorsatro.screen.ignitionStatus.IgnitionStatusFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the ignition list. */
public class MapsIgnitionListTest extends MapsTestBase {

    /**
     * Set by each test's open call; text, rows and shown all read its view, so calling them
     * earlier fails in requireView.
     */
    private IgnitionStatusFragment screen;

    private TextView text(int id) {
        return screen.requireView().findViewById(id);
    }

    private RecyclerView rows() {
        return screen.requireView().findViewById(R.id.recyclerview);
    }

    /** The asset ids of the rows shown, in order. */
    private String shown() {
        RecyclerView list = rows();
        StringBuilder ids = new StringBuilder();
        // Only laid-out children are counted, so settle must run after each change to the rows;
        // three rows give "KA01A1,KA01A2,KB02C3", with no comma before the first.
        for (int i = 0; i < list.getChildCount(); i++) {
            ids.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(R.id.txtAssetNo)).getText());
        }
        return ids.toString();
    }

    /** The action bar's menu view, which holds home's options menu. */
    private static ActionMenuView actionMenu(View view) {
        // Searches the view tree depth first and returns the first ActionMenuView found, or null
        // when none lies below the view.
        if (view instanceof ActionMenuView) {
            return (ActionMenuView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ActionMenuView found = actionMenu(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void settle() {
        // Measures and lays out the list at 480 by 2000 pixels so the adapter binds the current
        // rows into child views that shown can read.
        rows().measure(0, 0);
        rows().layout(0, 0, 480, 2000);
    }

    @Test
    public void listFiltersRefreshesAndOpensTheMap() {
        MainActivity home = home();
        screen = open(home, "Ignition Status");
        // Three rows, two with ignition on and one off; the second row, KA01A2, is the one whose
        // status reads Ignition OFF.
        waitUntil(() -> rows().getAdapter().getItemCount() == 3);
        settle();
        assertEquals("KA01A1,KA01A2,KB02C3", shown());
        assertEquals("ALL", text(R.id.tv_title).getText().toString());
        assertEquals("2", text(R.id.tv_count_on).getText().toString());
        assertEquals("1", text(R.id.tv_count_off).getText().toString());
        TextView status = rows().getChildAt(1).findViewById(R.id.txtLastStatus);
        assertEquals("Ignition OFF", status.getText().toString());

        // The search field lives in home's action bar menu, not in the fragment, so it is found
        // from the window's decor view.
        SearchView search = (SearchView) actionMenu(home.getWindow().getDecorView()).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("ka01", false);
        settle();
        assertEquals("KA01A1,KA01A2", shown());
        // Clearing the query brings all three rows back, so the checkbox step starts from the full
        // list.
        search.setQuery("", false);

        ((CheckBox) screen.requireView().findViewById(R.id.checkbox_off)).setChecked(false);
        settle();
        // Unchecking the off box hides KA01A2, the one ignition-off asset, and the off count drops
        // to 0; the box is checked again so the type filter starts from every status.
        assertEquals("KA01A1,KB02C3", shown());
        assertEquals("0", text(R.id.tv_count_off).getText().toString());
        ((CheckBox) screen.requireView().findViewById(R.id.checkbox_off)).setChecked(true);

        // The floating button opens the type dialog; picking its third entry, Trailer, makes that
        // the title and leaves only KA01A2.
        screen.requireView().findViewById(R.id.fab).performClick();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Asset Type Filter", shadowOf(types).getTitle().toString());
        assertEquals(3, types.getListView().getAdapter().getCount());
        assertEquals("Trailer", types.getListView().getAdapter().getItem(2));
        shadowOf(types).clickOnItem(2);
        settle();
        assertEquals("Trailer", text(R.id.tv_title).getText().toString());
        assertEquals("KA01A2", shown());

        // Advancing the main looper by 61 seconds makes the screen ask the server again, so the
        // log then holds two getIgnitionStatus requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitUntil(() -> server.log().stream().filter(r -> r.contains("getIgnitionStatus")).count() == 2);

        // With the Trailer filter still on, row 0 is KA01A2, and tapping its card starts
        // IgnitionMapActivity with that asset number as ASSET_NO.
        rows().getChildAt(0).findViewById(R.id.cardView).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(IgnitionMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("KA01A2", map.getStringExtra("ASSET_NO"));
    }

    @Test
    public void offlineListWarns() {
        MainActivity home = home();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device counts as offline; opening the screen alone must
        // toast the warning and log no request.
        shadowOf(cm).setActiveNetworkInfo(null);
        screen = open(home, "Ignition Status");
        assertTrue(ShadowToast.showedToast(home.getString(R.string.warn_internet1)));
        assertTrue(server.log().stream().noneMatch(r -> r.contains("getIgnitionStatus")));
    }
}
