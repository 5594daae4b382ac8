/*
 * Binds an inflated list item whose root is a SwipeRevealLayout, exposing a title, a subtitle, an
 * image, a FrameLayout and a LinearLayout found inside it. inflate builds the tree and bind
 * resolves the five child views by id, in a fixed order, before construction, throwing
 * NullPointerException for the first absent one, so a binding made this way holds only found
 * views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;
import com.chauthai.swipereveallayout.SwipeRevealLayout;

/**
 * View binding for the {@code AppResources.LayoutIds.swipeItemReveal} layout.
 */
public final class SwipeItemBinding implements ViewBinding {
  /**
   * Comes from casting the view bind received, so the layout's top element must be a
   * SwipeRevealLayout or bind throws ClassCastException.
   */
  @NonNull
  public final SwipeRevealLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView subtitle;

  public SwipeItemBinding(@NonNull SwipeRevealLayout root, @NonNull TextView title,
      @NonNull FrameLayout container, @NonNull ImageView image, @NonNull LinearLayout content,
      @NonNull TextView subtitle) {
    this.root = root;
    this.title = title;
    this.container = container;
    this.image = image;
    this.content = content;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return root;
  }

  @NonNull
  public static SwipeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the item root's own layout attributes then
    // have no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned View is the item root and parent only supplies
    // its LayoutParams.
    View root = inflater.inflate(AppResources.LayoutIds.swipeItemReveal, parent, false);
    // Requires a non-null parent when attachToParent is true; addView on null throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeItemBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first view that was not found.
    int id;
    missingId: {
      // Setting id before each search keeps the failing id available after a break; e.g. a missing
      // itemContent leaves id equal to itemContent and skips itemSubtitle.
      id = AppResources.ViewIds.itemTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.ViewIds.itemContainer;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Uses the shared image id; the search covers only this root's descendants, so other layouts
      // using the id do not interfere.
      id = AppResources.ViewIds.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = AppResources.ViewIds.itemContent;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.itemSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new SwipeItemBinding((SwipeRevealLayout) rootView, title, container, image,
          content, subtitle);
    }
    // Only runs after a break; the resource name of the last id tried goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
