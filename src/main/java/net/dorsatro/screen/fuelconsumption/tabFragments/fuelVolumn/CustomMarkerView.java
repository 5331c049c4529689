/*
 * Shows a popup for a highlighted fuel-volume chart point and places it on screen. refreshContent
 * saves the entry and highlight, then fills three labels: the raw y value, a smoothed value, and a
 * formatted time. The smoothed value and the time come from static lookups keyed by the entry's x,
 * on FuelChartActivity when pageType is "activity" and on FuelChartFragment otherwise. getOffset
 * reads the highlight saved by refreshContent, so refreshContent must run first. getOffset then
 * moves the tail image when the point sits near the right screen edge.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.fuelchart.FuelChartActivity;
import net.dorsatro.screen.fuelconsumption.fuelchart.FuelChartFragment;

/**
 * Custom implementation of the MarkerView.
 */
public class CustomMarkerView extends MarkerView {

    private final TextView tvRawVolume;
    private final TextView tvSmoothedVolume;
    private final TextView tvDateTime;

    private final int totalIndex;
    /**
     * Must not be null, because equals is called on it. Only the exact string "activity" selects
     * FuelChartActivity; every other value selects FuelChartFragment.
     */
    private final String pageType;

    private final Context context;

    private final AppCompatImageView tail;
    /**
     * The tail's left margin as set by the layout, read once here so getOffset can put it back
     * after shifting it.
     */
    private final int tailLeftMargin;

    private Entry entry;
    private Highlight highlight;

    public CustomMarkerView(Context context, int layoutResource, String pageType, int totalIndex) {
        super(context, layoutResource);

        this.context = context;
        this.pageType = pageType;

        tvRawVolume = findViewById(R.id.tvRawVolume);
        tvSmoothedVolume = findViewById(R.id.tvSmoothedVolume);
        tvDateTime = findViewById(R.id.tvDateTime);
        tail = findViewById(R.id.tail);
        // The tail's parent must be a LinearLayoutCompat, otherwise this cast throws
        // ClassCastException.
        tailLeftMargin = ((LinearLayoutCompat.LayoutParams) tail.getLayoutParams()).leftMargin;

        this.totalIndex = totalIndex;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        this.entry = e;
        this.highlight = highlight;

        // set the entry-value as the display text
        tvRawVolume.setText(String.format(Locale.getDefault(), "Raw Data : %.2f", e.getY()));
        // The smoothed value is not taken from the entry; it is looked up by the entry's x through
        // the same activity-or-fragment choice that convertTime uses.
        tvSmoothedVolume.setText(String.format(Locale.getDefault(), "Smoothed Data : %.2f", pageType.equals("activity") ? FuelChartActivity.getSmoothFuel(e.getX()) : FuelChartFragment.getSmoothFuel(e.getX())));
        // x is cut to an int before the timestamp lookup, so an x of 3.7 reads the timestamp for
        // 3.
        tvDateTime.setText(String.format(Locale.getDefault(), "Time : %s", convertTime((int) e.getX())));

        // The super call measures and lays out the marker with the new text, which gives getOffset
        // the width and height it uses.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {

        // When the space to the right of the entry is less than half the marker width,
        // the tail is shifted so it still points at the entry.
        float v = highlight.getXPx();

        // Half the marker width, rounded down by integer division. A 401 px marker gives 200, so
        // the offset below uses 400.
        int marginWidth = getWidth() / 2;

        LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) tail.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);

        // Example: display width 1080, marker width 400 (so 200 here), v = 900. Then 1080 - 923 =
        // 157, which is below 200, so the tail margin becomes 180 + 200 = 380.
        if ((displaymetrics.widthPixels - (v + 23)) < marginWidth) {
            layoutParams.leftMargin = ((int) (displaymetrics.widthPixels - v)) + marginWidth;
            tail.setLayoutParams(layoutParams);

            // Both branches return the same offset. It puts the marker's bottom-right corner at
            // the touched point, so the marker sits above and to the left of it.
            return new MPPointF(-(marginWidth * 2), -getHeight());
        } else {
            // The original margin is restored here so that a marker reused after a right-edge
            // shift does not keep the moved tail.
            layoutParams.leftMargin = tailLeftMargin;
            tail.setLayoutParams(layoutParams);
            return new MPPointF(-(marginWidth * 2), -getHeight());
        }
    }

    /**
     * The lookup gives seconds. Multiplying by 1000L makes the product a long in milliseconds,
     * which is then formatted in the default locale and time zone.
     */
    private String convertTime(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((pageType.equals("activity") ? FuelChartActivity.getTimeStampFuel(position) : FuelChartFragment.getTimeStampFuel(position)) * 1000L);
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        return formatter.format(calendar.getTime());
    }
}
