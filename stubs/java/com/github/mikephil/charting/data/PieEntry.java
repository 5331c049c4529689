// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by any registry here.
package com.github.mikephil.charting.data;

/** One pie slice: its value (kept as y) and its label. A slice is addressed by its index, so x stays 0. */
public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "PieEntry, value: " + getValue() + " label: " + label;
    }
}
