/*
 * Binds the signature form layout, a RelativeLayout root with twenty-two children. These include
 * confirm and cancel buttons, a custom scroll view, a signature pad view and several rows and text
 * fields for amount, date, time and note. inflate builds the tree and may attach it to a parent,
 * then bind resolves each child by ID and calls the constructor only after every one is found.
 * Because the lookups run in a fixed order, a form lacking several children reports only the
 * earliest of them in that order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.plugin.CustomScrollView;

public final class SignatureFormBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Typed as CustomScrollView; if the view under this ID has another class, bind fails with a
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CustomScrollView scrollView;

  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout leftRow;

  @NonNull
  public final LinearLayout rightRow;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout footerRow;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView noteText;

  /**
   * The pad is found like any other child and nothing here configures it, so listeners or settings
   * go on this field after binding.
   */
  @NonNull
  public final SignaturePad signaturePad;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final LinearLayout buttonRow;

  /**
   * Takes twenty-three views in the same order as bind's lookups; ten TextView and five
   * LinearLayout parameters can be swapped without a compile error, so the order must be kept when
   * editing either side.
   */
  public SignatureFormBinding(
      @NonNull RelativeLayout rootLayout,
      @NonNull TextView titleText,
      @NonNull TextView subtitleText,
      @NonNull Button confirmButton,
      @NonNull TextView messageText,
      @NonNull TextView labelText,
      @NonNull FrameLayout frameContainer,
      @NonNull CustomScrollView scrollView,
      @NonNull FrameLayout frameContent,
      @NonNull Button cancelButton,
      @NonNull TextView hintText,
      @NonNull ImageView iconImage,
      @NonNull LinearLayout leftRow,
      @NonNull LinearLayout rightRow,
      @NonNull TextView statusText,
      @NonNull LinearLayout footerRow,
      @NonNull TextView amountText,
      @NonNull TextView dateText,
      @NonNull TextView timeText,
      @NonNull TextView noteText,
      @NonNull SignaturePad signaturePad,
      @NonNull LinearLayout actionRow,
      @NonNull LinearLayout buttonRow) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.confirmButton = confirmButton;
    this.messageText = messageText;
    this.labelText = labelText;
    this.frameContainer = frameContainer;
    this.scrollView = scrollView;
    this.frameContent = frameContent;
    this.cancelButton = cancelButton;
    this.hintText = hintText;
    this.iconImage = iconImage;
    this.leftRow = leftRow;
    this.rightRow = rightRow;
    this.statusText = statusText;
    this.footerRow = footerRow;
    this.amountText = amountText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.noteText = noteText;
    this.signaturePad = signaturePad;
    this.actionRow = actionRow;
    this.buttonRow = buttonRow;
  }

  /**
   * Returns the same RelativeLayout that bind cast from its argument.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given parent-based layout params.
   */
  @NonNull
  public static SignatureFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignatureFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching is done below, so the inflated root, not
    // the parent, reaches bind.
    View root = inflater.inflate(AppResources.LayoutIds.signatureForm, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignatureFormBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Each lookup breaks out of this block on null, carrying the failed ID in id to the throw
    // below.
    missingId: {
      id = AppResources.ViewIds.signatureFormTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Confirm and cancel are both plain Buttons and are told apart only by their IDs.
      id = AppResources.ViewIds.signatureFormConfirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormMessage;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormLabel;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormFrameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // The generic result is cast to CustomScrollView at this assignment, so a view of another
      // class here throws ClassCastException, not the missing-view error.
      id = AppResources.ViewIds.signatureFormScroll;
      CustomScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormFrameContent;
      FrameLayout frameContent = ViewBindings.findChildViewById(rootView, id);
      if (frameContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormCancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormHint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormIcon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormLeftRow;
      LinearLayout leftRow = ViewBindings.findChildViewById(rootView, id);
      if (leftRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormRightRow;
      LinearLayout rightRow = ViewBindings.findChildViewById(rootView, id);
      if (rightRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormStatus;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormFooterRow;
      LinearLayout footerRow = ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormAmount;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormDate;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormTime;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormNote;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // If the pad is the only missing child, all nineteen earlier lookups succeed and the break
      // here leaves id at signatureFormPad, which the message then names.
      id = AppResources.ViewIds.signatureFormPad;
      SignaturePad signaturePad = ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormActionRow;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signatureFormButtonRow;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      // Reached only when all twenty-two children were found; the cast requires the root to be a
      // RelativeLayout.
      return new SignatureFormBinding((RelativeLayout) rootView, titleText, subtitleText,
          confirmButton, messageText, labelText, frameContainer, scrollView, frameContent,
          cancelButton, hintText, iconImage, leftRow, rightRow, statusText, footerRow, amountText,
          dateText, timeText, noteText, signaturePad, actionRow, buttonRow);
    }
    // getResourceName gives the package:type/name string of the failed ID.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on failure, so fields are never left null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
