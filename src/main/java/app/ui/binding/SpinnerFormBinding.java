/*
 * Gives typed access to a form layout with a spinner: a RelativeLayout root, positive and negative
 * buttons, a content frame, message and hint text views, an EditText and a Spinner. inflate builds
 * the tree from the layout resource and passes the root to bind. bind finds the seven children in
 * order and builds the binding, or throws naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class SpinnerFormBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final Button positiveButton;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final Spinner optionSpinner;

    /**
     * Stores references only; bind makes sure each view was found before calling this.
     */
    public SpinnerFormBinding(@NonNull RelativeLayout rootLayout, @NonNull Button positiveButton, @NonNull Button negativeButton, @NonNull FrameLayout contentFrame, @NonNull TextView messageText, @NonNull EditText inputField, @NonNull TextView hintText, @NonNull Spinner optionSpinner) {
        this.rootLayout = rootLayout;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.contentFrame = contentFrame;
        this.messageText = messageText;
        this.inputField = inputField;
        this.hintText = hintText;
        this.optionSpinner = optionSpinner;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SpinnerFormBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent there are no container layout params and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpinnerFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the layout's root is returned for bind. attachToParent true requires
        // a non-null parent, as addView is called on it.
        View root = inflater.inflate(AppResources.LayoutIds.spinnerForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpinnerFormBinding bind(@NonNull View rootView) {
        // The id of the last lookup is kept so a missing view can be named in the exception.
        int id;
        // A null lookup breaks out of this block past the return, leaving id at the missing view's
        // value for the message.
        missingId: {
            id = AppResources.ViewIds.spinnerPositiveButton;
            // The generic lookup is cast to Button here. A view with this id but of another class
            // throws ClassCastException instead of the missing-view exception.
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.spinnerNegativeButton;
            Button negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.spinnerContentFrame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = AppResources.ViewIds.spinnerMessageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.spinnerInputField;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = AppResources.ViewIds.spinnerHintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.optionSpinner;
            Spinner optionSpinner = ViewBindings.findChildViewById(rootView, id);
            if (optionSpinner == null) {
                break missingId;
            }

            // Both buttons share a type, so passing them in swapped order would still compile; the
            // order must match the constructor's parameters. The root cast throws
            // ClassCastException for a root that is not a RelativeLayout.
            return new SpinnerFormBinding((RelativeLayout) rootView, positiveButton, negativeButton,
                    contentFrame, messageText, inputField, hintText, optionSpinner);
        }
        // For example, if spinnerContentFrame is absent, both button lookups passed and id holds
        // that frame's value, so its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
