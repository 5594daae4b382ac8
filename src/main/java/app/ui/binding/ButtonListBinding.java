/*
 * Holds typed references to the root RelativeLayout and nine child views of the button-list
 * layout, so callers can reach them without their own ID lookups. The inflate overloads build the
 * layout and hand its root to bind. bind finds each child by ID and only then runs the
 * constructor, and it can also wrap a view tree that was inflated elsewhere. An absent child stops
 * binding with a NullPointerException, so a returned instance always has every field set.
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

public final class ButtonListBinding implements ViewBinding {
  /**
   * Set once by the constructor and returned by getRoot; bind fills it by casting the view it was
   * given.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  /**
   * Only stores its arguments; the NonNull annotations do no run-time check, so a caller other
   * than bind must itself pass views that exist.
   */
  public ButtonListBinding(@NonNull RelativeLayout rootLayout, @NonNull Button firstButton,
      @NonNull LinearLayout firstRow, @NonNull LinearLayout secondRow,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull TextView sixthText) {
    this.rootLayout = rootLayout;
    this.firstButton = firstButton;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
  }

  /**
   * Narrows the interface's View return type to RelativeLayout, so callers can use layout methods
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Same as the three-argument form with no parent, so the root is attached nowhere and gets no
   * layout params derived from a parent.
   */
  @NonNull
  public static ButtonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params for the
    // root while attaching is left to the next step; this keeps the return value the layout's own
    // root, which bind casts, rather than the parent.
    View root = inflater.inflate(AppResources.LayoutIds.buttonList, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonListBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup leaves the block with one break while id still holds the ID just tried; for
    // example, if the button is found but the first row is not, id is buttonListFirstRow when the
    // break runs.
    missingId: {
      id = AppResources.ViewIds.buttonListButton;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.buttonListFirstRow;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.buttonListSecondRow;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.buttonListFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.buttonListSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.buttonListThirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.buttonListFourthText;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.buttonListFifthText;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.buttonListSixthText;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires rootView itself to be a
      // RelativeLayout and throws ClassCastException otherwise.
      return new ButtonListBinding((RelativeLayout) rootView, firstButton, firstRow, secondRow,
          firstText, secondText, thirdText, fourthText, fifthText, sixthText);
    }
    // Runs only after a break; getResourceName turns the numeric ID into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets an exception rather than a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
