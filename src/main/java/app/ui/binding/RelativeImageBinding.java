/*
 * Inflates the relative_image layout, or wraps an existing view, and keeps its RelativeLayout
 * root, three image views and one text view in final fields. Both inflate overloads hand the new
 * view to bind. bind resolves the four children by ID in order and throws NullPointerException
 * with the first missing resource name instead of returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;

public final class RelativeImageBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView firstImageView;

    @NonNull
    public final ImageView secondImageView;

    @NonNull
    public final ImageView thirdImageView;

    @NonNull
    public final TextView textView;

    public RelativeImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView firstImageView, @NonNull ImageView secondImageView, @NonNull ImageView thirdImageView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.thirdImageView = thirdImageView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RelativeImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root with no parent LayoutParams; the caller decides where to add
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RelativeImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the parent must be non-null, since addView is called on it
        // after inflation with attachToRoot false.
        View root = inflater.inflate(AppResources.LayoutIds.relative_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RelativeImageBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in field order and stop at the first null. If only the second image is
        // absent, id holds its ID on exit and the third image and the text are never searched.
        missingId: {
            id = AppResources.ViewIds.relative_image_first_image;
            ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
            if (firstImageView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_image_second_image;
            ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
            if (secondImageView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_image_third_image;
            ImageView thirdImageView = ViewBindings.findChildViewById(rootView, id);
            if (thirdImageView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_image_text;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout.
            return new RelativeImageBinding((RelativeLayout) rootView, firstImageView, secondImageView, thirdImageView, textView);
        }
        // Converts the ID saved before the failed lookup into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
