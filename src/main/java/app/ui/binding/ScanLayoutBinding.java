/*
 * Binds an inflated scan layout whose root is a LinearLayout, giving typed access to a title, a
 * subtitle, an image, an MrzPreview, a status TextView and an inner LinearLayout. Inflation and
 * lookup are separate steps joined by the inflate overloads: inflate creates the view tree, bind
 * finds each child by id and constructs the object only when all six exist, and getRoot returns
 * the root that was searched.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldezo.icao.camera.MrzPreview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

/**
 * View binding for the {@code AppResources.LayoutIds.scanLayout} layout.
 */
public final class ScanLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView image;

  /**
   * Typed as MrzPreview, so the view carrying this id must be that class or a subclass; any other
   * view with the id makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final MrzPreview preview;

  @NonNull
  public final TextView status;

  @NonNull
  public final LinearLayout container;

  public ScanLayoutBinding(@NonNull LinearLayout root, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull ImageView image, @NonNull MrzPreview preview,
      @NonNull TextView status, @NonNull LinearLayout container) {
    this.root = root;
    this.title = title;
    this.subtitle = subtitle;
    this.image = image;
    this.preview = preview;
    this.status = status;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so root-level layout attributes have nothing to build LayoutParams from
    // and the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; parent only shapes LayoutParams, and attaching happens
    // explicitly below.
    View root = inflater.inflate(AppResources.LayoutIds.scanLayout, parent, false);
    // A null parent with attachToParent true throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first view that was not found.
    int id;
    missingId: {
      // The same title and image id constants appear in other layouts; lookups only search below
      // this root, so passing the right root keeps them apart.
      id = AppResources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = AppResources.ViewIds.preview;
      MrzPreview preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = AppResources.ViewIds.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = AppResources.ViewIds.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // All six lookups succeeded; the root is cast rather than found, so a non-LinearLayout root
      // throws ClassCastException.
      return new ScanLayoutBinding((LinearLayout) rootView, title, subtitle, image, preview,
          status, container);
    }
    // Converts the id left by the break into its resource name so the exception text names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
