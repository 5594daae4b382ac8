/*
 * Binds a RelativeLayout root with one title TextView. inflate creates the tree and passes it to
 * bind, which looks up the title and builds the binding, or throws a NullPointerException naming
 * the title's ID if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;

public final class SimpleTextBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView titleText;

  public SimpleTextBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done separately so bind receives the
    // layout root.
    View root = inflater.inflate(AppResources.LayoutIds.simpleText, parent, false);
    // A null parent here throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleTextBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // With a single lookup, id can only hold simpleTextTitle when the message is built.
    missingId: {
      id = AppResources.ViewIds.simpleTextTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new SimpleTextBinding((RelativeLayout) rootView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
