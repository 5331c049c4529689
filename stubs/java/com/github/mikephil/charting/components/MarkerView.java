// Stand-in for MPAndroidChart (com.github.mikephil.charting): not served by any registry here.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A view drawn by the chart next to the highlighted value. The given layout is inflated into this
 * view, which is measured and laid out at its wrap-content size.
 */
public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    /** Called by the chart before drawing, with the highlighted entry. */
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    /** Where the marker's top-left corner goes relative to the value's position, in pixels. */
    public MPPointF getOffset() {
        return new MPPointF(0f, 0f);
    }

    /** Draws this marker with its top-left corner at the given pixel position. */
    public void draw(Canvas canvas, float posX, float posY) {
        int saved = canvas.save();
        // The offset is not added; MPAndroidChart shifts by it and keeps the marker inside the
        // chart.
        canvas.translate(posX, posY);
        draw(canvas);
        canvas.restoreToCount(saved);
    }

    /** Measures at wrap-content size and lays this view out at the origin. */
    public void measureAndLayout() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
