// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by any registry here.
package com.github.mikephil.charting.utils;

/** Zoom limits of a chart. */
public class ViewPortHandler {

    private float maxScaleY = Float.MAX_VALUE;

    public void setMaximumScaleY(float scale) {
        // A scale of 0 is stored as is here, whereas MPAndroidChart replaces 0 with
        // Float.MAX_VALUE.
        this.maxScaleY = scale;
    }

    public float getMaxScaleY() {
        return maxScaleY;
    }
}
