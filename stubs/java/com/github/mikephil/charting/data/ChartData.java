// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by any registry here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets a chart shows. Null data sets in the list are tolerated and skipped. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<T> dataSets;

    public ChartData() {
        this.dataSets = new ArrayList<>();
    }

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<T>();
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /** The data set at this index, or null when the index is out of range. */
    public T getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    public void addDataSet(T dataSet) {
        if (dataSet != null) {
            dataSets.add(dataSet);
        }
    }

    /** Total number of entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            if (set != null) {
                count += set.getEntryCount();
            }
        }
        return count;
    }

    public void setValueTextSize(float size) {
        for (T set : dataSets) {
            if (set != null) {
                set.setValueTextSize(size);
            }
        }
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) {
            if (set != null) {
                set.setValueTextColor(color);
            }
        }
    }

    /**
     * The first entry of the highlight's data set whose x equals the highlight's x, or null when
     * there is none.
     */
    public Entry getEntryForHighlight(Highlight highlight) {
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            // Exact x only; MPAndroidChart returns the entry nearest the highlight's x instead of
            // null.
            if (e.getX() == highlight.getX()) {
                return e;
            }
        }
        return null;
    }

    public float getXMin() {
        return extreme(true, true);
    }

    public float getXMax() {
        return extreme(true, false);
    }

    public float getYMin() {
        return extreme(false, true);
    }

    public float getYMax() {
        return extreme(false, false);
    }

    /** Smallest or largest x or y over all entries; 0 when there are no entries. */
    private float extreme(boolean ofX, boolean min) {
        // Recomputed on each call, so entry edits show at once; MPAndroidChart caches bounds until
        // notifyDataChanged().
        boolean found = false;
        float result = 0f;
        for (T set : dataSets) {
            if (set == null) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float v = ofX ? e.getX() : e.getY();
                if (!found || (min ? v < result : v > result)) {
                    result = v;
                    found = true;
                }
            }
        }
        return result;
    }
}
