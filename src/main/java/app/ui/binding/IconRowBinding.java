package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import h.n0_2;
import h.p0_2;
import v6.b_2;
import v6.c_2;
import vn.lansaria.tse.client.AppResources;

/**
 * Holds the views of the icon_row layout. Both children are required and the fields are final.
 */
public final class IconRowBinding implements b_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final ImageView rowIcon;

  @n0_2
  public final TextView rowText;

  public IconRowBinding(@n0_2 LinearLayout rootView, @n0_2 ImageView rowIcon,
      @n0_2 TextView rowText) {
    this.rootView = rootView;
    this.rowIcon = rowIcon;
    this.rowText = rowText;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static IconRowBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static IconRowBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params. Attaching is done below, so the inflated root is
    // returned.
    View root = inflater.inflate(AppResources.LayoutIds.icon_row, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rowIcon is checked first, so a layout missing both views reports rowIcon. A root that is not a
   * LinearLayout throws ClassCastException.
   */
  @n0_2
  public static IconRowBinding bind(@n0_2 View rootView) {
    // A missing view breaks out of the block; id then holds the view that was not found.
    int id = AppResources.ViewIds.rowIcon;
    missingId: {
      ImageView rowIcon = (ImageView) c_2.a(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rowText;
      TextView rowText = (TextView) c_2.a(rootView, id);
      if (rowText == null) {
        break missingId;
      }

      return new IconRowBinding((LinearLayout) rootView, rowIcon, rowText);
    }

    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
