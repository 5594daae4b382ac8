// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout, JCenter only): no swipe; the
// secondary view (the first child) is shown at the end of the main view (the second child).
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SwipeRevealLayout extends LinearLayout {
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 2) {
            View secondary = getChildAt(0);
            removeViewAt(0);
            addView(secondary);
            getChildAt(0).setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
