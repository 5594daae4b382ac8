/*
 * Holds typed references to the root RelativeLayout of the dialog buttons layout and six views
 * under it: three buttons and three text views. Both inflate methods build the tree and hand it to
 * bind, which looks up each child by id and only then calls the constructor. The first missing
 * child stops bind with an exception that names its id, so a returned binding always has all six
 * views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class DialogButtonsBinding2 implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button leftButton;

    @NonNull
    public final Button rightButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final Button closeButton;

    public DialogButtonsBinding2(@NonNull RelativeLayout rootView,
            @NonNull Button leftButton, @NonNull Button rightButton, @NonNull TextView titleText,
            @NonNull TextView messageText, @NonNull TextView hintText,
            @NonNull Button closeButton) {
        this.rootView = rootView;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.titleText = titleText;
        this.messageText = messageText;
        this.hintText = hintText;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogButtonsBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent; the inflater itself never attaches, so the
     * returned value is the dialog root that bind expects.
     */
    @NonNull
    public static DialogButtonsBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.LayoutIds.dialogButtons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the six children in field order; the root passed in must be a RelativeLayout for
     * the cast at the end.
     */
    @NonNull
    public static DialogButtonsBinding2 bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        // Every break leaves the block with id set to the id just searched for, and control falls
        // to the error code below.
        missingId: {
            id = AppResources.ViewIds.dialogButtonsLeftButton;
            Button leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton == null) {
                break missingId;
            }

            // Runs only after the left button was found, so when both buttons are absent the
            // message names only the left one.
            id = AppResources.ViewIds.dialogButtonsRightButton;
            Button rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogButtonsTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogButtonsMessageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogButtonsHintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.dialogButtonsCloseButton;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // The order, with both buttons before the text views and the close button last, must
            // match the constructor, as same-typed arguments can be swapped silently.
            return new DialogButtonsBinding2((RelativeLayout) rootView, leftButton, rightButton,
                titleText, messageText, hintText, closeButton);
        }

        // Reached only by a break; turns id into its resource name for the message thrown next.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
