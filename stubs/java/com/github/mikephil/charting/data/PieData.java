// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by any registry here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;

/** A pie holds one data set; a highlight's x is the slice index. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super();
        addDataSet(dataSet);
    }

    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        PieDataSet set = getDataSet();
        int index = (int) highlight.getX();
        // Out of range gives null here; MPAndroidChart indexes without a check.
        if (set == null || index < 0 || index >= set.getEntryCount()) {
            return null;
        }
        return set.getEntryForIndex(index);
    }
}
