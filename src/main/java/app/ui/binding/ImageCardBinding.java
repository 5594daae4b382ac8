/*
 * Binds a layout whose ConstraintLayout root must contain one ImageView. inflate builds the tree
 * and bind checks that adapter_image exists before wrapping the root and image.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources.LayoutIds;
import vn.lansaria.tse.client.AppResources.ViewIds;

public final class ImageCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView image;

    public ImageCardBinding(@NonNull ConstraintLayout root, @NonNull ImageView image) {
        this.root = root;
        this.image = image;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the inflated root itself, and parent only supplies layout params;
        // attaching, if asked, happens through addView, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.ADAPTER_ITEM, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageCardBinding bind(@NonNull View rootView) {
        int id = ViewIds.adapter_image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        // With only one required view, a single check replaces the nested chain used elsewhere. A
        // missing adapter_image produces a NullPointerException naming that resource.
        if (image == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast comes after the lookup, so a root of another class throws ClassCastException
        // even when the image exists.
        return new ImageCardBinding((ConstraintLayout) rootView, image);
    }
}
