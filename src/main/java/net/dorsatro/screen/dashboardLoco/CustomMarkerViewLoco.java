/*
 * Chart marker popup that shows the daily summary behind the highlighted chart entry. The entry's
 * x value is used as an index into dailySummaryList, so x values must be 0-based positions in that
 * list. refreshContent saves the entry and fills the distance, moving-hours and violation texts.
 * getOffset reads the saved entry, so it depends on refreshContent having run first. It places the
 * popup so that its bottom-right corner sits at the point, and moves the tail view when the entry
 * is near the right edge of the screen.
 */
package net.dorsatro.screen.dashboardLoco;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.screen.dashboardLoco.models.DailySummaryModel;

public class CustomMarkerViewLoco extends MarkerView {

    private final TextView tvDistance;
    private final TextView tvMovingHrs;
    private final TextView tvViolation;
    private final AppCompatImageView tail;

    /**
     * Null until the first refreshContent call. getOffset dereferences it without a check.
     */
    private Entry entry;
    private final Context context;
    /**
     * Held by reference, not copied. Changes made to the list elsewhere show up in later popups.
     */
    private final List<DailySummaryModel> dailySummaryList;


    public CustomMarkerViewLoco(Context context, int layoutResource, List<DailySummaryModel> dailySummaryList) {
        super(context, layoutResource);
        tvDistance = findViewById(R.id.tvDistance);
        tvMovingHrs = findViewById(R.id.tvMovingHrs);
        tvViolation = findViewById(R.id.tvViolation);
        tail = findViewById(R.id.tail);
        this.context = context;
        this.dailySummaryList = dailySummaryList;
    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        this.entry = e;
        // The cast truncates, so x = 2.7 reads index 2. An x below 0 or at or past the list size
        // throws IndexOutOfBoundsException.
        DailySummaryModel dailySummaryModel = dailySummaryList.get((int) e.getX());
        System.out.println("model : " + dailySummaryModel);
        // Locale.getDefault() can use a comma, so 12.345 km shows as "12,35" in some locales. The
        // %d specifiers below need getMove_hr and getViolations to return integer types, or
        // String.format throws.
        tvDistance.setText(String.format(Locale.getDefault(), "Distance     : %.2f Km.", dailySummaryModel.getDistance_km()));
        tvMovingHrs.setText(String.format(Locale.getDefault(), "Moving Hr.  : %d Hrs", dailySummaryModel.getMove_hr()));
        tvViolation.setText(String.format(Locale.getDefault(), "Violation   : %d Count", dailySummaryModel.getViolations()));
    }

    @Override
    public MPPointF getOffset() {
        float x = entry.getX();
        // markerWidth holds half the view width, so -(markerWidth * 2) on return is the full
        // width. With a view 300 px wide, markerWidth is 150 and the x offset is -300.
        int markerWidth = getWidth() / 2;
        int markerHeight = getHeight();

        // The cast assumes the tail sits inside a LinearLayoutCompat. Any other parent's params
        // type throws ClassCastException.
        LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) tail.getLayoutParams();

        layoutParams.gravity = Gravity.BOTTOM;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // space left to the right of the entry
        float rightPadding = 23 + x;
        // Example: a screen 1080 px wide with x = 1000 gives rightPadding 1023 and max 57. With
        // markerWidth 150, 57 < 150, so the tail branch runs and leftMargin = (1080 - 1000) + 150
        // = 230.
        float max = displayMetrics.widthPixels - rightPadding;
        if (max < markerWidth) {

            // shift the tail when the marker would run past the screen edge
            layoutParams.leftMargin = (int) (displayMetrics.widthPixels - x) + markerWidth;
            tail.setLayoutParams(layoutParams);
            // Both branches return the same offset. Only the tail's margin differs between them.
            return new MPPointF(-(markerWidth * 2), -markerHeight);
        } else {
            return new MPPointF(-(markerWidth * 2), -markerHeight);
        }
    }
}
