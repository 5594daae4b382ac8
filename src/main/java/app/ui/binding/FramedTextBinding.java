/*
 * Binds a small layout from AppResources.LayoutIds.framed_text: a FrameLayout root holding a title
 * TextView and a body TextView. inflate hands the new root to bind, which requires both TextViews
 * to exist before it builds the binding and otherwise throws with the missing view's ID name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class FramedTextBinding implements ViewBinding {
    
    /**
     * The root is kept in a field named frameLayout, and getRoot returns it.
     */
    @NonNull
    public final FrameLayout frameLayout;
    
    @NonNull
    public final TextView titleText;
    
    @NonNull
    public final TextView bodyText;

    /**
     * titleText and bodyText are both TextView, so swapping them at a call site compiles and binds
     * the wrong views.
     */
    public FramedTextBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
            @NonNull TextView bodyText) {
        this.frameLayout = rootView;
        this.titleText = titleText;
        this.bodyText = bodyText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return frameLayout;
    }

    @NonNull
    public static FramedTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FramedTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that inflate returns this layout's root; a true
        // attachToParent needs a non-null parent for the addView below.
        View root = inflater.inflate(AppResources.LayoutIds.framed_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FramedTextBinding bind(@NonNull View rootView) {
        int id;
        // The title is checked first, so when both children are missing the message names
        // framed_text_title_text.
        missingId: {
            id = AppResources.ViewIds.framed_text_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.framed_text_body_text;
            TextView bodyText = ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here, after both children
            // have been found.
            return new FramedTextBinding((FrameLayout) rootView, titleText, bodyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
