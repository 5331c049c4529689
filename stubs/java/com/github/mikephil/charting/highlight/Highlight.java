// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by any registry here.
package com.github.mikephil.charting.highlight;

/**
 * A selected value: its x (for a pie, the slice index), y, the index of its data set and, for a
 * combined chart, the index of the sub-data (-1 when unset).
 */
public class Highlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;
    private int dataIndex = -1;
    private float xPx;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** The pixel x at which the chart last drew this value. */
    public float getXPx() {
        return xPx;
    }

    public void setXPx(float xPx) {
        this.xPx = xPx;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + x + ", y: " + y + ", dataSetIndex: " + dataSetIndex + ", dataIndex: " + dataIndex;
    }
}
