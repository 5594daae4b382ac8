/*
 * Binds a layout whose RelativeLayout root must contain two ImageViews and one TextView. inflate
 * builds the tree and passes it to bind. bind resolves the three children in order and either
 * returns a binding holding them or throws, naming the first missing id.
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

import vn.lansaria.tse.client.AppResources.LayoutIds;
import vn.lansaria.tse.client.AppResources.ViewIds;

public final class PhotoPairBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final ImageView frontImage;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final TextView captionText;

    public PhotoPairBinding(
            @NonNull RelativeLayout root,
            @NonNull ImageView frontImage,
            @NonNull ImageView backImage,
            @NonNull TextView captionText
    ) {
        this.root = root;
        this.frontImage = frontImage;
        this.backImage = backImage;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static PhotoPairBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the inflated root, and parent only lends layout params; attaching, if
        // requested, happens through addView, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.PHOTOS_VIEW, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoPairBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run as Back, BackCard, FrontText and fill frontImage, backImage and
        // captionText in that order. If BackCard is missing, id stays ViewIds.BackCard and the
        // message names it.
        id = ViewIds.Back;
        ImageView frontImage = ViewBindings.findChildViewById(rootView, id);
        if (frontImage != null) {
            id = ViewIds.BackCard;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);

            if (backImage != null) {
                id = ViewIds.FrontText;
                TextView captionText = ViewBindings.findChildViewById(rootView, id);

                if (captionText != null) {
                    // Arguments follow the constructor order, with two ImageViews of the same type
                    // next to each other, so swapping them would still compile.
                    return new PhotoPairBinding((RelativeLayout) rootView, frontImage, backImage, captionText);
                }
            }
        }

        // Reached whenever any of the three lookups returned null; id holds the one that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
