/*
 * Binds a form layout from AppResources.LayoutIds.payment_form. The layout has a ConstraintLayout
 * root holding a title TextView, confirm and cancel Buttons, a FrameLayout and a CompleteTextView
 * input. inflate passes the new root to bind. bind resolves the five children by ID in a fixed
 * order and builds the binding only when all are found; otherwise it throws with the first missing
 * view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.plugin.CompleteTextView;

public final class PaymentFormBinding implements ViewBinding {
    
    @NonNull
    public final ConstraintLayout rootLayout;
    
    @NonNull
    public final TextView titleText;
    
    @NonNull
    public final Button confirmButton;
    
    @NonNull
    public final FrameLayout frameLayout;
    
    @NonNull
    public final Button cancelButton;
    
    /**
     * CompleteTextView is a custom view type imported from outside this package. bind finds it by
     * ID like the platform widgets, and a view of another class under that ID fails the cast.
     */
    @NonNull
    public final CompleteTextView inputText;

    /**
     * confirmButton and cancelButton share the type Button, so swapping them in a call compiles
     * and wires each button to the other's view.
     */
    public PaymentFormBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
            @NonNull Button confirmButton, @NonNull FrameLayout frameLayout,
            @NonNull Button cancelButton, @NonNull CompleteTextView inputText) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.confirmButton = confirmButton;
        this.frameLayout = frameLayout;
        this.cancelButton = cancelButton;
        this.inputText = inputText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PaymentFormBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned root has no parent and no parent-generated layout params until the caller
        // adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaymentFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the ConstraintLayout root rather than
        // the parent.
        View root = inflater.inflate(AppResources.LayoutIds.payment_form, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which requires a non-null parent; null
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentFormBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run title, confirm, frame, cancel, input. If only the input is missing, the
        // first four succeed and id ends as payment_form_input_text.
        missingId: {
            id = AppResources.ViewIds.payment_form_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.payment_form_confirm_button;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.payment_form_frame_layout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.payment_form_cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.payment_form_input_text;
            CompleteTextView inputText = ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            // The root cast to ConstraintLayout comes after all five children are found; a
            // different root class throws ClassCastException.
            return new PaymentFormBinding((ConstraintLayout) rootView, titleText, confirmButton,
                    frameLayout, cancelButton, inputText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
