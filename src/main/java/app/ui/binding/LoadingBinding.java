/*
 * Exposes the loading screen's views as final typed fields. These include an action button, a
 * status icon and title, a message, a progress bar with its container, a details LinearLayout and
 * a footer button. bind searches the root's descendants for eight ids in a fixed order and builds
 * the binding only when every one is found. Otherwise it throws with the resource name of the
 * first missing id. inflate creates the layout detached, optionally attaches it by hand, then
 * calls bind with the layout's own root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class LoadingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progress;

  /**
   * A nested RelativeLayout distinct from rootView, found by its own id below the root.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout details;

  @NonNull
  public final Button footerButton;

  /**
   * Stores the nine references without any lookup; building through bind is what guarantees they
   * are present.
   */
  public LoadingBinding(@NonNull final RelativeLayout rootView,
      @NonNull final Button actionButton, @NonNull final ImageView icon,
      @NonNull final TextView message, @NonNull final ProgressBar progress,
      @NonNull final RelativeLayout container, @NonNull final TextView title,
      @NonNull final LinearLayout details, @NonNull final Button footerButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.icon = icon;
    this.message = message;
    this.progress = progress;
    this.container = container;
    this.title = title;
    this.details = details;
    this.footerButton = footerButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding bind(@NonNull final View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found.
    missingId: {
      final Button actionButton;
      id = AppResources.ViewIds.actionButton;
      // Each lookup searches the root's children and their subtrees, never rootView itself, so an
      // id placed on the root is reported missing.
      actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      final ImageView icon;
      id = AppResources.ViewIds.statusIcon;
      icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      final TextView message;
      id = AppResources.ViewIds.message;
      message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      final ProgressBar progress;
      id = AppResources.ViewIds.progress;
      // A view with this id that is not a ProgressBar raises ClassCastException at this assignment
      // rather than a missing-view error.
      progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      final RelativeLayout container;
      id = AppResources.ViewIds.progressContainer;
      container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      final TextView title;
      id = AppResources.ViewIds.statusTitle;
      title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      final LinearLayout details;
      id = AppResources.ViewIds.details;
      details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      final Button footerButton;
      id = AppResources.ViewIds.footerButton;
      footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      return new LoadingBinding((RelativeLayout) rootView, actionButton, icon, message, progress,
          container, title, details, footerButton);
    }
    // Example: with only footerButton absent, seven lookups succeed, the eighth breaks out, and
    // the message carries footerButton's resource name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Not attaching still lets parent supply LayoutParams, and it makes inflate return the layout
    // root for bind.
    final View root = inflater.inflate(AppResources.LayoutIds.loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
