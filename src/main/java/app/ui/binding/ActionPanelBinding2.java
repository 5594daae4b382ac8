/*
 * Holds typed references to the action panel's views: its title, subtitle, two buttons with their
 * frames, and an image. The inflate overloads build the layout and hand its root to bind. bind
 * looks up each required child by id in a fixed order and either builds the binding or throws.
 * Every reference is final and set once, so a binding stays tied to the one view tree it was built
 * from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class ActionPanelBinding2 implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final FrameLayout positiveContainer;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final FrameLayout negativeContainer;

  @NonNull
  public final ImageView image;

  /**
   * Stores the given views as they are, with no lookup, so a caller who skips bind must make sure
   * they come from the same tree.
   */
  public ActionPanelBinding2(@NonNull final RelativeLayout rootView,
      @NonNull final TextView title, @NonNull final TextView subtitle,
      @NonNull final Button positiveButton, @NonNull final FrameLayout positiveContainer,
      @NonNull final Button negativeButton, @NonNull final FrameLayout negativeContainer,
      @NonNull final ImageView image) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.positiveButton = positiveButton;
    this.positiveContainer = positiveContainer;
    this.negativeButton = negativeButton;
    this.negativeContainer = negativeContainer;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionPanelBinding2 bind(@NonNull final View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found.
    missingId: {
      final TextView title;
      id = AppResources.ViewIds.title;
      // findChildViewById searches only the children of rootView and their subtrees, never
      // rootView itself, and returns null when rootView is not a ViewGroup.
      title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      final TextView subtitle;
      id = AppResources.ViewIds.subtitle;
      subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      final Button positiveButton;
      id = AppResources.ViewIds.positiveButton;
      positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      final FrameLayout positiveContainer;
      id = AppResources.ViewIds.positiveContainer;
      positiveContainer = ViewBindings.findChildViewById(rootView, id);
      if (positiveContainer == null) {
        break missingId;
      }

      final Button negativeButton;
      id = AppResources.ViewIds.negativeButton;
      negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      final FrameLayout negativeContainer;
      id = AppResources.ViewIds.negativeContainer;
      negativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (negativeContainer == null) {
        break missingId;
      }

      final ImageView image;
      id = AppResources.ViewIds.image;
      image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ActionPanelBinding2((RelativeLayout) rootView, title, subtitle, positiveButton,
          positiveContainer, negativeButton, negativeContainer, image);
    }
    // Example: if subtitle and image are both absent, the checks stop at subtitle, so only its
    // resource name appears in the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActionPanelBinding2 inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionPanelBinding2 inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent while not attaching lets the inflater create LayoutParams suited to parent.
    // Attaching by hand below means the layout root, not parent, is what reaches bind.
    final View root = inflater.inflate(AppResources.LayoutIds.actionPanel, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }
}
