/*
 * Keeps typed, final references to the fourteen required child views of the detail_form layout and
 * to its RelativeLayout root. inflate produces the view tree from the layout resource and may add
 * it to a parent, then hands it to bind. bind resolves each child by resource ID in a fixed order
 * and passes them to the constructor. A missing ID stops binding with a NullPointerException
 * naming that ID. A view of the wrong type stops it with a ClassCastException. The object does not
 * change after it is built.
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

import vn.lansaria.tse.client.R;

/**
 * View binding cho layout nhập liệu chi tiết.
 */
public final class DetailFormBinding2 implements ViewBinding {
    /**
     * Holds the View that bind was given, cast to RelativeLayout; it is also what getRoot returns.
     */
    @NonNull public final RelativeLayout root;

    @NonNull public final TextView headerText;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView captionText;
    @NonNull public final Button confirmButton;
    @NonNull public final Button cancelButton;
    @NonNull public final TextView hintText;
    @NonNull public final FrameLayout topFrame;
    /**
     * Bound from the ID form_action_button, not action_button, so renaming either the field or the
     * layout ID needs a matching change in bind.
     */
    @NonNull public final Button actionButton;
    @NonNull public final FrameLayout bottomFrame;
    /**
     * The one EditText in the binding; its text is read and written through this reference only
     * while the inflated tree is alive.
     */
    @NonNull public final EditText inputField;
    @NonNull public final TextView valueText;
    @NonNull public final TextView labelText;
    @NonNull public final TextView footerText;
    @NonNull public final TextView statusText;

    /**
     * Parameter order must match the argument order in bind's return statement. Several parameters
     * share the type TextView, so swapping two of them still compiles but binds the wrong views.
     */
    public DetailFormBinding2(
            @NonNull RelativeLayout root,
            @NonNull TextView headerText,
            @NonNull TextView subtitleText,
            @NonNull TextView captionText,
            @NonNull Button confirmButton,
            @NonNull Button cancelButton,
            @NonNull TextView hintText,
            @NonNull FrameLayout topFrame,
            @NonNull Button actionButton,
            @NonNull FrameLayout bottomFrame,
            @NonNull EditText inputField,
            @NonNull TextView valueText,
            @NonNull TextView labelText,
            @NonNull TextView footerText,
            @NonNull TextView statusText) {

        this.root = root;
        this.headerText = headerText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.hintText = hintText;
        this.topFrame = topFrame;
        this.actionButton = actionButton;
        this.bottomFrame = bottomFrame;
        this.inputField = inputField;
        this.valueText = valueText;
        this.labelText = labelText;
        this.footerText = footerText;
        this.statusText = statusText;
    }

    /**
     * Narrows ViewBinding's View return type to RelativeLayout and returns the field unchanged on
     * every call.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent and no attach. The root then gets no parent-derived layout
     * params until the caller adds it to a container.
     */
    @NonNull
    public static DetailFormBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailFormBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // The attach flag given to the inflater is always false. parent still goes in so the
        // root's layout params match that container, and attaching happens in the next step.
        View root = inflater.inflate(R.layout.detail_form, parent, false);

        // parent must be non-null when attachToParent is true. Adding happens before bind, so a
        // failed lookup leaves the view already attached.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static DetailFormBinding2 bind(@NonNull View root) {
        // findChildViewById is generic, and the cast to the declared type happens on assignment.
        // If the ID belongs to a view of another class, this line throws ClassCastException
        // instead of reaching the null check.
        TextView headerText = ViewBindings.findChildViewById(root, R.id.header_text);

        if (headerText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.header_text));
        }

        TextView subtitleText = ViewBindings.findChildViewById(root, R.id.subtitle_text);

        if (subtitleText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.subtitle_text));
        }

        TextView captionText = ViewBindings.findChildViewById(root, R.id.caption_text);

        if (captionText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.caption_text));
        }

        Button confirmButton = ViewBindings.findChildViewById(root, R.id.confirm_button);

        if (confirmButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.confirm_button));
        }

        Button cancelButton = ViewBindings.findChildViewById(root, R.id.cancel_button);

        if (cancelButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.cancel_button));
        }

        TextView hintText = ViewBindings.findChildViewById(root, R.id.hint_text);

        if (hintText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.hint_text));
        }

        FrameLayout topFrame = ViewBindings.findChildViewById(root, R.id.top_frame);

        if (topFrame == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.top_frame));
        }

        // The lookup uses form_action_button while the variable and field are named actionButton;
        // the error message likewise reports form_action_button.
        Button actionButton = ViewBindings.findChildViewById(root, R.id.form_action_button);

        if (actionButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.form_action_button));
        }

        FrameLayout bottomFrame = ViewBindings.findChildViewById(root, R.id.bottom_frame);

        if (bottomFrame == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.bottom_frame));
        }

        // The view found here must be an EditText or a subclass of it. A plain TextView with this
        // ID fails the assignment even though the null check would pass.
        EditText inputField = ViewBindings.findChildViewById(root, R.id.input_field);

        if (inputField == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.input_field));
        }

        TextView valueText = ViewBindings.findChildViewById(root, R.id.value_text);

        if (valueText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.value_text));
        }

        TextView labelText = ViewBindings.findChildViewById(root, R.id.label_text);

        if (labelText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.label_text));
        }

        TextView footerText = ViewBindings.findChildViewById(root, R.id.footer_text);

        if (footerText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.footer_text));
        }

        TextView statusText = ViewBindings.findChildViewById(root, R.id.status_text);

        if (statusText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.status_text));
        }

        // Reached only after all fourteen lookups succeed. The cast of root to RelativeLayout is
        // the last check, and it fails with ClassCastException for any other top-level type.
        return new DetailFormBinding2(
                (RelativeLayout) root,
                headerText,
                subtitleText,
                captionText,
                confirmButton,
                cancelButton,
                hintText,
                topFrame,
                actionButton,
                bottomFrame,
                inputField,
                valueText,
                labelText,
                footerText,
                statusText
        );
    }
}
