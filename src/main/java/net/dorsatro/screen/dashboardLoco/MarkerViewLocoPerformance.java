/*
 * Chart marker popup for locomotive performance, positioned the same way as CustomMarkerViewLoco.
 * The highlighted entry's x value indexes summaryLocoModels. refreshContent saves the entry and
 * shows the over-speed, acceleration and deceleration counts and the km run for that model.
 * getOffset uses the saved entry to place the popup above and to the left of the point, and moves
 * the tail near the right screen edge. Because getOffset reads the saved entry, it needs
 * refreshContent to have run first.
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
import net.dorsatro.screen.dashboardLoco.models.SummaryLocoModel;

public class MarkerViewLocoPerformance extends MarkerView {

    private final TextView tvOverSpeed;
    private final TextView tvAcceleration;
    private final TextView tvDeacceleration;
    private final TextView tvKmRun;
    private final AppCompatImageView tail;

    /**
     * Null until refreshContent first runs. getOffset dereferences it without a check.
     */
    private Entry entry;
    private final Context context;
    /**
     * Held by reference. Its order must match the entry x values used by the chart.
     */
    private final List<SummaryLocoModel> summaryLocoModels;


    public MarkerViewLocoPerformance(Context context, int layoutResource, List<SummaryLocoModel> summaryLocoModels) {
        super(context, layoutResource);
        tvOverSpeed = findViewById(R.id.tvOverSpeed);
        tvAcceleration = findViewById(R.id.tvAcceleration);
        tvDeacceleration = findViewById(R.id.tvDeacceleration);
        tvKmRun = findViewById(R.id.tvKmRun);
        tail = findViewById(R.id.tail);
        this.context = context;
        this.summaryLocoModels = summaryLocoModels;
    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        this.entry = e;
        // The cast truncates, so x = 4.9 reads index 4. An x outside 0 to size - 1 throws
        // IndexOutOfBoundsException.
        SummaryLocoModel summaryLocoModel = summaryLocoModels.get((int) e.getX());
        System.out.println("model : " + summaryLocoModel);
        // The %d specifiers need getOsa, getAccl and getDaccl to return integer types, and %.2f
        // needs a floating getKm_run, or String.format throws.
        tvOverSpeed.setText(String.format(Locale.getDefault(), "Over Speed        : %d", summaryLocoModel.getOsa()));
        tvAcceleration.setText(String.format(Locale.getDefault(), "Acceleration      : %d", summaryLocoModel.getAccl()));
        tvDeacceleration.setText(String.format(Locale.getDefault(), "Deacceleration  : %d", summaryLocoModel.getDaccl()));
        tvKmRun.setText(String.format(Locale.getDefault(), "Km/Run              : %.2fKm", summaryLocoModel.getKm_run()));
    }

    @Override
    public MPPointF getOffset() {
        float x = entry.getX();
        // Half the view width. Doubling it on return gives the full width, so the popup's right
        // edge lands on the point.
        int markerWidth = getWidth() / 2;
        int markerHeight = getHeight();

        // The cast assumes the tail's parent is a LinearLayoutCompat. Any other parent's params
        // type throws ClassCastException.
        LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) tail.getLayoutParams();

        layoutParams.gravity = Gravity.BOTTOM;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // space left to the right of the entry
        float rightPadding = 23 + x;
        // Example: a screen 720 px wide with x = 650 gives rightPadding 673 and max 47. With a
        // view 200 px wide, markerWidth is 100, so 47 < 100.
        float max = displayMetrics.widthPixels - rightPadding;
        if (max < markerWidth) {

            // shift the tail when the marker would run past the screen edge
            layoutParams.leftMargin = (int) (displayMetrics.widthPixels - x) + markerWidth;
            tail.setLayoutParams(layoutParams);
            return new MPPointF(-(markerWidth * 2), -markerHeight);
        } else {
            // Same offset as the other branch, (-200, -height) in the example. Only the tail
            // margin differs between the two branches.
            return new MPPointF(-(markerWidth * 2), -markerHeight);
        }
    }
}
