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
 * View binding for the {@code AppResources.LayoutIds.inputForm} layout.
 */
public final class InputFormBinding implements b_2 {
  @n0_2
  public final RelativeLayout root;

  @n0_2
  public final Button firstButton;

  @n0_2
  public final FrameLayout inputContainer;

  @n0_2
  public final EditText firstInput;

  @n0_2
  public final EditText secondInput;

  @n0_2
  public final Button secondButton;

  @n0_2
  public final TextView message;

  public InputFormBinding(@n0_2 RelativeLayout root, @n0_2 Button firstButton,
      @n0_2 FrameLayout inputContainer, @n0_2 EditText firstInput,
      @n0_2 EditText secondInput, @n0_2 Button secondButton, @n0_2 TextView message) {
    // No checks here; a binding built directly can hold nulls that bind would have rejected.
    this.root = root;
    this.firstButton = firstButton;
    this.inputContainer = inputContainer;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.secondButton = secondButton;
    this.message = message;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return root;
  }

  @n0_2
  public static InputFormBinding inflate(@n0_2 LayoutInflater inflater) {
    // No parent is given, so the root is never attached and its layout attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @n0_2
  public static InputFormBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so the root is added at most once, by the branch below.
    View root = inflater.inflate(AppResources.LayoutIds.inputForm, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static InputFormBinding bind(@n0_2 View rootView) {
    // Leaving the block reports the id of the first view that was not found.
    int id;
    missingId: {
      // Lookup order decides which id is reported when more than one view is missing.
      id = AppResources.ViewIds.formFirstButton;
      Button firstButton = (Button) c_2.a(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formInputContainer;
      FrameLayout inputContainer = (FrameLayout) c_2.a(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formFirstInput;
      EditText firstInput = (EditText) c_2.a(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formSecondInput;
      EditText secondInput = (EditText) c_2.a(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formSecondButton;
      Button secondButton = (Button) c_2.a(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formMessage;
      TextView message = (TextView) c_2.a(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Reached only with all six views found; a root that is not a RelativeLayout throws
      // ClassCastException.
      return new InputFormBinding((RelativeLayout) rootView, firstButton, inputContainer,
          firstInput, secondInput, secondButton, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
