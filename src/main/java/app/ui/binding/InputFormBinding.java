/*
 * Wraps an inflated form layout with a RelativeLayout root and exposes six views below it by type:
 * two Buttons, a FrameLayout, two EditText fields and a message TextView. The inflate overloads
 * create the root and pass it to bind, which resolves every view by id and only then calls the
 * constructor, so a binding built that way has no null field; getRoot hands back the root the
 * lookups ran against.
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

/**
 * View binding for the {@code AppResources.LayoutIds.inputForm} layout.
 */
public final class InputFormBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final FrameLayout inputContainer;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView message;

  /**
   * Stores references as given without checks; only bind guarantees they are non-null and lie
   * under root.
   */
  public InputFormBinding(@NonNull RelativeLayout root, @NonNull Button firstButton,
      @NonNull FrameLayout inputContainer, @NonNull EditText firstInput,
      @NonNull EditText secondInput, @NonNull Button secondButton, @NonNull TextView message) {
    this.root = root;
    this.firstButton = firstButton;
    this.inputContainer = inputContainer;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.secondButton = secondButton;
    this.message = message;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so a non-null parent only supplies layout parameters and
    // the returned View is the form root itself.
    View root = inflater.inflate(AppResources.LayoutIds.inputForm, parent, false);
    // With attachToParent true a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first view that was not found.
    int id;
    missingId: {
      // The id is set before every lookup so a break leaves it naming the missing view; lookups
      // run in this fixed order and stop at the first failure, e.g. if formFirstButton and
      // formInputContainer resolve but formFirstInput does not, formSecondInput onward are never
      // searched.
      id = AppResources.ViewIds.formFirstButton;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formInputContainer;
      FrameLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formFirstInput;
      EditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formSecondInput;
      EditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formSecondButton;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formMessage;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new InputFormBinding((RelativeLayout) rootView, firstButton, inputContainer,
          firstInput, secondInput, secondButton, message);
    }
    // Reached only through a break; getResourceName turns the failing numeric id into its full
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
