/*
 * Gives typed access to the views of the form_view layout, so callers reach each child through a
 * field instead of looking it up by id. The inflate overloads build the hierarchy from that layout
 * and hand its root to bind. bind resolves 21 child ids under the root, casts the root to
 * RelativeLayout, and passes everything to the constructor. The constructor stores each view in a
 * final field, so an instance never changes after it is built. getRoot exposes the root view for
 * the caller to display or attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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

/**
 * Holds one view per bound id plus the root. It is built only through bind, which checks that
 * every child exists, or through the constructor directly.
 */
public final class FormViewBinding implements ViewBinding {
  /**
   * The view bind received, cast to RelativeLayout; getRoot returns this same object.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView infoText1;

  @NonNull
  public final TextView infoText2;

  @NonNull
  public final TextView infoText3;

  @NonNull
  public final EditText secondEditText;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final FrameLayout footerFrame;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final LinearLayout footerRow;

  public FormViewBinding(@NonNull RelativeLayout rootLayout,
      @NonNull Button firstButton, @NonNull Button secondButton, @NonNull EditText editText,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull LinearLayout buttonRow,
      @NonNull TextView labelText, @NonNull TextView infoText1, @NonNull TextView infoText2,
      @NonNull TextView infoText3, @NonNull EditText secondEditText,
      @NonNull FrameLayout contentFrame, @NonNull ImageView iconImage, @NonNull TextView statusText,
      @NonNull TextView detailText, @NonNull Button thirdButton, @NonNull TextView counterText,
      @NonNull ImageView badgeImage, @NonNull FrameLayout footerFrame,
      @NonNull ScrollView scrollContainer, @NonNull LinearLayout footerRow) {
    this.rootLayout = rootLayout;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.editText = editText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.buttonRow = buttonRow;
    this.labelText = labelText;
    this.infoText1 = infoText1;
    this.infoText2 = infoText2;
    this.infoText3 = infoText3;
    this.secondEditText = secondEditText;
    this.contentFrame = contentFrame;
    this.iconImage = iconImage;
    this.statusText = statusText;
    this.detailText = detailText;
    this.thirdButton = thirdButton;
    this.counterText = counterText;
    this.badgeImage = badgeImage;
    this.footerFrame = footerFrame;
    this.scrollContainer = scrollContainer;
    this.footerRow = footerRow;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the concrete root type
   * without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Passing a null parent means no parent supplies layout params. Layout attributes on the root
   * that depend on a parent type are then not applied to the returned view.
   */
  @NonNull
  public static FormViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, supplies layout params for the root. attachToParent only decides whether
   * the root is also added to that parent.
   */
  @NonNull
  public static FormViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false in every case. LayoutInflater would otherwise return the
    // parent rather than the new view, and bind needs the new RelativeLayout as its root.
    View root = inflater.inflate(AppResources.LayoutIds.form_view, parent, false);
    // Adding the view here gives the attaching behaviour while keeping the returned root the
    // inflated view. This branch dereferences parent, so it expects a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all 21 lookups succeed; otherwise it throws. The caller must pass
   * the root of a form_view hierarchy.
   */
  @NonNull
  public static FormViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one aborts binding
    // and its id is reported.
    int id;
    // A break out of this labelled block skips the return and reaches the throw with id still set
    // to the lookup that failed. For example, if first_button and second_button are found but
    // edit_text is not, id holds edit_text's value at the break, and the exception message names
    // that resource.
    missingId: {
      // Assigns id before each lookup so that, at any break, it identifies the view that was
      // missing. findChildViewById returns null when no matching child is found, and the check
      // below turns that null into a break.
      id = AppResources.ViewIds.first_button;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }
      id = AppResources.ViewIds.second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }
      id = AppResources.ViewIds.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }
      id = AppResources.ViewIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = AppResources.ViewIds.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      id = AppResources.ViewIds.button_row;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }
      id = AppResources.ViewIds.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }
      id = AppResources.ViewIds.info_text1;
      TextView infoText1 = ViewBindings.findChildViewById(rootView, id);
      if (infoText1 == null) {
        break missingId;
      }
      id = AppResources.ViewIds.info_text2;
      TextView infoText2 = ViewBindings.findChildViewById(rootView, id);
      if (infoText2 == null) {
        break missingId;
      }
      id = AppResources.ViewIds.info_text3;
      TextView infoText3 = ViewBindings.findChildViewById(rootView, id);
      if (infoText3 == null) {
        break missingId;
      }
      id = AppResources.ViewIds.second_edit_text;
      EditText secondEditText = ViewBindings.findChildViewById(rootView, id);
      if (secondEditText == null) {
        break missingId;
      }
      id = AppResources.ViewIds.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }
      id = AppResources.ViewIds.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }
      id = AppResources.ViewIds.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      id = AppResources.ViewIds.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }
      id = AppResources.ViewIds.third_button;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }
      id = AppResources.ViewIds.counter_text;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }
      id = AppResources.ViewIds.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }
      id = AppResources.ViewIds.footer_frame;
      FrameLayout footerFrame = ViewBindings.findChildViewById(rootView, id);
      if (footerFrame == null) {
        break missingId;
      }
      id = AppResources.ViewIds.scroll_container;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }
      id = AppResources.ViewIds.footer_row;
      LinearLayout footerRow = ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }
      // Reached only after every lookup returned a view. The cast expects rootView to be a
      // RelativeLayout; any other root type throws ClassCastException here instead of the
      // NullPointerException below.
      return new FormViewBinding((RelativeLayout) rootView, firstButton, secondButton,
          editText, titleText, subtitleText, buttonRow,
          labelText, infoText1, infoText2, infoText3,
          secondEditText, contentFrame, iconImage, statusText,
          detailText, thirdButton, counterText, badgeImage,
          footerFrame, scrollContainer, footerRow);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message shows
    // a readable id. If the id is not a known resource, that call throws
    // Resources.NotFoundException instead.
    throw new NullPointerException(
        "Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
