package com.taldezo.icao.view;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;


import com.taldezo.core.R;

public class CustomProgress extends ProgressBar {
  public CustomProgress(Context context) {
    super(context);
    // The tint is applied after super, because the indeterminate drawable exists only once the
    // ProgressBar constructor has run.
    setTintColor();
  }

  public CustomProgress(Context context, AttributeSet attrs) {
    super(context, attrs);
    setTintColor();
  }

  public CustomProgress(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setTintColor();
  }

  public CustomProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setTintColor();
  }

  private void setTintColor() {
    // BlendMode color filters exist only from API 29, so older releases use PorterDuff. Both
    // branches use SRC_ATOP, which paints the tint over the drawable's opaque pixels, so the two
    // branches look the same.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        Drawable mDrawable = getIndeterminateDrawable();
        // API 29+: tint with a BlendMode based color filter
        mDrawable.setColorFilter(new BlendModeColorFilter(this.getContext().getColor(R.color.cid_drawable_pop_up_tint_color), BlendMode.SRC_ATOP));
    } else {
        // Older versions: tint with a PorterDuff mode
        getIndeterminateDrawable().setColorFilter(getContext().getResources().getColor(R.color.cid_drawable_pop_up_tint_color), PorterDuff.Mode.SRC_ATOP);
    }
  }

}
