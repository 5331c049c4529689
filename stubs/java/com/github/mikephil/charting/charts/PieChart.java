// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by any registry here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/** A pie chart; a highlight's x is the slice index. */
public class PieChart extends Chart<PieData> {

    private int entryLabelColor = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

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

    /**
     * One slice per entry from the top clockwise, sized by its value, in the data set's colours
     * taken in turn, with the entry's label in the entry label colour on it.
     */
    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = getData().getDataSet();
        float total = 0f;
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        if (total <= 0f) {
            return;
        }
        // Unlike MPAndroidChart, whose pie by default cuts a hole of half the radius in its
        // centre, this stub fills every slice out to the rim.
        float radius = Math.min(getWidth(), getHeight()) * 0.45f;
        RectF oval = new RectF(getWidth() / 2f - radius, getHeight() / 2f - radius,
                getWidth() / 2f + radius, getHeight() / 2f + radius);
        List<Integer> colors = set.getColors();
        float[] sweeps = new float[set.getEntryCount()];
        float angle = -90f;
        for (int i = 0; i < sweeps.length; i++) {
            sweeps[i] = 360f * set.getEntryForIndex(i).getValue() / total;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(oval, angle, sweeps[i], true, paint);
            angle += sweeps[i];
        }
        paint.setColor(entryLabelColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10f * getResources().getDisplayMetrics().density);
        for (int i = 0; i < sweeps.length; i++) {
            double middle = Math.toRadians(angle + sweeps[i] / 2f);
            String label = set.getEntryForIndex(i).getLabel();
            if (sweeps[i] > 0f && label != null) {
                canvas.drawText(label, oval.centerX() + (float) Math.cos(middle) * radius * 0.6f,
                        oval.centerY() + (float) Math.sin(middle) * radius * 0.6f, paint);
            }
            angle += sweeps[i];
        }
    }
}
