/*
 * Wraps a row layout, a LinearLayout root holding a title TextView and two SwitchCompat toggles,
 * in typed fields. The inflate overloads build the tree from AppResources.LayoutIds.switchRow and
 * pass it to bind. bind looks up title, switch1 and switch2 in that order and builds the binding
 * only when all three are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class SwitchRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchCompat switch1;

  @NonNull
  public final SwitchCompat switch2;

  @NonNull
  public final TextView title;

  /**
   * Arguments follow bind's lookup order. switch1 and switch2 share a type, so swapping them
   * compiles and silently exchanges the two fields.
   */
  public SwitchRowBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull SwitchCompat switch1, @NonNull SwitchCompat switch2) {
    this.rootView = rootView;
    this.title = title;
    this.switch1 = switch1;
    this.switch2 = switch2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params while attach stays false, so the row itself is returned.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.switchRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchRowBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // With title present and both switches missing, the second lookup breaks and the message names
    // switchRowSwitch1.
    missingId: {
      id = AppResources.ViewIds.switchRowTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.ViewIds.switchRowSwitch1;
      SwitchCompat switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.switchRowSwitch2;
      SwitchCompat switch2 = ViewBindings.findChildViewById(rootView, id);
      if (switch2 == null) {
        break missingId;
      }

      return new SwitchRowBinding((LinearLayout) rootView, title, switch1, switch2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
