package vn.lansaria.tse.client.zalvitix.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** List row whose main layer lies over the actions that a swipe reveals. */
public class SwipeRevealLayout extends FrameLayout {
    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
