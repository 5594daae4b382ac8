/*
 * Binds a layout from AppResources.LayoutIds.image_caption: a FrameLayout root with an ImageView
 * and a caption TextView. Both inflate paths end in bind, which finds the two children by ID and
 * builds the binding only if both exist, throwing otherwise.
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

public final class ImageCaptionBinding2 implements ViewBinding {
    
    @NonNull
    public final FrameLayout frameLayout;
    
    @NonNull
    public final ImageView imageView;
    
    @NonNull
    public final TextView captionText;

    /**
     * Stores the three views directly; the annotations do not check for null at run time.
     */
    public ImageCaptionBinding2(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
            @NonNull TextView captionText) {
        this.frameLayout = rootView;
        this.imageView = imageView;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return frameLayout;
    }

    @NonNull
    public static ImageCaptionBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root is returned detached, and the caller must add it to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageCaptionBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the FrameLayout root for bind. When
        // attachToParent is true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(AppResources.LayoutIds.image_caption, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageCaptionBinding2 bind(@NonNull View rootView) {
        int id;
        // The image is looked up before the caption. If the image is missing, id keeps
        // image_caption_image_view and the caption is never checked.
        missingId: {
            id = AppResources.ViewIds.image_caption_image_view;
            // A view under this ID that is not an ImageView fails with ClassCastException on
            // assignment, not with the missing-view exception.
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.image_caption_caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after both children are found.
            return new ImageCaptionBinding2((FrameLayout) rootView, imageView,
                    captionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
