/*
 * Ties the dialog input layout to typed fields: a root RelativeLayout plus, beneath it, a title
 * text, a caption text, three buttons, an EditText and a FrameLayout. inflate creates the tree and
 * passes it to bind, which can also be called on a tree inflated elsewhere. bind finds the seven
 * children by id in a fixed order and constructs the binding only after all were found. A missing
 * child ends bind with an exception naming it.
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

public final class DialogInputBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button okButton;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final Button submitButton;

    /**
     * Assigns the arguments unchanged; nothing here checks them, so direct callers take over the
     * guarantee that bind normally gives.
     */
    public DialogInputBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
            @NonNull Button cancelButton, @NonNull Button okButton,
            @NonNull FrameLayout contentFrame, @NonNull TextView captionText,
            @NonNull EditText inputField, @NonNull Button submitButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.contentFrame = contentFrame;
        this.captionText = captionText;
        this.inputField = inputField;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true the parent is mandatory, since the root is added via parent.addView
     * after inflation.
     */
    @NonNull
    public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching inside the inflater keeps root as the inflated RelativeLayout; the parent
        // only shapes its layout parameters.
        View root = inflater.inflate(AppResources.LayoutIds.dialogInput, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails fast: the first child not found ends the lookups, and a root that is not a
     * RelativeLayout fails the final cast.
     */
    @NonNull
    public static DialogInputBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        // Label for the shared failure exit; a break leaves id on the id that was not found.
        missingId: {
            id = AppResources.ViewIds.dialogInputTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogInputCancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogInputOkButton;
            Button okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogInputContentFrame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogInputCaptionText;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // inputField is required like the buttons; if it is missing, the message names this id
            // even though the caption lookup before it succeeded.
            id = AppResources.ViewIds.dialogInputField;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogInputSubmitButton;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            // Argument order follows the constructor; the three Button arguments share a type, so
            // mixing up cancel, ok and submit would still compile.
            return new DialogInputBinding((RelativeLayout) rootView, titleText, cancelButton,
                okButton, contentFrame, captionText, inputField, submitButton);
        }

        // Converts the failing numeric id into its resource name so the exception identifies the
        // exact view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
