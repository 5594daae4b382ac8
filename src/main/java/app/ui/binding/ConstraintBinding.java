package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import h.n0_2;
import h.p0_2;
import v6.b_2;
import vn.lansaria.tse.client.AppResources;

/**
 * Binding for a layout with no bound children, so only the root is kept.
 */
public final class ConstraintBinding implements b_2 {
  @n0_2
  public final ConstraintLayout rootView;

  public ConstraintBinding(@n0_2 final ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @n0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ConstraintBinding bind(@n0_2 final View rootView) {
    // With no child lookups, this is the only check. A null root fails here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout; otherwise the cast throws ClassCastException.
    return new ConstraintBinding((ConstraintLayout) rootView);
  }

  @n0_2
  public static ConstraintBinding inflate(@n0_2 final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ConstraintBinding inflate(@n0_2 final LayoutInflater inflater,
      @p0_2 final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false so the ConstraintLayout root, not the parent, reaches bind.
    final View root = inflater.inflate(AppResources.LayoutIds.constraintRoot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
