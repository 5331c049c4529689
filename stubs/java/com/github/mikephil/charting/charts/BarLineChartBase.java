// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by any registry here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** A chart with x and y axes. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawGridBackground;
    private boolean pinchZoom;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private int maxVisibleValueCount = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF plot = new RectF();
    private final RectF bar = new RectF();
    private float xLow, xHigh, yLow, yHigh;
    private boolean horizontal;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Stored only: this stub draws no grid background, unlike MPAndroidChart.
     */
    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public boolean isDrawGridBackgroundEnabled() {
        return drawGridBackground;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    /** The widest x range shown at once; wider data scrolls. */
    public void setVisibleXRangeMaximum(float range) {
        this.visibleXRangeMaximum = range;
    }

    public float getVisibleXRangeMaximum() {
        return visibleXRangeMaximum;
    }

    /** Above this many visible entries, value labels are not drawn. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public int getMaxVisibleCount() {
        return maxVisibleValueCount;
    }

    /**
     * Fits the data's x range into the view, half a bar wider at each end with bars, and draws the
     * x labels in a band kept below the plot (left of it on a horizontal chart).
     */
    protected void drawXAxis(Canvas canvas, BarData bars, boolean horizontal) {
        this.horizontal = horizontal;
        // Always padded here, unlike MPAndroidChart, which pads by half a bar only when fitBars is
        // set.
        float pad = bars == null ? 0f : bars.getBarWidth() / 2f;
        xLow = data.getXMin() - pad;
        xHigh = data.getXMax() + pad;
        paint.setTextSize(10f * getResources().getDisplayMetrics().density);
        IndexAxisValueFormatter labels = getXAxis().getValueFormatter();
        float band = labels == null || !getXAxis().isDrawLabelsEnabled() ? 0f
                : horizontal ? getWidth() / 4f : paint.getTextSize() * 1.5f;
        plot.set(horizontal ? band : 0f, paint.getTextSize() / 2f, getWidth(), getHeight() - (horizontal ? 0f : band));
        float slot = (horizontal ? plot.height() : plot.width()) / Math.max(xHigh - xLow, 1f);
        if (band == 0f || slot < paint.getTextSize()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(horizontal ? Paint.Align.RIGHT : Paint.Align.CENTER);
        for (int x = (int) Math.ceil(xLow); x <= xHigh; x++) {
            String label = labels.getFormattedValue(x);
            if (paint.measureText(label) > (horizontal ? band : slot)) {
                continue;
            }
            map(x, x, 0f, 0f, bar);
            if (horizontal) {
                canvas.drawText(label, band - 4f, bar.top + paint.getTextSize() / 3f, paint);
            } else {
                float half = paint.measureText(label) / 2f;
                canvas.drawText(label, Math.max(half, Math.min(getWidth() - half, bar.left)),
                        getHeight() - paint.getTextSize() / 3f, paint);
            }
        }
    }

    /**
     * One bar per entry, from zero to its value, in its data set's colours taken in turn; y runs
     * from the bars' minimum to their maximum, taking in zero.
     */
    protected void drawBars(Canvas canvas, BarData bars) {
        float half = bars.getBarWidth() / 2f;
        // The y range ignores the axes' settings here, unlike MPAndroidChart, which takes it from
        // the left and right axes.
        yLow = Math.min(0f, bars.getYMin());
        yHigh = Math.max(0f, bars.getYMax());
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : bars.getDataSets()) {
            if (set == null) {
                continue;
            }
            List<Integer> colors = set.getColors();
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                paint.setColor(colors.isEmpty() ? Color.BLACK : colors.get(i % colors.size()));
                map(e.getX() - half, e.getX() + half, Math.min(0f, e.getY()), Math.max(0f, e.getY()), bar);
                canvas.drawRect(bar, paint);
            }
        }
    }

    /**
     * Each data set as a polyline in its colour, with its circles when they are on; y runs from
     * the lines' minimum to their maximum.
     */
    protected void drawLines(Canvas canvas, LineData lines) {
        yLow = lines.getYMin();
        yHigh = lines.getYMax();
        float density = getResources().getDisplayMetrics().density;
        for (ILineDataSet s : lines.getDataSets()) {
            if (s == null) {
                continue;
            }
            LineDataSet set = (LineDataSet) s;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                map(e.getX(), e.getX(), e.getY(), e.getY(), bar);
                if (i == 0) {
                    path.moveTo(bar.left, bar.top);
                } else {
                    path.lineTo(bar.left, bar.top);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            for (int i = 0; set.isDrawCirclesEnabled() && i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                map(e.getX(), e.getX(), e.getY(), e.getY(), bar);
                canvas.drawCircle(bar.left, bar.top, set.getCircleRadius() * density, paint);
            }
        }
    }

    /** The plot's rectangle for x from x1 to x2 and y from y1 to y2; x runs upwards on a horizontal chart. */
    private void map(float x1, float x2, float y1, float y2, RectF out) {
        float ax = fraction(x1, xLow, xHigh), bx = fraction(x2, xLow, xHigh);
        float ay = fraction(y1, yLow, yHigh), by = fraction(y2, yLow, yHigh);
        if (horizontal) {
            out.set(plot.left + plot.width() * ay, plot.bottom - plot.height() * bx,
                    plot.left + plot.width() * by, plot.bottom - plot.height() * ax);
        } else {
            out.set(plot.left + plot.width() * ax, plot.bottom - plot.height() * by,
                    plot.left + plot.width() * bx, plot.bottom - plot.height() * ay);
        }
    }
}
