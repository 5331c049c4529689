// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by any registry here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

/** A pie chart; a highlight's x is the slice index. */
public class PieChart extends Chart<PieData> {

    private int entryLabelColor = Color.WHITE;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    public int getEntryLabelColor() {
        return entryLabelColor;
    }
}
