/*
 * Binds the info_row layout, a LinearLayout root holding a title and a value TextView, into one
 * object with typed final fields. inflate builds the view tree and hands it to bind. bind looks up
 * both children by id and throws if either is absent, so a bind result has all three references.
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
import vn.lansaria.tse.client.AppResources.LayoutIds;
import vn.lansaria.tse.client.AppResources.ViewIds;

public final class InfoRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  public InfoRowBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the row layout params for parent; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(LayoutIds.info_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoRowBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing leaves the block with its id set.
    int id;
    // Title is checked first, so when both children are absent the exception names title_text.
    missingId: {
      id = ViewIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new InfoRowBinding((LinearLayout) rootView, titleText, valueText);
    }
    // getResourceName gives the full package:type/entry name, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
