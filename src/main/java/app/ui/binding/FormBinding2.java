/*
 * Gives typed, final references to the form's title, dividers, submit button, label, hint, input
 * field with its frame, and error and helper texts. inflate creates the layout detached,
 * optionally adds it to a parent, and passes the root to bind. bind resolves ten children by id in
 * declaration order and builds the binding only if all are present. Otherwise it throws with the
 * resource name of the first absent one. The dividers are held as plain View, so any widget with
 * those ids is accepted.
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

public final class FormBinding2 implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView helperText;

  /**
   * Assigns the eleven references directly; going through bind is what guarantees they are
   * non-null and come from one tree.
   */
  public FormBinding2(@NonNull final RelativeLayout rootView,
      @NonNull final TextView titleText, @NonNull final View topDivider,
      @NonNull final Button submitButton, @NonNull final TextView labelText,
      @NonNull final View bottomDivider, @NonNull final TextView hintText,
      @NonNull final FrameLayout container, @NonNull final EditText inputField,
      @NonNull final TextView errorText, @NonNull final TextView helperText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.topDivider = topDivider;
    this.submitButton = submitButton;
    this.labelText = labelText;
    this.bottomDivider = bottomDivider;
    this.hintText = hintText;
    this.container = container;
    this.inputField = inputField;
    this.errorText = errorText;
    this.helperText = helperText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding2 bind(@NonNull final View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found.
    missingId: {
      final TextView titleText;
      id = AppResources.ViewIds.formTitle;
      // Only descendants of rootView are searched, and a rootView that is not a ViewGroup yields
      // null, so for a leaf view this first check already fails.
      titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      final View topDivider;
      id = AppResources.ViewIds.topDivider;
      topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      final Button submitButton;
      id = AppResources.ViewIds.submitButton;
      submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      final TextView labelText;
      id = AppResources.ViewIds.formLabel;
      labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // Example: if this fifth lookup fails, the five lookups after it never run, and the message
      // names bottomDivider's id even if later views are absent too.
      final View bottomDivider;
      id = AppResources.ViewIds.bottomDivider;
      bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      final TextView hintText;
      id = AppResources.ViewIds.hintText;
      hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      final FrameLayout container;
      id = AppResources.ViewIds.inputContainer;
      container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      final EditText inputField;
      id = AppResources.ViewIds.inputField;
      // The generic result type is taken from the local variable, so a view with this id that is
      // not an EditText throws ClassCastException here rather than giving null.
      inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      final TextView errorText;
      id = AppResources.ViewIds.errorText;
      errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      final TextView helperText;
      id = AppResources.ViewIds.helperText;
      helperText = ViewBindings.findChildViewById(rootView, id);
      if (helperText == null) {
        break missingId;
      }

      // Runs only after all ten children are found; the RelativeLayout cast is the last check
      // made.
      return new FormBinding2((RelativeLayout) rootView, titleText, topDivider, submitButton,
          labelText, bottomDivider, hintText, container, inputField, errorText, helperText);
    }
    // Turns id into its resource name for the message; if id is unknown to these resources,
    // getResourceName throws Resources.NotFoundException instead.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FormBinding2 inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding2 inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToParent is always false here, so inflate returns the layout root, while a non-null
    // parent still supplies matching LayoutParams.
    final View root = inflater.inflate(AppResources.LayoutIds.form, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }
}
