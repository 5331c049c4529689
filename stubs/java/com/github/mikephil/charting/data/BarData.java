// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by any registry here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    /** Bar width in x-axis units. */
    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /** Width of one group: every set's bar plus its bar space, plus the group space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return nonNullSetCount() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * Places the i-th entries of all sets side by side as group i, moving their x values: group i
     * starts at fromX + i * groupWidth, with half the group space before and after it and half the
     * bar space on each side of every bar. Needs at least two data sets.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (nonNullSetCount() < 2) {
            throw new IllegalStateException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
        }
        int maxEntries = 0;
        for (IBarDataSet set : dataSets) {
            if (set != null) {
                maxEntries = Math.max(maxEntries, set.getEntryCount());
            }
        }
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int i = 0; i < maxEntries; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : dataSets) {
                if (set == null) {
                    continue;
                }
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(x + barSpace / 2f + barWidth / 2f);
                }
                x += barWidth + barSpace;
            }
        }
    }

    private int nonNullSetCount() {
        int count = 0;
        for (IBarDataSet set : dataSets) {
            if (set != null) {
                count++;
            }
        }
        return count;
    }
}
