package vn.lansaria.tse.client.register.withoutid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Frame drawn over the camera preview to aim at the document. */
public class ViewFinderView extends View {
    public ViewFinderView(Context context) {
        super(context);
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
