/*
 * Binds the linear_text layout: its LinearLayout root and two required TextView children, each
 * held in a final field. inflate produces the view tree and may attach it, then calls bind. bind
 * looks up both children by ID and throws NullPointerException naming the first ID it cannot find.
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

import vn.lansaria.tse.client.R;

/**
 * View binding cho layout linear_text.
 *
 * Root: LinearLayout
 * - primary_text / secondary_text: TextView
 */
public final class LinearTextBinding implements ViewBinding {

    @NonNull public final LinearLayout root;

    @NonNull public final TextView primaryText;
    @NonNull public final TextView secondaryText;

    public LinearTextBinding(
            @NonNull LinearLayout root,
            @NonNull TextView primaryText,
            @NonNull TextView secondaryText
    ) {
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinearTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearTextBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Attachment is never done by the inflater; parent only supplies layout params, and it
        // must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.linear_text, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LinearTextBinding bind(@NonNull View root) {
        TextView primaryText = ViewBindings.findChildViewById(root, R.id.primary_text);

        if (primaryText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.primary_text));
        }

        TextView secondaryText = ViewBindings.findChildViewById(root, R.id.secondary_text);

        if (secondaryText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.secondary_text));
        }

        // Both lookups must pass before this cast runs. The layout's top element must be a
        // LinearLayout, or a ClassCastException is thrown here.
        return new LinearTextBinding(
                (LinearLayout) root,
                primaryText,
                secondaryText
        );
    }
}
