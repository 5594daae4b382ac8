/*
 * Binds the edit-panel layout, whose root is a RelativeLayout, to eight child views: title and
 * subtitle texts, confirm and cancel buttons, an input container with its EditText, and error and
 * helper texts. inflate builds the layout and hands it to bind. bind looks up each child by ID in
 * declaration order and throws a NullPointerException carrying the resource name of the first one
 * absent. The root is cast only at the end, so a layout missing a child fails with the ID message
 * before a wrong root type could raise a ClassCastException.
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

public final class EditPanelBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final FrameLayout inputContainer;
    @NonNull
    public final EditText inputField;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView helperText;

    /**
     * Takes the views in field order. Four parameters are TextViews, so swapping two of them still
     * compiles but binds the wrong widgets.
     */
    public EditPanelBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView titleText,
                            @NonNull TextView subtitleText, @NonNull Button confirmButton,
                            @NonNull Button cancelButton, @NonNull FrameLayout inputContainer,
                            @NonNull EditText inputField, @NonNull TextView errorText,
                            @NonNull TextView helperText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.inputContainer = inputContainer;
        this.inputField = inputField;
        this.errorText = errorText;
        this.helperText = helperText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static EditPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // For callers without a container; the returned root has no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends only layout params here. When attachToParent is true, addView on the next
        // lines attaches the view, and that needs a non-null parent.
        View view = inflater.inflate(AppResources.LayoutIds.editPanel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }


    @NonNull
    public static EditPanelBinding bind(@NonNull View view) {
        int id = AppResources.ViewIds.editTitleTextId;
        // Returns null instead of throwing when no descendant has this ID; the check below turns
        // that into a failure that names the ID.
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.editSubtitleTextId;
        TextView subtitleText = ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.confirmButtonId;
        Button confirmButton = ViewBindings.findChildViewById(view, id);
        if (confirmButton == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.cancelButtonId;
        Button cancelButton = ViewBindings.findChildViewById(view, id);
        if (cancelButton == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // inputContainer and inputField are each looked up from the root, so this code does not
        // require the field to sit inside the container.
        id = AppResources.ViewIds.inputContainerId;
        FrameLayout inputContainer = ViewBindings.findChildViewById(view, id);
        if (inputContainer == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.inputFieldId;
        EditText inputField = ViewBindings.findChildViewById(view, id);
        if (inputField == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.errorTextId;
        TextView errorText = ViewBindings.findChildViewById(view, id);
        if (errorText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.helperTextId;
        TextView helperText = ViewBindings.findChildViewById(view, id);
        if (helperText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Reached only once all eight lookups succeed, and the cast requires the inflated root to
        // be a RelativeLayout.
        return new EditPanelBinding((RelativeLayout) view, titleText, subtitleText, confirmButton, cancelButton, inputContainer, inputField, errorText, helperText);
    }
}
