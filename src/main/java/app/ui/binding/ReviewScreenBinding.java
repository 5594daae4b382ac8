/*
 * Collects the ten child views of the review_screen layout under a RelativeLayout root: buttons,
 * texts, an image, a ScrollView and a LinearLayout. inflate creates the tree and passes its root
 * to bind, which may also be given a root built elsewhere. bind looks up each child by id in the
 * order the fields are declared and calls the constructor only once all ten exist. The first
 * missing child ends the search and is named in a thrown exception. Fields are final, so a binding
 * always refers to the views it was built with.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class ReviewScreenBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button headerButton;

  @NonNull
  public final TextView reviewTitle;

  @NonNull
  public final TextView reviewSubtitle;

  @NonNull
  public final TextView reviewBody;

  @NonNull
  public final Button reviewActionButton;

  @NonNull
  public final ImageView reviewImage;

  @NonNull
  public final Button reviewSecondaryButton;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final Button reviewFooterButton;

  /**
   * Simply stores its arguments; only bind guarantees they come from the same root.
   */
  public ReviewScreenBinding(@NonNull RelativeLayout rootView, @NonNull Button headerButton,
      @NonNull TextView reviewTitle, @NonNull TextView reviewSubtitle, @NonNull TextView reviewBody,
      @NonNull Button reviewActionButton, @NonNull ImageView reviewImage,
      @NonNull Button reviewSecondaryButton, @NonNull ScrollView contentScroll,
      @NonNull LinearLayout contentContainer, @NonNull Button reviewFooterButton) {
    this.rootView = rootView;
    this.headerButton = headerButton;
    this.reviewTitle = reviewTitle;
    this.reviewSubtitle = reviewSubtitle;
    this.reviewBody = reviewBody;
    this.reviewActionButton = reviewActionButton;
    this.reviewImage = reviewImage;
    this.reviewSecondaryButton = reviewSecondaryButton;
    this.contentScroll = contentScroll;
    this.contentContainer = contentContainer;
    this.reviewFooterButton = reviewFooterButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the result is the review layout's own root rather than the
    // parent; attaching, when requested, is done by the addView below.
    View root = inflater.inflate(AppResources.LayoutIds.review_screen, parent, false);
    if (attachToParent) {
      // Reached with a null parent when attachToParent is true, so that combination requires a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then holds the view that was not found.
    int id = AppResources.ViewIds.headerButton;
    // Example: if the first five views are found and reviewImage is missing, id was last set to
    // the reviewImage id, the remaining four lookups are skipped, and the message names
    // reviewImage.
    missingId: {
      Button headerButton = ViewBindings.findChildViewById(rootView, id);
      if (headerButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reviewTitle;
      TextView reviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reviewSubtitle;
      TextView reviewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewSubtitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reviewBody;
      TextView reviewBody = ViewBindings.findChildViewById(rootView, id);
      if (reviewBody == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reviewActionButton;
      Button reviewActionButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewActionButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reviewImage;
      // The assignment casts to ImageView, so a view with this id but of another class throws
      // ClassCastException rather than reaching the missing-view path.
      ImageView reviewImage = ViewBindings.findChildViewById(rootView, id);
      if (reviewImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reviewSecondaryButton;
      Button reviewSecondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewSecondaryButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.contentScroll;
      ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = AppResources.ViewIds.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reviewFooterButton;
      Button reviewFooterButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewFooterButton == null) {
        break missingId;
      }

      // The root cast assumes a RelativeLayout top element and throws ClassCastException
      // otherwise.
      return new ReviewScreenBinding((RelativeLayout) rootView, headerButton, reviewTitle,
          reviewSubtitle, reviewBody, reviewActionButton, reviewImage, reviewSecondaryButton,
          contentScroll, contentContainer, reviewFooterButton);
    }

    // getResourceName turns the id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
