// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by any registry here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    /** Whether half a bar width is added at both ends of the x axis so the outer bars fit. */
    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
    }

    public boolean isFitBarsEnabled() {
        return fitBars;
    }

    /** Groups the bars of the current data; see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (getData() == null) {
            throw new IllegalStateException("You need to set data for the chart before grouping bars.");
        }
        getData().groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    /**
     * Shadows and value labels are never drawn here, whatever the flags say, unlike
     * MPAndroidChart.
     */
    @Override
    protected void drawData(Canvas canvas) {
        drawXAxis(canvas, getData(), false);
        drawBars(canvas, getData());
    }
}
