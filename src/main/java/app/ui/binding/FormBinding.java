/*
 * Binds the form layout under a RelativeLayout root: a title, three buttons, three EditText
 * inputs, a FrameLayout, a message and a footer. Both inflate overloads end in bind, which
 * resolves the ten children one at a time in a fixed order and builds the binding only when all
 * are present. The first child that is absent stops the search and is reported by its resource
 * name in a thrown exception. After construction the binding only hands out the same ten view
 * references and the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class FormBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView formTitle;

  @NonNull
  public final Button formLeftButton;

  @NonNull
  public final Button formRightButton;

  @NonNull
  public final EditText topInput;

  @NonNull
  public final FrameLayout inputFrame;

  @NonNull
  public final EditText middleInput;

  @NonNull
  public final EditText bottomInput;

  @NonNull
  public final TextView formMessage;

  @NonNull
  public final Button formSubmitButton;

  @NonNull
  public final TextView formFooter;

  /**
   * No checks run here; the NonNull marks are not enforced at runtime, so direct callers must
   * supply matching views themselves.
   */
  public FormBinding(@NonNull RelativeLayout rootView, @NonNull TextView formTitle,
      @NonNull Button formLeftButton, @NonNull Button formRightButton, @NonNull EditText topInput,
      @NonNull FrameLayout inputFrame, @NonNull EditText middleInput, @NonNull EditText bottomInput,
      @NonNull TextView formMessage, @NonNull Button formSubmitButton, @NonNull TextView formFooter) {
    this.rootView = rootView;
    this.formTitle = formTitle;
    this.formLeftButton = formLeftButton;
    this.formRightButton = formRightButton;
    this.topInput = topInput;
    this.inputFrame = inputFrame;
    this.middleInput = middleInput;
    this.bottomInput = bottomInput;
    this.formMessage = formMessage;
    this.formSubmitButton = formSubmitButton;
    this.formFooter = formFooter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the form's own root; the parent only
    // supplies layout params, and attaching happens below if asked for.
    View root = inflater.inflate(AppResources.LayoutIds.form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then holds the view that was not found.
    int id = AppResources.ViewIds.formTitle;
    // Each lookup result is cast to the declared type by the assignment, so a view that has the
    // right id but a different class fails with ClassCastException, not with the missing-view
    // message.
    missingId: {
      TextView formTitle = ViewBindings.findChildViewById(rootView, id);
      if (formTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formLeftButton;
      Button formLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (formLeftButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formRightButton;
      Button formRightButton = ViewBindings.findChildViewById(rootView, id);
      if (formRightButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topInput;
      EditText topInput = ViewBindings.findChildViewById(rootView, id);
      if (topInput == null) {
        break missingId;
      }

      id = AppResources.ViewIds.inputFrame;
      FrameLayout inputFrame = ViewBindings.findChildViewById(rootView, id);
      if (inputFrame == null) {
        break missingId;
      }

      id = AppResources.ViewIds.middleInput;
      EditText middleInput = ViewBindings.findChildViewById(rootView, id);
      if (middleInput == null) {
        break missingId;
      }

      // Example: with every view up to middleInput present and bottomInput missing, id holds the
      // bottomInput id when the break runs, so the message names bottomInput.
      id = AppResources.ViewIds.bottomInput;
      EditText bottomInput = ViewBindings.findChildViewById(rootView, id);
      if (bottomInput == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formMessage;
      TextView formMessage = ViewBindings.findChildViewById(rootView, id);
      if (formMessage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formSubmitButton;
      Button formSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (formSubmitButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formFooter;
      TextView formFooter = ViewBindings.findChildViewById(rootView, id);
      if (formFooter == null) {
        break missingId;
      }

      // The root cast assumes a RelativeLayout top element; any other root type throws here, and
      // only after all ten lookups succeed.
      return new FormBinding((RelativeLayout) rootView, formTitle, formLeftButton,
          formRightButton, topInput, inputFrame, middleInput, bottomInput, formMessage,
          formSubmitButton, formFooter);
    }

    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
