/*
 * Binds a small row layout with a LinearLayout root that holds an icon ImageView and a label
 * TextView. inflate builds the view and passes it to bind, which finds both children by ID and
 * throws a NullPointerException naming the first ID not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;

public final class IconRowBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView labelText;

    public IconRowBinding2(@NonNull LinearLayout rootLayout, @NonNull ImageView iconImage, @NonNull TextView labelText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IconRowBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconRowBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. When attachToParent is true, addView attaches
        // the row, so parent must be non-null.
        View view = inflater.inflate(AppResources.LayoutIds.iconRow, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static IconRowBinding2 bind(@NonNull View view) {
        int id = AppResources.ViewIds.rowIconImageId;
        ImageView iconImage = ViewBindings.findChildViewById(view, id);
        if (iconImage == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Uses the same textViewId constant that StatusRowBinding uses for its statusText, so both
        // layouts keep their text view under one shared ID.
        id = AppResources.ViewIds.textViewId;
        TextView labelText = ViewBindings.findChildViewById(view, id);
        if (labelText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast last, after both lookups have succeeded.
        return new IconRowBinding2((LinearLayout) view, iconImage, labelText);
    }

}
