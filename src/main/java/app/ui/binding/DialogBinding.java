/*
 * Gives typed access to a RelativeLayout root that holds two text views and two buttons. inflate
 * and inflateInto inflate layout E0 and pass its root to bind, which looks up the four children by
 * id and either builds the binding or throws, naming the first id not found.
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

/**
 * View binding for a layout with two texts and two buttons.
 */
public final class DialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Button secondButton;

    /**
     * The parameter order follows the lookup order in bind (title, first button, second button,
     * message), which differs from the field order. The two TextView parameters, or the two Button
     * parameters, can be swapped without a compile error.
     */
    public DialogBinding(@NonNull RelativeLayout root, @NonNull TextView titleText,
            @NonNull Button firstButton, @NonNull Button secondButton,
            @NonNull TextView messageText) {
        this.root = root;
        this.titleText = titleText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogBinding bind(@NonNull View view) {
        // The lookup order is e5, U7, V7, ie. If e5 and U7 are found but V7 is absent, id still
        // holds V7 when the chain falls through.
        int id = AppResources.ViewIds.e5;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = AppResources.ViewIds.U7;
            Button firstButton = ViewBindings.findChildViewById(view, id);
            if (firstButton != null) {
                id = AppResources.ViewIds.V7;
                Button secondButton = ViewBindings.findChildViewById(view, id);
                if (secondButton != null) {
                    id = AppResources.ViewIds.ie;
                    TextView messageText = ViewBindings.findChildViewById(view, id);
                    if (messageText != null) {
                        // The root is cast only after every child is found, so a root that is not
                        // a RelativeLayout throws ClassCastException instead of the missing-view
                        // message.
                        return new DialogBinding((RelativeLayout) view, titleText, firstButton,
                            secondButton, messageText);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static DialogBinding inflateInto(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the returned view is the layout root. Attaching it happens
        // separately below and needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.E0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
