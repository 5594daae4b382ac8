/*
 * Binds a list item, a LinearLayout with a title, an icon and a subtitle, to final fields for
 * whoever fills the row. inflate builds the layout detached and hands its root to bind. bind
 * resolves the three children in field order and creates the binding only once all three are
 * found. Otherwise it throws with the resource name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Non-null once built by bind, since bind throws instead of passing a null child.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitleText;

  public ListItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView titleText, @NonNull final ImageView icon,
      @NonNull final TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.icon = icon;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding bind(@NonNull final View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found.
    missingId: {
      final TextView titleText;
      id = AppResources.ViewIds.itemTitle;
      // Only descendants of rootView are searched, not rootView itself.
      titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      final ImageView icon;
      id = AppResources.ViewIds.itemIcon;
      icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      final TextView subtitleText;
      id = AppResources.ViewIds.label;
      subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all three lookups, so a wrong root type shows up as
      // ClassCastException only when every child exists.
      return new ListItemBinding((LinearLayout) rootView, titleText, icon, subtitleText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(AppResources.LayoutIds.listItemIcon, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails at this addView.
      parent.addView(root);
    }
    return bind(root);
  }
}
