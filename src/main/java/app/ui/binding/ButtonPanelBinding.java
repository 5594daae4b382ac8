/*
 * Gathers the eighteen child views of the button panel layout, together with its RelativeLayout
 * root, into final fields so callers reach them without repeated lookups. inflate(inflater)
 * delegates to the three-argument inflate, which builds the view tree from the layout resource and
 * hands its root to bind. bind can also be called on its own for a tree inflated elsewhere. It
 * resolves each child by ID, stops at the first one that is absent, and only then constructs the
 * binding, so every field of a returned instance refers to a real view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class ButtonPanelBinding implements ViewBinding {
  /**
   * The exact view passed to bind, cast to RelativeLayout; getRoot returns this same object, so it
   * is the view a caller places on screen.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout containerOne;

  @NonNull
  public final LinearLayout containerTwo;

  @NonNull
  public final LinearLayout containerThree;

  @NonNull
  public final LinearLayout containerFour;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final LinearLayout containerFive;

  @NonNull
  public final LinearLayout containerSix;

  @NonNull
  public final LinearLayout containerSeven;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final Button footerButton;

  public ButtonPanelBinding(@NonNull RelativeLayout rootView, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull ImageView iconImage,
      @NonNull LinearLayout containerOne, @NonNull LinearLayout containerTwo,
      @NonNull LinearLayout containerThree, @NonNull LinearLayout containerFour,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView detailText,
      @NonNull TextView captionText, @NonNull LinearLayout containerFive,
      @NonNull LinearLayout containerSix, @NonNull LinearLayout containerSeven,
      @NonNull TextView valueText, @NonNull TextView unitText, @NonNull TextView footerText,
      @NonNull Button footerButton) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.iconImage = iconImage;
    this.containerOne = containerOne;
    this.containerTwo = containerTwo;
    this.containerThree = containerThree;
    this.containerFour = containerFour;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.captionText = captionText;
    this.containerFive = containerFive;
    this.containerSix = containerSix;
    this.containerSeven = containerSeven;
    this.valueText = valueText;
    this.unitText = unitText;
    this.footerText = footerText;
    this.footerButton = footerButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a container and is
    // attached nowhere, so the caller must add getRoot() to a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. A non-null parent still
    // supplies layout parameters, and inflate returns the new root rather than the parent, which
    // is the view bind needs.
    View root = inflater.inflate(AppResources.LayoutIds.buttonPanel, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation and before binding. When attachToParent is true, parent
      // must not be null, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so when a lookup fails and control leaves the block it
    // still holds the ID of the view that was missing.
    int id;
    // Any break jumps past the return to the error code below the block; the block can't finish
    // normally because it ends in a return.
    missingId: {
      id = AppResources.ViewIds.panelPrimaryButton;
      // findChildViewById searches the root's descendants but not the root itself. Its generic
      // result is cast to the declared type on assignment, so a view with this ID but another
      // class throws ClassCastException instead of taking the break.
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelSecondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelContainerOne;
      LinearLayout containerOne = ViewBindings.findChildViewById(rootView, id);
      if (containerOne == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelContainerTwo;
      LinearLayout containerTwo = ViewBindings.findChildViewById(rootView, id);
      if (containerTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelContainerThree;
      LinearLayout containerThree = ViewBindings.findChildViewById(rootView, id);
      if (containerThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelContainerFour;
      LinearLayout containerFour = ViewBindings.findChildViewById(rootView, id);
      if (containerFour == null) {
        break missingId;
      }

      // Lookups run in a fixed order, and only the first absent view is reported. For example,
      // with titleText and footerText both absent, the message names titleText's resource.
      id = AppResources.ViewIds.panelTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelDetailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelCaptionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelContainerFive;
      LinearLayout containerFive = ViewBindings.findChildViewById(rootView, id);
      if (containerFive == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelContainerSix;
      LinearLayout containerSix = ViewBindings.findChildViewById(rootView, id);
      if (containerSix == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelContainerSeven;
      LinearLayout containerSeven = ViewBindings.findChildViewById(rootView, id);
      if (containerSeven == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelValueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelUnitText;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.panelFooterButton;
      Button footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout, and it runs only after
      // all eighteen lookups have succeeded.
      return new ButtonPanelBinding((RelativeLayout) rootView, primaryButton, secondaryButton,
          iconImage, containerOne, containerTwo, containerThree, containerFour, titleText,
          subtitleText, detailText, captionText, containerFive, containerSix, containerSeven,
          valueText, unitText, footerText, footerButton);
    }
    // getResourceName turns the integer ID into its package:type/entry name, so the message shows
    // a readable identifier instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends binding with an exception; no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
