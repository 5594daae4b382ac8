package vn.lansaria.tse.plugin.slidelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Frame holding the slide-to-confirm control. */
public class SlideLayout extends FrameLayout {
    public SlideLayout(Context context) {
        super(context);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
