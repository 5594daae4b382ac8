/*
 * Binds a row layout made of an icon and a text label. inflate builds the tree from the row layout
 * resource and hands its root to bind, which looks up both children by id and wraps them with the
 * root in an immutable holder. If either child is absent, bind throws NullPointerException naming
 * that id, so a holder exists only when both views were found.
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

public final class ImageTextRowBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView labelView;

    public ImageTextRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconView,
            @NonNull TextView labelView) {
        this.root = rootView;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view, while a non-null parent still
        // supplies layout params; attaching, if wanted, happens next.
        View root = inflater.inflate(AppResources.LayoutIds.imageTextRow, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextRowBinding bind(@NonNull View rootView) {
        int id;
        id = AppResources.ViewIds.iconView;
        ImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = AppResources.ViewIds.labelView;
            TextView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView != null) {
                return new ImageTextRowBinding((RelativeLayout) rootView, iconView, labelView);
            }
        }
        // id still holds the id of the lookup that failed, icon first and then label, so the
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
