// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by any registry here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Base of all charts: holds the data, the highlighted value, the marker and the components. It
 * draws the no-data text when there is no data; otherwise the data (each kind of chart its own
 * way) and the marker for the highlighted value.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    private Highlight[] highlighted;
    private OnChartValueSelectedListener selectionListener;
    private MarkerView marker;
    private boolean drawMarkers = true;
    private String noDataText = "No chart data available.";
    private float extraBottomOffset;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    /** The data last given to setData, or null after clear(). */
    public T getData() {
        return data;
    }

    /** Drops the data and the highlight. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** Highlights a value (or clears the highlight with null) without calling the listener. */
    public void highlightValue(Highlight highlight) {
        highlightValue(highlight, false);
    }

    /**
     * Highlights the entry the highlight points at; null, or a highlight that matches no entry,
     * clears the highlight. With callListener, the selection listener then gets onValueSelected
     * with the entry, or onNothingSelected.
     */
    public void highlightValue(Highlight highlight, boolean callListener) {
        Entry entry = null;
        if (highlight != null && data != null) {
            entry = data.getEntryForHighlight(highlight);
        }
        highlighted = entry == null ? null : new Highlight[]{highlight};
        if (callListener && selectionListener != null) {
            if (entry == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, highlight);
            }
        }
        invalidate();
    }

    /** The current highlights, or null when nothing is highlighted. */
    public Highlight[] getHighlighted() {
        return highlighted;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setDrawMarkers(boolean enabled) {
        this.drawMarkers = enabled;
    }

    public boolean isDrawMarkersEnabled() {
        return drawMarkers;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Stored only: layout ignores it in this stub.
     */
    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
    }

    public float getExtraBottomOffset() {
        return extraBottomOffset;
    }

    /** No animation here: the chart is simply redrawn. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** No animation here: the chart is simply redrawn. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Call after changing the data object in place. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            return;
        }
        // The legend and description are never drawn in this stub, unlike MPAndroidChart.
        drawData(canvas);
        if (marker == null || !drawMarkers || highlighted == null) {
            return;
        }
        for (Highlight h : highlighted) {
            Entry e = data.getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            // Places the marker by the value's share of the whole view's size, not at the plotted
            // point as MPAndroidChart does.
            float px = getWidth() * fraction(e.getX(), data.getXMin(), data.getXMax());
            float py = getHeight() * (1f - fraction(e.getY(), data.getYMin(), data.getYMax()));
            h.setXPx(px);
            marker.refreshContent(e, h);
            marker.measureAndLayout();
            MPPointF offset = marker.getOffset();
            marker.draw(canvas, px + offset.x, py + offset.y);
        }
    }

    /** Draws the data, which is not null. */
    protected abstract void drawData(Canvas canvas);

    /** Position of value within [min, max] as 0..1; 0.5 when the range is empty. */
    protected static float fraction(float value, float min, float max) {
        return max > min ? (value - min) / (max - min) : 0.5f;
    }
}
