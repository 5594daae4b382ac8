/*
 * Inflates the relative_recycler layout, or wraps an existing view, and exposes its RelativeLayout
 * root, a title TextView and a RecyclerView. inflate delegates to bind, which requires both
 * children and otherwise throws NullPointerException naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;

public final class RelativeRecyclerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final RecyclerView recyclerView;

  public RelativeRecyclerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView titleTextView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only informs LayoutParams. With attachToParent true,
    // addView attaches the root, and parent must be non-null.
    View root = inflater.inflate(AppResources.LayoutIds.relative_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // The title is checked first, so when both children are missing the error names the title's
    // ID; the list is looked up only after the title is found.
    missingId: {
      id = AppResources.ViewIds.relative_recycler_title;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relative_recycler_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout.
      return new RelativeRecyclerBinding((RelativeLayout) rootView, titleTextView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
