package net.dorsatro.fuel;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.dorsatro.AppTest;
import net.dorsatro.R;
import net.dorsatro.screen.home.MainActivity;

import org.robolectric.Robolectric;

/** The fuel screens' tests: the app's start signed in, then its "Fuel Service" entry. */
public abstract class FuelTest extends AppTest {
    /**
     * Set by openFuelService and read by every helper below.
     */
    protected MainActivity activity;

    /**
     * Starts the server on /fuel.json and signs in ravi. With "pw1" the automatic fuel login
     * succeeds, while "not-fuel" ends on the fuel login screen.
     */
    protected void ravi(String password) throws Exception {
        startServer("/fuel.json");
        signIn("ravi", password, "K7", "7", "31", "t-ravi");
    }

    /** Opens MainActivity and its "Fuel Service" entry from the navigation list. */
    protected MainActivity openFuelService() {
        // Every navigation item titled "Fuel Service" is clicked. The view argument is null and
        // the id is the position.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView nav = activity.findViewById(R.id.navList);
        for (int i = 0; i < nav.getCount(); i++) {
            if ("Fuel Service".equals(nav.getItemAtPosition(i))) {
                nav.performItemClick(null, i, i);
            }
        }
        idle();
        return activity;
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected Fragment tab() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fuelFragmentContainer);
    }

    /** Runs the looper and lays the window out, so lists show their rows. */
    protected void idle() {
        // The condition is already true, so this call only runs the looper's pending tasks: once
        // before layout and once after, for work the layout posted.
        waitUntil(() -> true);
        View root = activity.getWindow().getDecorView();
        // The fixed 1080x4000 window is tall enough for a RecyclerView to bind every row, because
        // rows() sees only bound children.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        waitUntil(() -> true);
    }

    protected void await(java.util.function.BooleanSupplier condition) {
        waitUntil(() -> {
            idle();
            return condition.getAsBoolean();
        });
    }

    /**
     * Depth-first with a parent before its children and children in index order, so text() returns
     * the first match in that order.
     */
    protected static List<View> views(View root, Predicate<View> filter) {
        List<View> found = new ArrayList<>();
        if (filter.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), filter));
            }
        }
        return found;
    }

    /** The shown view (of the current screen) with this text, or null. */
    protected View text(String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The shown view under root with this text, or null. */
    protected static View text(View root, String text) {
        // isShown skips views under a hidden parent, which is why a collapsed group's vehicles are
        // not found. contentEquals compares any CharSequence, including spanned text.
        List<View> found = views(root,
                v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
        return found.isEmpty() ? null : found.get(0);
    }

    protected CheckBox box(String name) {
        // Throws ClassCastException if the first shown match is not a CheckBox.
        return (CheckBox) text(name);
    }

    /**
     * Sets the text directly, bypassing the pickers. Empty strings stand for an unset date.
     */
    protected void dates(String from, String to) {
        ((EditText) activity.findViewById(R.id.txtFromDate)).setText(from);
        ((EditText) activity.findViewById(R.id.txtToDate)).setText(to);
    }

    /** Taps a bottom-bar item. */
    protected void tapTab(String name) {
        ((View) text(name).getParent()).performClick();
        // The label's parent takes the click, and text(name) must find a shown label. The layout
        // afterwards lets the new tab's views be found.
        idle();
    }

    /** Ticks the root group and picks a range holding the data file's day. */
    protected void allVehiclesOnDataDay() {
        await(() -> box("Ravi Fleet") != null);
        box("Ravi Fleet").performClick();
        idle();
        // Calendar months are zero-based, so the constants are used. The range runs from 29
        // November to 3 December 2026.
        pick(R.id.txtFromDate, 2026, java.util.Calendar.NOVEMBER, 29);
        pick(R.id.txtToDate, 2026, java.util.Calendar.DECEMBER, 3);
    }

    /** Picks a day in the field's date picker, then the time picker's (current) time. */
    protected void pick(int field, int year, int month, int day) {
        // The date picker is found under tag "date", and after its OK the time picker under
        // "time". Both live in the platform fragment manager, not the support one.
        activity.findViewById(field).performClick();
        idle();
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog date =
                (com.wdullaer.materialdatetimepicker.date.DatePickerDialog) activity.getFragmentManager().findFragmentByTag("date");
        // Selects the day as a tap on it would. The time picker keeps its current time.
        date.onDayOfMonthSelected(year, month, day);
        date.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
        android.app.DialogFragment time = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("time");
        time.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
    }

    /** The rows of the tab's list, top to bottom. */
    protected List<View> rows() {
        // Only attached children are listed. Rows outside the laid-out height would be missing.
        androidx.recyclerview.widget.RecyclerView list = tab().getView().findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    protected static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Epoch seconds in the device's zone, as the screens show them. */
    protected static String at(long seconds, String pattern) {
        // Date takes milliseconds, and 1000L keeps the product in long. For example, 1796113200 s
        // becomes 1796113200000 ms.
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date(seconds * 1000L));
    }
}
