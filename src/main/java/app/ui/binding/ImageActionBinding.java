/*
 * Gives typed access to the image-action layout, whose RelativeLayout root holds two buttons, a
 * title, two images and four labels. A binding is created by inflate, then bind, then the
 * constructor. bind looks up the nine children by ID in the constructor's parameter order and
 * throws before construction if one is absent. The fields are final, so a binding keeps referring
 * to the one view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;

public final class ImageActionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * First in bind's lookup order: if the view given to bind lacks this button, the error names
   * this ID whatever other children are also missing.
   */
  @NonNull
  public final Button firstButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  /**
   * Assigns fields one to one from the parameters; swapping same-typed arguments such as the four
   * labels would compile but point fields at the wrong views.
   */
  public ImageActionBinding(@NonNull RelativeLayout rootLayout, @NonNull Button firstButton,
      @NonNull TextView titleText, @NonNull Button secondButton, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull TextView firstLabel, @NonNull TextView secondLabel,
      @NonNull TextView thirdLabel, @NonNull TextView fourthLabel) {
    this.rootLayout = rootLayout;
    this.firstButton = firstButton;
    this.titleText = titleText;
    this.secondButton = secondButton;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * No-parent form; the root is returned unattached.
   */
  @NonNull
  public static ImageActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout root rather than the parent;
    // otherwise bind would search and cast the parent.
    View root = inflater.inflate(AppResources.LayoutIds.imageAction, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageActionBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Every null result below breaks to the throw after this block, leaving id at the ID that
    // failed.
    missingId: {
      id = AppResources.ViewIds.imageActionFirstButton;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.imageActionTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.imageActionSecondButton;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.imageActionFirstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      // If both images are missing, the earlier break leaves id at imageActionFirstImage and this
      // lookup never runs.
      id = AppResources.ViewIds.imageActionSecondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.imageActionFirstLabel;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.imageActionSecondLabel;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.imageActionThirdLabel;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.imageActionFourthLabel;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      // All nine children exist at this point; the cast needs rootView to be a RelativeLayout.
      return new ImageActionBinding((RelativeLayout) rootView, firstButton, titleText, secondButton,
          firstImage, secondImage, firstLabel, secondLabel, thirdLabel, fourthLabel);
    }
    // Maps the failed ID back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
