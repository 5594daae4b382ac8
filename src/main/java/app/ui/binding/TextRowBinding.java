package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import h.n0_2;
import h.p0_2;
import v6.b_2;
import v6.c_2;
import vn.lansaria.tse.client.AppResources;

/**
 * Holds the views of the text_row layout. The fields are final and set only by the constructor.
 */
public final class TextRowBinding implements b_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final TextView rowText;

  public TextRowBinding(@n0_2 LinearLayout rootView, @n0_2 TextView rowText) {
    this.rootView = rootView;
    this.rowText = rowText;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static TextRowBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static TextRowBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params here. Attaching is always false, so the root itself is
    // returned rather than parent.
    View root = inflater.inflate(AppResources.LayoutIds.text_row, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static TextRowBinding bind(@n0_2 View rootView) {
    int id = AppResources.ViewIds.rowText;
    TextView rowText = (TextView) c_2.a(rootView, id);
    if (rowText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TextRowBinding((LinearLayout) rootView, rowText);
  }
}
