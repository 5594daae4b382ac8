package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import h.n0_2;
import h.p0_2;
import v6.b_2;
import v6.c_2;
import vn.lansaria.tse.client.AppResources;

/**
 * Holds the views of the dialog_buttons layout. Every field is required and set once by the
 * constructor.
 */
public final class DialogButtonsBinding implements b_2 {
  @n0_2
  public final RelativeLayout rootView;

  @n0_2
  public final TextView dialogMessage;

  @n0_2
  public final Button dialogLeftButton;

  @n0_2
  public final Button dialogRightButton;

  @n0_2
  public final LinearLayout dialogButtonBar;

  @n0_2
  public final TextView dialogTitle;

  @n0_2
  public final LinearLayout dialogContent;

  public DialogButtonsBinding(@n0_2 RelativeLayout rootView, @n0_2 TextView dialogMessage,
      @n0_2 Button dialogLeftButton, @n0_2 Button dialogRightButton,
      @n0_2 LinearLayout dialogButtonBar, @n0_2 TextView dialogTitle,
      @n0_2 LinearLayout dialogContent) {
    this.rootView = rootView;
    this.dialogMessage = dialogMessage;
    this.dialogLeftButton = dialogLeftButton;
    this.dialogRightButton = dialogRightButton;
    this.dialogButtonBar = dialogButtonBar;
    this.dialogTitle = dialogTitle;
    this.dialogContent = dialogContent;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static DialogButtonsBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static DialogButtonsBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. Attaching is done below, so the returned root is the
    // inflated view, not parent.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_buttons, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first missing view in declaration order, so a later missing view is not reported
   * until the earlier one is present. A child of the wrong type throws ClassCastException instead.
   * So does a root that is not a RelativeLayout.
   */
  @n0_2
  public static DialogButtonsBinding bind(@n0_2 View rootView) {
    // A missing view breaks out of the block; id then holds the view that was not found.
    int id = AppResources.ViewIds.dialogMessage;
    missingId: {
      TextView dialogMessage = (TextView) c_2.a(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dialogLeftButton;
      Button dialogLeftButton = (Button) c_2.a(rootView, id);
      if (dialogLeftButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dialogRightButton;
      Button dialogRightButton = (Button) c_2.a(rootView, id);
      if (dialogRightButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dialogButtonBar;
      LinearLayout dialogButtonBar = (LinearLayout) c_2.a(rootView, id);
      if (dialogButtonBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dialogTitle;
      TextView dialogTitle = (TextView) c_2.a(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dialogContent;
      LinearLayout dialogContent = (LinearLayout) c_2.a(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      return new DialogButtonsBinding((RelativeLayout) rootView, dialogMessage, dialogLeftButton,
          dialogRightButton, dialogButtonBar, dialogTitle, dialogContent);
    }

    // Reached only through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
