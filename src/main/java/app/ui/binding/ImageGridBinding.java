/*
 * Gathers the child views of the image grid layout into final fields, alongside its RelativeLayout
 * root. inflate builds the view tree from the layout resource and passes the root to bind. bind
 * looks up twenty-six children by ID in a fixed order, throws at the first absent one, and
 * otherwise constructs the instance. One more field, innerLayout, is not looked up: bind fills it
 * with the root view itself, so in a binding made by bind, innerLayout and rootView are the same
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class ImageGridBinding implements ViewBinding {
  /**
   * The view that bind received, cast to RelativeLayout. getRoot returns it, and it is the same
   * instance stored in innerLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final Button actionButtonOne;

  @NonNull
  public final FrameLayout frameOne;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final LinearLayout containerOne;

  @NonNull
  public final FrameLayout frameThree;

  @NonNull
  public final LinearLayout containerTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final ImageView iconSeven;

  @NonNull
  public final ImageView iconEight;

  @NonNull
  public final ImageView iconNine;

  @NonNull
  public final TextView labelSeven;

  @NonNull
  public final Button buttonTwo;

  @NonNull
  public final Button buttonThree;

  @NonNull
  public final ImageView iconTen;

  @NonNull
  public final LinearLayout containerThree;

  @NonNull
  public final Button buttonFour;

  /**
   * bind sets this to the root view rather than to a child found by ID, so any change made through
   * innerLayout affects the very RelativeLayout that getRoot returns.
   */
  @NonNull
  public final RelativeLayout innerLayout;

  @NonNull
  public final TextView labelEight;

  @NonNull
  public final TextView labelNine;

  @NonNull
  public final ImageView iconEleven;

  /**
   * Assigns the arguments to fields in the order given. Many parameters share a type, so a swapped
   * argument in bind's call would still compile but would bind the wrong views.
   */
  public ImageGridBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconLeft,
      @NonNull ImageView iconRight, @NonNull Button actionButtonOne,
      @NonNull FrameLayout frameOne, @NonNull TextView labelOne,
      @NonNull FrameLayout frameTwo, @NonNull TextView labelTwo,
      @NonNull LinearLayout containerOne, @NonNull FrameLayout frameThree,
      @NonNull LinearLayout containerTwo, @NonNull TextView labelThree,
      @NonNull TextView labelFour, @NonNull TextView labelFive,
      @NonNull TextView labelSix, @NonNull ImageView iconSeven,
      @NonNull ImageView iconEight, @NonNull ImageView iconNine,
      @NonNull TextView labelSeven, @NonNull Button buttonTwo,
      @NonNull Button buttonThree, @NonNull ImageView iconTen,
      @NonNull LinearLayout containerThree, @NonNull Button buttonFour,
      @NonNull RelativeLayout innerLayout, @NonNull TextView labelEight,
      @NonNull TextView labelNine, @NonNull ImageView iconEleven) {
    this.rootView = rootView;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.actionButtonOne = actionButtonOne;
    this.frameOne = frameOne;
    this.labelOne = labelOne;
    this.frameTwo = frameTwo;
    this.labelTwo = labelTwo;
    this.containerOne = containerOne;
    this.frameThree = frameThree;
    this.containerTwo = containerTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.iconSeven = iconSeven;
    this.iconEight = iconEight;
    this.iconNine = iconNine;
    this.labelSeven = labelSeven;
    this.buttonTwo = buttonTwo;
    this.buttonThree = buttonThree;
    this.iconTen = iconTen;
    this.containerThree = containerThree;
    this.buttonFour = buttonFour;
    this.innerLayout = innerLayout;
    this.labelEight = labelEight;
    this.labelNine = labelNine;
    this.iconEleven = iconEleven;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Implements ViewBinding by returning the root that the caller adds to a window or parent.
    return rootView;
  }

  @NonNull
  public static ImageGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no layout parameters from a
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. A given parent only supplies layout parameters here, and
    // the call returns the new root rather than the parent, which is what bind needs.
    View root = inflater.inflate(AppResources.LayoutIds.imageGrid, parent, false);
    if (attachToParent) {
      // Adding the view manually keeps the attach step separate from inflation. A true
      // attachToParent with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    // bind runs after any attaching, so by the time bind has checked the tree the root may already
    // be in the parent.
    return bind(root);
  }

  @NonNull
  public static ImageGridBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup currently being made, so that after a break it identifies which
    // view was absent.
    int id;
    // Labeled block: every break skips the return and falls into the error code after the block.
    missingId: {
      id = AppResources.ViewIds.gridIconLeft;
      // findChildViewById searches below the root, not the root itself. Assignment casts its
      // generic result, so a view with a matching ID but an incompatible class throws
      // ClassCastException rather than being reported as missing.
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridIconRight;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridActionButtonOne;
      Button actionButtonOne = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonOne == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridFrameOne;
      FrameLayout frameOne = ViewBindings.findChildViewById(rootView, id);
      if (frameOne == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridLabelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridFrameTwo;
      FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
      if (frameTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridLabelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridContainerOne;
      LinearLayout containerOne = ViewBindings.findChildViewById(rootView, id);
      if (containerOne == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridFrameThree;
      FrameLayout frameThree = ViewBindings.findChildViewById(rootView, id);
      if (frameThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridContainerTwo;
      LinearLayout containerTwo = ViewBindings.findChildViewById(rootView, id);
      if (containerTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridLabelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridLabelFour;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridLabelFive;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridLabelSix;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridIconSeven;
      ImageView iconSeven = ViewBindings.findChildViewById(rootView, id);
      if (iconSeven == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridIconEight;
      ImageView iconEight = ViewBindings.findChildViewById(rootView, id);
      if (iconEight == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridIconNine;
      ImageView iconNine = ViewBindings.findChildViewById(rootView, id);
      if (iconNine == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridLabelSeven;
      TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridButtonTwo;
      Button buttonTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridButtonThree;
      Button buttonThree = ViewBindings.findChildViewById(rootView, id);
      if (buttonThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridIconTen;
      ImageView iconTen = ViewBindings.findChildViewById(rootView, id);
      if (iconTen == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridContainerThree;
      LinearLayout containerThree = ViewBindings.findChildViewById(rootView, id);
      if (containerThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridButtonFour;
      Button buttonFour = ViewBindings.findChildViewById(rootView, id);
      if (buttonFour == null) {
        break missingId;
      }

      // No lookup is made because this field represents the root itself. The cast runs before the
      // last three lookups, so a root that isn't a RelativeLayout throws ClassCastException here
      // even if labelEight, labelNine or iconEleven are also absent.
      RelativeLayout innerLayout = (RelativeLayout) rootView;

      // id is reassigned here, so a failure in any of the last three lookups reports that view,
      // not the button before it.
      id = AppResources.ViewIds.gridLabelEight;
      TextView labelEight = ViewBindings.findChildViewById(rootView, id);
      if (labelEight == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridLabelNine;
      TextView labelNine = ViewBindings.findChildViewById(rootView, id);
      if (labelNine == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gridIconEleven;
      ImageView iconEleven = ViewBindings.findChildViewById(rootView, id);
      if (iconEleven == null) {
        break missingId;
      }

      // rootView and innerLayout are passed the same object; the first cast here repeats the one
      // already made for innerLayout.
      return new ImageGridBinding((RelativeLayout) rootView, iconLeft, iconRight, actionButtonOne,
          frameOne, labelOne, frameTwo, labelTwo, containerOne, frameThree, containerTwo,
          labelThree, labelFour, labelFive, labelSix, iconSeven, iconEight, iconNine, labelSeven,
          buttonTwo, buttonThree, iconTen, containerThree, buttonFour, innerLayout, labelEight,
          labelNine, iconEleven);
    }
    // Only the first missing ID is named. For example, if iconLeft and iconEleven are both absent,
    // the message reports iconLeft's resource because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces a return value, so callers never receive a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
