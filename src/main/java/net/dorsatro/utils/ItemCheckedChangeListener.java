/*
 * Reports a compound button's checked change together with its list position.
 */
package net.dorsatro.utils;

import android.widget.CompoundButton;

public interface ItemCheckedChangeListener {
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int pos);
}
