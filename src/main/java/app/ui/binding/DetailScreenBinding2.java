/*
 * Wraps the views of the detail_screen_2 layout, whose top element must be a RelativeLayout, in
 * one object with typed final fields. Both inflate methods build the view tree and then hand its
 * root to bind. bind can also be called on a root that was inflated elsewhere. It looks up the
 * seven child views by id in a fixed order and passes them to the constructor. Fields are assigned
 * once, so a binding keeps pointing at the same view objects for as long as it lives, and a layout
 * lacking any of the seven views makes bind throw instead of returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class DetailScreenBinding2 implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button headerButton;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final TextView detailSubtitle;

  @NonNull
  public final TextView detailBody;

  @NonNull
  public final Button detailActionButton;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Checks nothing itself; the NonNull marks only guide tools, so code other than bind must pass
   * views taken from this same rootView.
   */
  public DetailScreenBinding2(@NonNull RelativeLayout rootView, @NonNull Button headerButton,
      @NonNull TextView detailTitle, @NonNull TextView detailSubtitle, @NonNull TextView detailBody,
      @NonNull Button detailActionButton, @NonNull ScrollView contentScroll,
      @NonNull LinearLayout contentContainer) {
    this.rootView = rootView;
    this.headerButton = headerButton;
    this.detailTitle = detailTitle;
    this.detailSubtitle = detailSubtitle;
    this.detailBody = detailBody;
    this.detailActionButton = detailActionButton;
    this.contentScroll = contentScroll;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root itself, which bind
    // needs; with true it would return the parent instead. The parent is still passed so the
    // root's layout attributes become layout params for that parent.
    View root = inflater.inflate(AppResources.LayoutIds.detail_screen_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailScreenBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then holds the view that was not found.
    int id = AppResources.ViewIds.headerButton;
    // Example: when the header button, title and subtitle are found but detailBody is not, id was
    // last set to the detailBody id, so the message below names that entry.
    missingId: {
      Button headerButton = ViewBindings.findChildViewById(rootView, id);
      if (headerButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailTitle;
      TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailSubtitle;
      TextView detailSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (detailSubtitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailBody;
      TextView detailBody = ViewBindings.findChildViewById(rootView, id);
      if (detailBody == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailActionButton;
      Button detailActionButton = ViewBindings.findChildViewById(rootView, id);
      if (detailActionButton == null) {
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

      return new DetailScreenBinding2((RelativeLayout) rootView, headerButton, detailTitle,
          detailSubtitle, detailBody, detailActionButton, contentScroll, contentContainer);
    }

    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
