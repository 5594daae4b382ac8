/*
 * Wraps the dialog_actions layout so callers reach its RelativeLayout root and five child views as
 * typed final fields. Either inflate variant inflates the layout and passes the root to bind. bind
 * also accepts a view inflated elsewhere, resolves every child by id and builds the instance. A
 * missing child makes bind throw instead of returning a partial object, so a bind result holds
 * every view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources.LayoutIds;
import vn.lansaria.tse.client.AppResources.ViewIds;

public final class DialogActionsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout buttonBar;

  public DialogActionsBinding(@NonNull RelativeLayout rootLayout, @NonNull Button positiveButton,
      @NonNull Button negativeButton, @NonNull TextView messageText, @NonNull ImageView iconImage,
      @NonNull LinearLayout buttonBar) {
    this.rootLayout = rootLayout;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.messageText = messageText;
    this.iconImage = iconImage;
    this.buttonBar = buttonBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent without
    // attaching; attaching, when requested, happens next and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.dialog_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActionsBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing leaves the block with its id set.
    int id;
    // A break jumps past the return straight to the throw below, with id still holding the lookup
    // that failed; for example, a missing negative_button reports that id and skips the later
    // checks.
    missingId: {
      id = ViewIds.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = ViewIds.negative_button;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = ViewIds.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; any other root type fails with
      // ClassCastException.
      return new DialogActionsBinding((RelativeLayout) rootView, positiveButton, negativeButton,
          messageText, iconImage, buttonBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
