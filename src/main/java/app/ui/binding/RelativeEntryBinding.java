/*
 * Inflates the relative_entry layout, or wraps an existing view, and holds its RelativeLayout root
 * plus seven child views as final fields. The inflate overloads delegate to bind, which resolves
 * each child by ID in a fixed order. It returns a binding only when all seven exist, otherwise
 * throwing NullPointerException with the resource name of the first missing one. Nothing changes
 * after construction, so the fields can be read from anywhere that holds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;

public final class RelativeEntryBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView footerTextView;

    /**
     * Stores the given views as they are, without null checks; bind is the path that verifies each
     * child before calling this.
     */
    public RelativeEntryBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleTextView, @NonNull Button firstButton, @NonNull Button secondButton, @NonNull FrameLayout frameLayout, @NonNull TextView subtitleTextView, @NonNull EditText editText, @NonNull TextView footerTextView) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.frameLayout = frameLayout;
        this.subtitleTextView = subtitleTextView;
        this.editText = editText;
        this.footerTextView = footerTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RelativeEntryBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the root gets no LayoutParams from a container and is left
        // unattached, for the caller to place, for instance through getRoot.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RelativeEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; when attachToParent is true the root is added
        // afterwards by addView, so parent must not be null in that case.
        View root = inflater.inflate(AppResources.LayoutIds.relative_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RelativeEntryBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup jump straight to the error path. Because id is
        // updated before each lookup, if the title is found but the first button is not, id still
        // holds that button's ID when the message is built.
        missingId: {
            id = AppResources.ViewIds.relative_entry_title;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_entry_first_button;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_entry_second_button;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_entry_frame_layout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_entry_subtitle;
            TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_entry_edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_entry_footer;
            TextView footerTextView = ViewBindings.findChildViewById(rootView, id);
            if (footerTextView == null) {
                break missingId;
            }

            return new RelativeEntryBinding((RelativeLayout) rootView, titleTextView, firstButton,
                    secondButton, frameLayout, subtitleTextView, editText, footerTextView);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
