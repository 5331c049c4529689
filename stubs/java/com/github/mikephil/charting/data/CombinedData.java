// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by any registry here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Line data and bar data drawn in one chart. getDataSets() lists the line sets first, then the
 * bar sets, the same order as getAllData().
 */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {

    private LineData lineData;
    private BarData barData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        this.lineData = data;
        rebuildDataSets();
    }

    public void setData(BarData data) {
        this.barData = data;
        rebuildDataSets();
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    /** The non-null sub-data objects: line data first, then bar data. */
    public List<ChartData<?>> getAllData() {
        List<ChartData<?>> all = new ArrayList<>();
        if (lineData != null) {
            all.add(lineData);
        }
        if (barData != null) {
            all.add(barData);
        }
        return all;
    }

    /**
     * With a data index set on the highlight, looks only in that sub-data (index into
     * getAllData()); otherwise returns the first match in any sub-data.
     */
    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        List<ChartData<?>> all = getAllData();
        int dataIndex = highlight.getDataIndex();
        if (dataIndex >= 0) {
            return dataIndex < all.size() ? all.get(dataIndex).getEntryForHighlight(highlight) : null;
        }
        for (ChartData<?> data : all) {
            Entry e = data.getEntryForHighlight(highlight);
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    private void rebuildDataSets() {
        dataSets = new ArrayList<>();
        for (ChartData<?> data : getAllData()) {
            dataSets.addAll(data.getDataSets());
        }
    }
}
