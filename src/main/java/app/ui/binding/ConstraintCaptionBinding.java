/*
 * Wraps the constraint_caption layout so callers get its root and caption TextView as typed fields
 * instead of looking them up. Either inflate overload creates the view tree and hands it to bind,
 * which resolves the caption and builds the instance. bind can also be called on a tree that was
 * inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class ConstraintCaptionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final ConstraintLayout container;

    public ConstraintCaptionBinding(@NonNull ConstraintLayout root,
            @NonNull TextView captionText,
            @NonNull ConstraintLayout container) {
        this.root = root;
        this.captionText = captionText;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConstraintCaptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from one and is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConstraintCaptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params for the
        // root from parent, while the check below does the attaching; attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.constraint_caption, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintCaptionBinding bind(@NonNull View rootView) {
        int id = AppResources.ViewIds.constraint_caption_text;
        TextView captionText = ViewBindings.findChildViewById(rootView, id);
        if (captionText == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root layout doubles as the container.
        ConstraintLayout container = (ConstraintLayout) rootView;
        return new ConstraintCaptionBinding(container, captionText, container);
    }
}
