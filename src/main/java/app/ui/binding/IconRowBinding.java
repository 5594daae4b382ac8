/*
 * Binds the icon_row layout, a LinearLayout root with an ImageView and a TextView. Both inflate
 * paths pass the inflated root to bind, which finds the icon first and the text second and throws
 * for the first one missing.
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

public final class IconRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView rowIcon;

  @NonNull
  public final TextView rowText;

  /**
   * Only assigns; views passed here are not checked against the root.
   */
  public IconRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView rowIcon,
      @NonNull TextView rowText) {
    this.rootView = rootView;
    this.rowIcon = rowIcon;
    this.rowText = rowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.icon_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then holds the view that was not found.
    int id = AppResources.ViewIds.rowIcon;
    // Example: if rowIcon is found and rowText is not, id has already been switched to the rowText
    // id, so the exception names rowText; if rowIcon is missing, rowText is never looked up.
    missingId: {
      ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rowText;
      TextView rowText = ViewBindings.findChildViewById(rootView, id);
      if (rowText == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the layout root is not a LinearLayout.
      return new IconRowBinding((LinearLayout) rootView, rowIcon, rowText);
    }

    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
