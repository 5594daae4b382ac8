/*
 * Exposes the image_caption layout's FrameLayout root, image view and caption text as typed
 * fields. The inflate overloads build the tree and defer to bind, which resolves the image first
 * and the caption second and only then creates the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class ImageCaptionBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView captionText;

    public ImageCaptionBinding(@NonNull FrameLayout root,
            @NonNull ImageView imageView,
            @NonNull TextView captionText) {
        this.root = root;
        this.imageView = imageView;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageCaptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageCaptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to derive layout params for the root. Attaching is a separate step,
        // and attachToParent true requires a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.image_caption, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageCaptionBinding bind(@NonNull View rootView) {
        // Tracks the last ID tried, so if the image is missing the error names image_caption_image
        // and the caption is never looked up.
        int id;
        id = AppResources.ViewIds.image_caption_image;
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {id = AppResources.ViewIds.image_caption_text;
        TextView captionText = ViewBindings.findChildViewById(rootView, id);
        if (captionText != null) {
          // The root must be a FrameLayout for this cast to succeed.
          return new ImageCaptionBinding((FrameLayout) rootView, imageView, captionText);
        }
        }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
