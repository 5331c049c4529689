// Stand-in for SearchableSpinner (com.toptoche.searchablespinnerlibrary): not served by any registry here.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/** A plain Spinner; the app uses no search-specific members. */
public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
