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
 * Binding for the icon row layout. Once bind returns, the icon and the label are both non-null.
 */
public final class IconTextRowBinding implements b_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final ImageView icon;

  @n0_2
  public final TextView label;

  public IconTextRowBinding(@n0_2 final LinearLayout rootView, @n0_2 final ImageView icon,
      @n0_2 final TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static IconTextRowBinding bind(@n0_2 final View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found.
    missingId: {
      // The icon is checked before the label, so if both are absent the exception names the icon
      // ID.
      final ImageView icon;
      id = AppResources.ViewIds.icon;
      icon = c_2.a(rootView, id);
      if (icon == null) {
        break missingId;
      }

      final TextView label;
      id = AppResources.ViewIds.label;
      label = c_2.a(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new IconTextRowBinding((LinearLayout) rootView, icon, label);
    }
    // The message holds the full resource name of the ID, not the field name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @n0_2
  public static IconTextRowBinding inflate(@n0_2 final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static IconTextRowBinding inflate(@n0_2 final LayoutInflater inflater,
      @p0_2 final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false so the row, not the parent, is returned and bound. Attaching is done
    // by hand below.
    final View root = inflater.inflate(AppResources.LayoutIds.iconTextRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
