// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by any registry here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

/** Bars and lines in one chart. */
public class CombinedChart extends BarLineChartBase<CombinedData> {

    private boolean drawBarShadow;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored only: no shadow is drawn, unlike MPAndroidChart.
     */
    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    /** The bars, then the lines over them, in one fit of all the data. */
    @Override
    protected void drawData(Canvas canvas) {
        drawXAxis(canvas, getData().getBarData(), false);
        if (getData().getBarData() != null) {
            drawBars(canvas, getData().getBarData());
        }
        if (getData().getLineData() != null) {
            drawLines(canvas, getData().getLineData());
        }
    }
}
