/*
 * Wraps the edit-text form layout, a RelativeLayout root with eight children, among them two
 * buttons, a frame container and an EditText input. inflate builds the view tree from the layout
 * resource, may add it to a parent, and then delegates to bind. bind finds each child by ID, casts
 * the root and passes everything to the constructor. It works on any view whose tree holds all
 * eight IDs under a RelativeLayout root, whether or not inflate created it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;

public final class EditTextFormBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout contentRow;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final EditText inputField;

  /**
   * Fields are filled in parameter order, so bind must pass the views in exactly this order; the
   * two Buttons and four TextViews share types, so a swap would still compile but bind the wrong
   * views.
   */
  public EditTextFormBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull LinearLayout contentRow,
      @NonNull TextView labelText, @NonNull Button firstButton, @NonNull FrameLayout frameContainer,
      @NonNull Button secondButton, @NonNull EditText inputField) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.contentRow = contentRow;
    this.labelText = labelText;
    this.firstButton = firstButton;
    this.frameContainer = frameContainer;
    this.secondButton = secondButton;
    this.inputField = inputField;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Calls the full form with a null parent; the caller adds getRoot() to a container itself if
   * needed.
   */
  @NonNull
  public static EditTextFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false gives the root layout params suited to the parent
    // and keeps the returned view the layout's root, which bind then casts to RelativeLayout.
    View root = inflater.inflate(AppResources.LayoutIds.editTextForm, parent, false);
    // attachToParent true with a null parent fails inside this branch with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextFormBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A lookup returning null jumps past the constructor call to the code after this block, and id
    // is left at the ID just tried.
    missingId: {
      id = AppResources.ViewIds.editTextFormTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editTextFormSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editTextFormContentRow;
      LinearLayout contentRow = ViewBindings.findChildViewById(rootView, id);
      if (contentRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editTextFormLabel;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editTextFormFirstButton;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editTextFormFrameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editTextFormSecondButton;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editTextFormInput;
      // If the view under this ID is not an EditText, the implicit generic cast on this assignment
      // throws ClassCastException instead of the missing-view error.
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeeded; a root of any type other than RelativeLayout
      // fails this cast.
      return new EditTextFormBinding((RelativeLayout) rootView, titleText, subtitleText, contentRow,
          labelText, firstButton, frameContainer, secondButton, inputField);
    }
    // The message uses the resource name of the ID held when the break ran, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
