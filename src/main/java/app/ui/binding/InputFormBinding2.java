/*
 * Wraps an input form layout in typed fields: a ConstraintLayout root with three TextViews, two
 * Buttons, an EditText, a FrameLayout and a CompleteTextView. The inflate overloads build the tree
 * from AppResources.LayoutIds.inputForm2 and hand it to bind. bind looks up the eight children in
 * a fixed order and passes them to the constructor in that same order. Any child not found ends in
 * a NullPointerException naming its id, so a returned binding never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.plugin.CompleteTextView;

public final class InputFormBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final EditText editText;

  @NonNull
  public final FrameLayout frame1;

  @NonNull
  public final CompleteTextView completeTextView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  /**
   * Parameter order matches bind's lookup order, not the field order. Three TextViews and two
   * Buttons share types, so swapped arguments compile silently.
   */
  public InputFormBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView text1,
      @NonNull Button button1, @NonNull FrameLayout frame1, @NonNull Button button2,
      @NonNull EditText editText, @NonNull TextView text2,
      @NonNull CompleteTextView completeTextView, @NonNull TextView text3) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.editText = editText;
    this.frame1 = frame1;
    this.completeTextView = completeTextView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the view parent-based layout params and returns
    // the view, not the parent. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(AppResources.LayoutIds.inputForm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding2 bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // id is updated before every lookup, so after a break it holds the first absent child. With
    // frame1 and text3 both missing, three lookups run and the message names inputForm2Frame1.
    missingId: {
      id = AppResources.ViewIds.inputForm2Text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.inputForm2Button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.inputForm2Frame1;
      FrameLayout frame1 = ViewBindings.findChildViewById(rootView, id);
      if (frame1 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.inputForm2Button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.inputForm2EditText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.inputForm2Text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.inputForm2CompleteTextView;
      // The result is assigned to a CompleteTextView local. A view of another class under this id
      // therefore throws ClassCastException here instead of reaching the missing-view message.
      CompleteTextView completeTextView = ViewBindings.findChildViewById(rootView, id);
      if (completeTextView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.inputForm2Text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      return new InputFormBinding2((ConstraintLayout) rootView, text1, button1, frame1, button2,
          editText, text2, completeTextView, text3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
