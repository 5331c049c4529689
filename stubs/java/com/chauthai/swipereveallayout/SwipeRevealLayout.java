// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout): not served by any registry here.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose first child is the secondary (revealed) view and whose last child is the
 * main view on top of it. Opening slides the main view right by the secondary view's width;
 * closing slides it back. There is no swipe gesture here: it opens and closes only on call.
 */
public class SwipeRevealLayout extends FrameLayout {

    private boolean opened;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open(boolean animation) {
        opened = true;
        moveMainView(animation);
    }

    public void close(boolean animation) {
        opened = false;
        moveMainView(animation);
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The secondary view's width is known only after layout.
        moveMainView(false);
    }

    private void moveMainView(boolean animation) {
        if (getChildCount() < 2) {
            return;
        }
        View main = getChildAt(getChildCount() - 1);
        float target = opened ? getChildAt(0).getWidth() : 0f;
        main.animate().cancel();
        if (animation) {
            main.animate().translationX(target);
        } else {
            main.setTranslationX(target);
        }
    }
}
