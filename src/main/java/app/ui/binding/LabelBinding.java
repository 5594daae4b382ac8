/*
 * Binds a layout whose LinearLayout root must contain one TextView, found under the
 * RequiredLiveness id. inflate builds the tree and bind checks for that child, either wrapping
 * root and label or throwing with the missing resource's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources.LayoutIds;
import vn.lansaria.tse.client.AppResources.ViewIds;

public final class LabelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView labelText;

    public LabelBinding(@NonNull LinearLayout root, @NonNull TextView labelText) {
        this.root = root;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout's own root, with parent used only for layout
        // params until addView runs below.
        View root = inflater.inflate(LayoutIds.NEW_FACE_DETECT_LABEL, parent, false);

        if (attachToParent) {
            // Runs only when attachToParent is true; a null parent then throws
            // NullPointerException.
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static LabelBinding bind(@NonNull View rootView) {
        int id = ViewIds.RequiredLiveness;
        TextView labelText = ViewBindings.findChildViewById(rootView, id);

        // A null result covers both an absent id and a root with no children; either way the
        // message names RequiredLiveness.
        if (labelText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            // Casting to LinearLayout happens only once the label is found, so a root of another
            // class fails here with ClassCastException.
            return new LabelBinding((LinearLayout) rootView, labelText);
        }
    }
}
