/*
 * Reports a clicked view together with its position in a list.
 */
package net.dorsatro.utils;

import android.view.View;

public interface ItemClickListener {
    public void onClick(View view, int position);
}
