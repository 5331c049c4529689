// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by any registry here.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

/** Labels axis value i with the i-th string (value rounded to the nearest index); "" outside the list. */
public class IndexAxisValueFormatter {

    private String[] values = new String[0];

    public IndexAxisValueFormatter() {
    }

    public IndexAxisValueFormatter(String[] values) {
        if (values != null) {
            this.values = values;
        }
    }

    public IndexAxisValueFormatter(Collection<String> values) {
        if (values != null) {
            this.values = values.toArray(new String[0]);
        }
    }

    public String getFormattedValue(float value) {
        // 2.6 gives label 3 here; MPAndroidChart gives "" for it.
        int index = Math.round(value);
        if (index < 0 || index >= values.length) {
            return "";
        }
        return values[index];
    }

    public String[] getValues() {
        return values;
    }
}
