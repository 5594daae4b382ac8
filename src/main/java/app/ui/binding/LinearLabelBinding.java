/*
 * Binds a layout whose root LinearLayout contains one required TextView. inflate creates and
 * optionally attaches the view tree, then calls bind. bind finds the text view by ID and throws
 * naming that ID if it is absent, else it wraps both views in an immutable binding.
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
import vn.lansaria.tse.client.AppResources;

public final class LinearLabelBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView descriptionText;

    public LinearLabelBinding(@NonNull LinearLayout rootLayout, @NonNull TextView descriptionText) {
        this.rootLayout = rootLayout;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LinearLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = AppResources.LayoutIds.linearLabel;
        // attachToRoot is always false, so v is the layout's own root; the parent only informs
        // layout params until addView below.
        View v = inflater.inflate(layoutId, parent, false);

        // When true, parent must be non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static LinearLabelBinding bind(@NonNull View rootView) {
        int id;
        // The search covers only views beneath rootView, not rootView itself, so the ID must
        // belong to a descendant.
        TextView descriptionText = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.linearLabelDescriptionText);
        if (descriptionText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Cast fails with ClassCastException if the root element is not a LinearLayout.
        return new LinearLabelBinding((LinearLayout) rootView, descriptionText);
    }
}
