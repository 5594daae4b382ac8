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

import h.n0_2;
import h.p0_2;
import v6.b_2;
import v6.c_2;
import vn.lansaria.tse.client.AppResources;

/**
 * Holds the views of the review_screen layout: ten required children plus the root, all set once
 * by the constructor.
 */
public final class ReviewScreenBinding implements b_2 {
  @n0_2
  public final RelativeLayout rootView;

  @n0_2
  public final Button headerButton;

  @n0_2
  public final TextView reviewTitle;

  @n0_2
  public final TextView reviewSubtitle;

  @n0_2
  public final TextView reviewBody;

  @n0_2
  public final Button reviewActionButton;

  @n0_2
  public final ImageView reviewImage;

  @n0_2
  public final Button reviewSecondaryButton;

  @n0_2
  public final ScrollView contentScroll;

  @n0_2
  public final LinearLayout contentContainer;

  @n0_2
  public final Button reviewFooterButton;

  /**
   * Argument order must match the fields. Four Buttons and three TextViews share types, so a
   * swapped pair still compiles.
   */
  public ReviewScreenBinding(@n0_2 RelativeLayout rootView, @n0_2 Button headerButton,
      @n0_2 TextView reviewTitle, @n0_2 TextView reviewSubtitle, @n0_2 TextView reviewBody,
      @n0_2 Button reviewActionButton, @n0_2 ImageView reviewImage,
      @n0_2 Button reviewSecondaryButton, @n0_2 ScrollView contentScroll,
      @n0_2 LinearLayout contentContainer, @n0_2 Button reviewFooterButton) {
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
  @n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ReviewScreenBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ReviewScreenBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. Attaching is done below, so the inflated root, not
    // parent, is returned.
    View root = inflater.inflate(AppResources.LayoutIds.review_screen, parent, false);
    // If attachToParent is true and parent is null, addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow declaration order and stop at the first missing view, which alone is reported.
   * A wrong child type throws ClassCastException. So does a root that is not a RelativeLayout.
   */
  @n0_2
  public static ReviewScreenBinding bind(@n0_2 View rootView) {
    // A missing view breaks out of the block; id then holds the view that was not found.
    int id = AppResources.ViewIds.headerButton;
    missingId: {
      // headerButton, contentScroll and contentContainer use the same ids as DetailScreenBinding2.
      // Renaming one in resources therefore affects both bindings.
      Button headerButton = (Button) c_2.a(rootView, id);
      if (headerButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reviewTitle;
      TextView reviewTitle = (TextView) c_2.a(rootView, id);
      if (reviewTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reviewSubtitle;
      TextView reviewSubtitle = (TextView) c_2.a(rootView, id);
      if (reviewSubtitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reviewBody;
      TextView reviewBody = (TextView) c_2.a(rootView, id);
      if (reviewBody == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reviewActionButton;
      Button reviewActionButton = (Button) c_2.a(rootView, id);
      if (reviewActionButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reviewImage;
      ImageView reviewImage = (ImageView) c_2.a(rootView, id);
      if (reviewImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reviewSecondaryButton;
      Button reviewSecondaryButton = (Button) c_2.a(rootView, id);
      if (reviewSecondaryButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.contentScroll;
      ScrollView contentScroll = (ScrollView) c_2.a(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = AppResources.ViewIds.contentContainer;
      LinearLayout contentContainer = (LinearLayout) c_2.a(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reviewFooterButton;
      Button reviewFooterButton = (Button) c_2.a(rootView, id);
      if (reviewFooterButton == null) {
        break missingId;
      }

      return new ReviewScreenBinding((RelativeLayout) rootView, headerButton, reviewTitle,
          reviewSubtitle, reviewBody, reviewActionButton, reviewImage, reviewSecondaryButton,
          contentScroll, contentContainer, reviewFooterButton);
    }

    // Reached only through a break, so id names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
