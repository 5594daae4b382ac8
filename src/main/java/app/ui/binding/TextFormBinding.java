/*
 * Inflates the text_form layout, or wraps an existing view, and holds its ConstraintLayout root
 * together with three text views, two buttons and an edit text. Both inflate overloads finish in
 * bind, which looks up the six children by ID in a fixed order. It builds the binding only when
 * every one is present. The first missing child ends the search and is reported by resource name
 * in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;

public final class TextFormBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView labelTextView;

    @NonNull
    public final TextView footerTextView;

    /**
     * Assigns the views without checking them; construct through bind to get the non-null
     * guarantee the annotations describe.
     */
    public TextFormBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView, @NonNull Button firstButton, @NonNull Button secondButton, @NonNull EditText editText, @NonNull TextView labelTextView, @NonNull TextView footerTextView) {
        this.rootView = rootView;
        this.textView = textView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.editText = editText;
        this.labelTextView = labelTextView;
        this.footerTextView = footerTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so a given parent supplies only LayoutParams here. Attaching is
        // left to addView below, which requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.text_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextFormBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its ID first, so a break leaves id on the failing view. For a layout
        // missing both the label and the footer, the label's ID is reported because it is checked
        // first.
        missingId: {
            id = AppResources.ViewIds.text_form_text;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.text_form_first_button;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.text_form_second_button;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.text_form_edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.text_form_label;
            TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
            if (labelTextView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.text_form_footer;
            TextView footerTextView = ViewBindings.findChildViewById(rootView, id);
            if (footerTextView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout.
            return new TextFormBinding((ConstraintLayout) rootView, textView, firstButton, secondButton, editText, labelTextView, footerTextView);
        }
        // The message is built from the resource name, not the raw integer ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
