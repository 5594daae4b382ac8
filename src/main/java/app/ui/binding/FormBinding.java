package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import h.n0_2;
import h.p0_2;
import v6.b_2;
import v6.c_2;
import vn.lansaria.tse.client.AppResources;

/**
 * Holds the views of the form layout: ten required children plus the root.
 */
public final class FormBinding implements b_2 {
  @n0_2
  public final RelativeLayout rootView;

  @n0_2
  public final TextView formTitle;

  @n0_2
  public final Button formLeftButton;

  @n0_2
  public final Button formRightButton;

  @n0_2
  public final EditText topInput;

  @n0_2
  public final FrameLayout inputFrame;

  @n0_2
  public final EditText middleInput;

  @n0_2
  public final EditText bottomInput;

  @n0_2
  public final TextView formMessage;

  @n0_2
  public final Button formSubmitButton;

  @n0_2
  public final TextView formFooter;

  /**
   * Parameter order must follow the fields. Three Buttons, three EditTexts and three TextViews
   * share types, so a swapped pair still compiles.
   */
  public FormBinding(@n0_2 RelativeLayout rootView, @n0_2 TextView formTitle,
      @n0_2 Button formLeftButton, @n0_2 Button formRightButton, @n0_2 EditText topInput,
      @n0_2 FrameLayout inputFrame, @n0_2 EditText middleInput, @n0_2 EditText bottomInput,
      @n0_2 TextView formMessage, @n0_2 Button formSubmitButton, @n0_2 TextView formFooter) {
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
  @n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static FormBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static FormBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params. Attaching is left to the check below, so the inflated
    // root is returned.
    View root = inflater.inflate(AppResources.LayoutIds.form, parent, false);
    // With attachToParent true, a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order and stop at the first missing view, so only that one is
   * reported. A wrong child type throws ClassCastException. So does a root that is not a
   * RelativeLayout.
   */
  @n0_2
  public static FormBinding bind(@n0_2 View rootView) {
    // A missing view breaks out of the block; id then holds the view that was not found.
    int id = AppResources.ViewIds.formTitle;
    missingId: {
      TextView formTitle = (TextView) c_2.a(rootView, id);
      if (formTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formLeftButton;
      Button formLeftButton = (Button) c_2.a(rootView, id);
      if (formLeftButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formRightButton;
      Button formRightButton = (Button) c_2.a(rootView, id);
      if (formRightButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topInput;
      EditText topInput = (EditText) c_2.a(rootView, id);
      if (topInput == null) {
        break missingId;
      }

      id = AppResources.ViewIds.inputFrame;
      // inputFrame is required too. Without its id in the layout, bind fails even when all three
      // inputs exist.
      FrameLayout inputFrame = (FrameLayout) c_2.a(rootView, id);
      if (inputFrame == null) {
        break missingId;
      }

      id = AppResources.ViewIds.middleInput;
      EditText middleInput = (EditText) c_2.a(rootView, id);
      if (middleInput == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bottomInput;
      EditText bottomInput = (EditText) c_2.a(rootView, id);
      if (bottomInput == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formMessage;
      TextView formMessage = (TextView) c_2.a(rootView, id);
      if (formMessage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formSubmitButton;
      Button formSubmitButton = (Button) c_2.a(rootView, id);
      if (formSubmitButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formFooter;
      TextView formFooter = (TextView) c_2.a(rootView, id);
      if (formFooter == null) {
        break missingId;
      }

      return new FormBinding((RelativeLayout) rootView, formTitle, formLeftButton,
          formRightButton, topInput, inputFrame, middleInput, bottomInput, formMessage,
          formSubmitButton, formFooter);
    }

    // Reached only through a break, so id names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
