/*
 * Binds the detail screen layout: twenty child views (eighteen TextViews, one Button and one
 * SwitchCompat) under a RelativeLayout root, each held in a final field. inflate creates the tree
 * from the layout resource, optionally adds it to a parent, then passes the root to bind. bind
 * finds each child by ID in declaration order and throws at the first one it can't find. A binding
 * is therefore built only when every view is present and of a compatible class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class ScreenDetailBinding implements ViewBinding {
  /**
   * Set from the view given to bind after a cast to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final TextView seventhLabel;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView eighthLabel;

  @NonNull
  public final TextView ninthLabel;

  @NonNull
  public final TextView tenthLabel;

  @NonNull
  public final TextView eleventhLabel;

  @NonNull
  public final TextView twelfthLabel;

  @NonNull
  public final TextView thirteenthLabel;

  @NonNull
  public final TextView fourteenthLabel;

  /**
   * Typed as the AppCompat SwitchCompat, so the view at this ID must be that class or a subclass
   * of it.
   */
  @NonNull
  public final SwitchCompat toggleSwitch;

  @NonNull
  public final TextView fifteenthLabel;

  @NonNull
  public final TextView sixteenthLabel;

  @NonNull
  public final TextView seventeenthLabel;

  @NonNull
  public final TextView eighteenthLabel;

  /**
   * Copies each argument to its field. Eighteen parameters are TextViews, so their order must
   * match the call in bind exactly; a swap would compile and silently mislabel views.
   */
  public ScreenDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull TextView thirdLabel, @NonNull TextView fourthLabel,
      @NonNull TextView fifthLabel, @NonNull TextView sixthLabel, @NonNull TextView seventhLabel,
      @NonNull Button actionButton, @NonNull TextView eighthLabel, @NonNull TextView ninthLabel,
      @NonNull TextView tenthLabel, @NonNull TextView eleventhLabel, @NonNull TextView twelfthLabel,
      @NonNull TextView thirteenthLabel, @NonNull TextView fourteenthLabel,
      @NonNull SwitchCompat toggleSwitch, @NonNull TextView fifteenthLabel,
      @NonNull TextView sixteenthLabel, @NonNull TextView seventeenthLabel,
      @NonNull TextView eighteenthLabel) {
    this.rootView = rootView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.seventhLabel = seventhLabel;
    this.actionButton = actionButton;
    this.eighthLabel = eighthLabel;
    this.ninthLabel = ninthLabel;
    this.tenthLabel = tenthLabel;
    this.eleventhLabel = eleventhLabel;
    this.twelfthLabel = twelfthLabel;
    this.thirteenthLabel = thirteenthLabel;
    this.fourteenthLabel = fourteenthLabel;
    this.toggleSwitch = toggleSwitch;
    this.fifteenthLabel = fifteenthLabel;
    this.sixteenthLabel = sixteenthLabel;
    this.seventeenthLabel = seventeenthLabel;
    this.eighteenthLabel = eighteenthLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root that bind was given, which satisfies the ViewBinding contract.
    return rootView;
  }

  @NonNull
  public static ScreenDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller adds getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested. A non-null parent still provides
    // layout parameters, and the call returns the inflated root that bind must receive, not the
    // parent.
    View root = inflater.inflate(AppResources.LayoutIds.screenDetail, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation. A true attachToParent with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenDetailBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, once the block is left by a break, it names the view
    // that was not found.
    int id;
    // Every break exits to the error code after this block; success leaves through the return at
    // its end.
    missingId: {
      id = AppResources.ViewIds.detailFirstLabel;
      // findChildViewById looks only among the root's descendants. Assignment casts its result to
      // TextView, so since Button and SwitchCompat both extend TextView, either of them would
      // satisfy a label lookup, but a plain TextView at actionButton's ID would throw
      // ClassCastException.
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailSecondLabel;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailThirdLabel;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailFourthLabel;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailFifthLabel;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailSixthLabel;
      TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailSeventhLabel;
      TextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailActionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailEighthLabel;
      TextView eighthLabel = ViewBindings.findChildViewById(rootView, id);
      if (eighthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailNinthLabel;
      TextView ninthLabel = ViewBindings.findChildViewById(rootView, id);
      if (ninthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailTenthLabel;
      TextView tenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (tenthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailEleventhLabel;
      TextView eleventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (eleventhLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailTwelfthLabel;
      TextView twelfthLabel = ViewBindings.findChildViewById(rootView, id);
      if (twelfthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailThirteenthLabel;
      TextView thirteenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailFourteenthLabel;
      TextView fourteenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailToggleSwitch;
      // A view with this ID that isn't a SwitchCompat fails with ClassCastException on assignment
      // rather than with the missing-view exception below.
      SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailFifteenthLabel;
      TextView fifteenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailSixteenthLabel;
      TextView sixteenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixteenthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailSeventeenthLabel;
      TextView seventeenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventeenthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailEighteenthLabel;
      TextView eighteenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (eighteenthLabel == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout. It is reached only
      // after all twenty lookups have found their views.
      return new ScreenDetailBinding((RelativeLayout) rootView, firstLabel, secondLabel, thirdLabel,
          fourthLabel, fifthLabel, sixthLabel, seventhLabel, actionButton, eighthLabel, ninthLabel,
          tenthLabel, eleventhLabel, twelfthLabel, thirteenthLabel, fourteenthLabel, toggleSwitch,
          fifteenthLabel, sixteenthLabel, seventeenthLabel, eighteenthLabel);
    }
    // getResourceName converts the failing integer ID into its package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view in lookup order is reported. For example, if fifthLabel and
    // toggleSwitch are both missing, the message names fifthLabel's resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
