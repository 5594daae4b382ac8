/*
 * Gathers the six child views of the dialog_buttons layout under its RelativeLayout root: a
 * message, two buttons, a button bar, a title and a content container. inflate builds the tree and
 * passes the root to bind. bind finds each child by id in declaration order and builds the
 * binding, or throws for the first view it cannot find. Nothing changes after construction, since
 * every field is final.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class DialogButtonsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final Button dialogLeftButton;

  @NonNull
  public final Button dialogRightButton;

  @NonNull
  public final LinearLayout dialogButtonBar;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout dialogContent;

  public DialogButtonsBinding(@NonNull RelativeLayout rootView, @NonNull TextView dialogMessage,
      @NonNull Button dialogLeftButton, @NonNull Button dialogRightButton,
      @NonNull LinearLayout dialogButtonBar, @NonNull TextView dialogTitle,
      @NonNull LinearLayout dialogContent) {
    this.rootView = rootView;
    this.dialogMessage = dialogMessage;
    this.dialogLeftButton = dialogLeftButton;
    this.dialogRightButton = dialogRightButton;
    this.dialogButtonBar = dialogButtonBar;
    this.dialogTitle = dialogTitle;
    this.dialogContent = dialogContent;
  }

  /**
   * The return type narrows ViewBinding's View to RelativeLayout, so callers can use layout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and its layout attributes are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.dialog_buttons, parent, false);
    if (attachToParent) {
      // Callers that pass true must give a non-null parent, since the attach goes through it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogButtonsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then holds the view that was not found.
    int id = AppResources.ViewIds.dialogMessage;
    // Example: if dialogMessage and both buttons exist but dialogButtonBar does not, the break
    // leaves id at the dialogButtonBar id and no later lookups run.
    missingId: {
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dialogLeftButton;
      Button dialogLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogLeftButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dialogRightButton;
      Button dialogRightButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogRightButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dialogButtonBar;
      LinearLayout dialogButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dialogContent;
      LinearLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      return new DialogButtonsBinding((RelativeLayout) rootView, dialogMessage, dialogLeftButton,
          dialogRightButton, dialogButtonBar, dialogTitle, dialogContent);
    }

    // getResourceName gives the full package:type/entry form of the id; the local reuses the
    // label's name without a clash, since Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
