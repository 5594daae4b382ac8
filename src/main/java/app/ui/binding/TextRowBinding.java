/*
 * Binds the text_row layout, a LinearLayout root with one TextView that bind finds by id after
 * either inflate method creates the tree.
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

public final class TextRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView rowText;

  public TextRowBinding(@NonNull LinearLayout rootView, @NonNull TextView rowText) {
    this.rootView = rootView;
    this.rowText = rowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row root that bind expects; addView
    // below attaches it when asked.
    View root = inflater.inflate(AppResources.LayoutIds.text_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextRowBinding bind(@NonNull View rootView) {
    // There is one required child, so a failed lookup throws right away, naming rowText by its
    // full resource name.
    int id = AppResources.ViewIds.rowText;
    TextView rowText = ViewBindings.findChildViewById(rootView, id);
    if (rowText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException when the layout root is not a LinearLayout.
    return new TextRowBinding((LinearLayout) rootView, rowText);
  }
}
