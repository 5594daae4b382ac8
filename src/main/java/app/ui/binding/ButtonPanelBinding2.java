/*
 * Wraps a button panel layout, a RelativeLayout holding three Buttons and two TextViews, in typed
 * fields. The inflate overloads build the tree from AppResources.LayoutIds.buttonPanel2 and pass
 * it to bind, which finds each child by id and then calls the constructor. bind also works on a
 * tree inflated elsewhere. A returned binding always has all five children, because any failed
 * lookup throws instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class ButtonPanelBinding2 implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  /**
   * Arguments follow bind's lookup order, not the field order. Swapping two Buttons or two
   * TextViews still compiles, so direct callers must keep this order.
   */
  public ButtonPanelBinding2(@NonNull RelativeLayout rootView, @NonNull Button button1,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull Button button2,
      @NonNull Button button3) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPanelBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPanelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attach false takes layout params from that parent and returns the
    // inflated view rather than the parent. If attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(AppResources.LayoutIds.buttonPanel2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPanelBinding2 bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Since id is set before each search, a break leaves it on the first missing child. With text1
    // and button3 both absent, the message names buttonPanel2Text1.
    missingId: {
      id = AppResources.ViewIds.buttonPanel2Button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.buttonPanel2Text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.buttonPanel2Text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.buttonPanel2Button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.buttonPanel2Button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      return new ButtonPanelBinding2((RelativeLayout) rootView, button1, text1, text2, button2,
          button3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
