/*
 * Wraps one inflated layout whose RelativeLayout root must contain ten children: three EditText
 * inputs, three TextViews, three Buttons and one FrameLayout. inflate builds the tree and passes
 * it to bind. bind checks each id in order and builds the binding only when all ten are found;
 * otherwise it throws, naming the first id that was missing.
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

import vn.lansaria.tse.client.AppResources.LayoutIds;
import vn.lansaria.tse.client.AppResources.ViewIds;

/**
 * Fields mirror the constructor parameters one for one. Instances from bind are guaranteed
 * non-null in every field, while direct constructor calls carry no such check.
 */
public final class FormDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final EditText secondInputField;

    @NonNull
    public final EditText pinInputField;

    @NonNull
    public final FrameLayout containerFrame;

    @NonNull
    public final TextView messageText;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView footerText;

    /**
     * Assigns each argument unchanged. The parameter order is the order bind passes views in, and
     * any change here must be matched in bind's constructor call.
     */
    public FormDialogBinding(
            @NonNull RelativeLayout root,
            @NonNull EditText inputField,
            @NonNull TextView titleText,
            @NonNull Button confirmButton,
            @NonNull Button cancelButton,
            @NonNull EditText secondInputField,
            @NonNull EditText pinInputField,
            @NonNull FrameLayout containerFrame,
            @NonNull TextView messageText,
            @NonNull Button actionButton,
            @NonNull TextView footerText
    ) {
        this.root = root;
        this.inputField = inputField;
        this.titleText = titleText;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.secondInputField = secondInputField;
        this.pinInputField = pinInputField;
        this.containerFrame = containerFrame;
        this.messageText = messageText;
        this.actionButton = actionButton;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FormDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated root, not the parent, as the return value, so bind receives the
        // layout's own root.
        View root = inflater.inflate(LayoutIds.FORM_DIALOG, parent, false);
        // Without braces, only addView depends on attachToParent; the bind call runs either way. A
        // true flag with a null parent throws NullPointerException here.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FormDialogBinding bind(@NonNull View rootView) {
        int id;
        id = ViewIds.INPUT;
        EditText inputField = ViewBindings.findChildViewById(rootView, id);
        if (inputField != null) {
            id = ViewIds.TVDialogTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ViewIds.BTNOkDialog;
                Button confirmButton = ViewBindings.findChildViewById(rootView, id);
                if (confirmButton != null) {
                    id = ViewIds.BTNCancelDialog;
                    Button cancelButton = ViewBindings.findChildViewById(rootView, id);
                    if (cancelButton != null) {
                        id = ViewIds.INPUT2;
                        EditText secondInputField = ViewBindings.findChildViewById(rootView, id);
                        if (secondInputField != null) {
                            id = ViewIds.INPUT_PIN;
                            EditText pinInputField = ViewBindings.findChildViewById(rootView, id);
                            if (pinInputField != null) {
                                id = ViewIds.container;
                                FrameLayout containerFrame = ViewBindings.findChildViewById(rootView, id);
                                if (containerFrame != null) {
                                    id = ViewIds.tvMess;
                                    TextView messageText = ViewBindings.findChildViewById(rootView, id);
                                    if(messageText != null) {
                                        id = ViewIds.btnRight;
                                        Button actionButton = ViewBindings.findChildViewById(rootView, id);
                                        if(actionButton != null) {
                                            id = ViewIds.txtFooterText;
                                            TextView footerText = ViewBindings.findChildViewById(rootView, id);
                                            if (footerText != null) {
                                                // The cast runs last, so a root that is not a
                                                // RelativeLayout throws ClassCastException only
                                                // after all ten views were found. Three EditTexts
                                                // and three Buttons sit side by side in the argument
                                                // list, so their order must match the constructor
                                                // exactly.
                                                return new FormDialogBinding((RelativeLayout) rootView, inputField, titleText, confirmButton, cancelButton, secondInputField, pinInputField, containerFrame, messageText, actionButton, footerText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the value set just before the failing lookup, so this names the first
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
