/*
 * Binds the header_row layout, a LinearLayout root holding one TextView; bind finds that view by
 * id, and both inflate methods call bind after inflating.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class HeaderRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView headerText;

  public HeaderRowBinding(@NonNull LinearLayout rootView, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is attached, if asked, with addView after
    // inflation, so the layout root is what reaches bind.
    View root = inflater.inflate(AppResources.LayoutIds.header_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderRowBinding bind(@NonNull View rootView) {
    // With a single child view the lookup needs no labeled block; a missing headerText throws at
    // once with its resource name.
    int id = AppResources.ViewIds.headerText;
    TextView headerText = ViewBindings.findChildViewById(rootView, id);
    if (headerText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new HeaderRowBinding((LinearLayout) rootView, headerText);
  }
}
