/*
 * Wraps an inflated camera-preview layout whose root is a LinearLayout and keeps final references
 * to its frame, preview image, texture view and viewfinder, so callers skip repeated lookups. Both
 * inflate overloads end in bind. bind resolves each child by ID in a fixed order and stops with a
 * NullPointerException naming the first ID it cannot find. The contentLayout field and getRoot
 * return the same root object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.register.withoutid.ViewFinderView;

public final class CameraPreviewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final TextureView textureView;
    @NonNull
    public final ViewFinderView viewFinder;

    /**
     * Stores the given views as they are. bind passes the root for both rootLayout and
     * contentLayout, so a change made through one field shows through the other.
     */
    public CameraPreviewBinding(@NonNull LinearLayout rootLayout, @NonNull FrameLayout frameLayout,
                                @NonNull LinearLayout contentLayout, @NonNull ImageView previewImage,
                                @NonNull TextureView textureView, @NonNull ViewFinderView viewFinder) {
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.contentLayout = contentLayout;
        this.previewImage = previewImage;
        this.textureView = textureView;
        this.viewFinder = viewFinder;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the inflater uses parent only to build layout params. Attaching
        // happens separately below, so parent must be non-null whenever attachToParent is true, or
        // addView throws.
        View view = inflater.inflate(AppResources.LayoutIds.cameraPreview, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CameraPreviewBinding bind(@NonNull View view) {
        int id = AppResources.ViewIds.frameLayoutId;
        // findChildViewById searches beneath the given root and returns null when no view there
        // has this ID.
        FrameLayout frameLayout = ViewBindings.findChildViewById(view, id);
        if (frameLayout == null) {
            // getResourceName turns the int ID into its package:type/entry form, so the message
            // points at the layout entry and not a bare number.
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root view doubles as the content layout
        LinearLayout rootLayout = (LinearLayout) view;

        id = AppResources.ViewIds.previewImageId;
        ImageView previewImage = ViewBindings.findChildViewById(view, id);
        if (previewImage == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.textureViewId;
        TextureView textureView = ViewBindings.findChildViewById(view, id);
        if (textureView == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.viewFinderId;
        ViewFinderView viewFinder = ViewBindings.findChildViewById(view, id);
        if (viewFinder == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // This line runs only after all four lookups succeed, so no field of the binding is ever
        // null.
        return new CameraPreviewBinding(rootLayout, frameLayout, rootLayout, previewImage, textureView, viewFinder);
    }

}
