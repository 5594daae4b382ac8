/*
 * Holds typed references to the views of the button_panel4 layout: a RelativeLayout root with two
 * LinearLayouts, three Buttons, a TextView and a FrameLayout. An inflate overload builds the view
 * tree and passes it to bind, or a caller hands an existing tree to bind directly. bind looks up
 * each child by resource id and creates an instance only once all seven are found. The fields are
 * final and set only in the constructor, so an instance keeps pointing at the same views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonPanelBinding4 implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final FrameLayout contentFrame;

    public ButtonPanelBinding4(@NonNull RelativeLayout root, @NonNull LinearLayout infoLayout, @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull LinearLayout actionLayout, @NonNull TextView titleText, @NonNull Button cancelButton, @NonNull FrameLayout contentFrame) {
        this.root = root;
        this.infoLayout = infoLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.actionLayout = actionLayout;
        this.titleText = titleText;
        this.cancelButton = cancelButton;
        this.contentFrame = contentFrame;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ButtonPanelBinding4 bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every failed lookup jump to the shared error code below. id is
        // set before each lookup, so after a break it holds the first view not found. For example,
        // if secondary_button is absent, action_layout and the later ids are never looked up.
        missingId: {
            id = vn.lansaria.tse.client.R.id.info_layout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.R.id.primary_button;
            Button primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.R.id.secondary_button;
            Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.R.id.action_layout;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            // The root is cast rather than looked up by id, so a rootView that is not a
            // RelativeLayout throws ClassCastException here even when every child exists.
            return new ButtonPanelBinding4((RelativeLayout) rootView, infoLayout, primaryButton,
                    secondaryButton, actionLayout, titleText, cancelButton, contentFrame);
        }
        // Turns the numeric id into its resource name, so the message names the missing view
        // instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ButtonPanelBinding4 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonPanelBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the panel's own root and uses parent only to
        // build its layout params. Attaching is done by hand below so that bind always receives
        // that root. A true attachToParent therefore needs a non-null parent.
        View root = inflater.inflate(vn.lansaria.tse.client.R.layout.button_panel4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
