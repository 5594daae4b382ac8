/*
 * Binds a layout whose RelativeLayout root must contain ten children: five TextViews, two Buttons,
 * one FrameLayout, one EditText and one more TextView for the footer. inflate builds the tree and
 * bind looks each child up by id. The binding is built only when every lookup succeeds; otherwise
 * a NullPointerException names the first missing resource.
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

public final class ScreenBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Button okButton;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView footerText;

    /**
     * Stores the views as given. Parameter order must match the argument order in bind's return
     * statement, since several parameters share the TextView type.
     */
    public ScreenBinding(
            @NonNull RelativeLayout root,
            @NonNull TextView titleText,
            @NonNull Button okButton,
            @NonNull FrameLayout contentFrame,
            @NonNull TextView subtitleText,
            @NonNull TextView detailText,
            @NonNull Button cancelButton,
            @NonNull EditText inputField,
            @NonNull TextView hintText,
            @NonNull TextView errorText,
            @NonNull TextView footerText
    ) {
        this.root = root;
        this.titleText = titleText;
        this.okButton = okButton;
        this.contentFrame = contentFrame;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.cancelButton = cancelButton;
        this.inputField = inputField;
        this.hintText = hintText;
        this.errorText = errorText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the inflated root, not parent, so bind receives the layout's own tree;
        // parent only supplies layout params.
        View root = inflater.inflate(LayoutIds.FORM_SCREEN, parent, false);

        if (attachToParent) {
            // Attaches before bind runs, so a later missing-view exception leaves the root already
            // inside parent. A null parent with a true flag throws here.
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ScreenBinding bind(@NonNull View rootView) {
        // Lookups run as title, ok, content_frame, subtitle, detail, Cancel, Paste_Text,
        // hint_text, error_text, screen_footer, each only after the previous one succeeded.
        // Example: if Paste_Text is missing, six lookups pass, id is left at ViewIds.Paste_Text,
        // and the last three are never tried.
        int id = ViewIds.title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);

        if (titleText != null) {
            id = ViewIds.ok;
            Button okButton = ViewBindings.findChildViewById(rootView, id);

            if (okButton != null) {
                id = ViewIds.content_frame;
                FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);

                if (contentFrame != null) {
                    id = ViewIds.subtitle;
                    TextView subtitleText = ViewBindings.findChildViewById(rootView, id);

                    if (subtitleText != null) {
                        id = ViewIds.detail;
                        TextView detailText = ViewBindings.findChildViewById(rootView, id);

                        if (detailText != null) {
                            id = ViewIds.Cancel;
                            Button cancelButton = ViewBindings.findChildViewById(rootView, id);

                            if (cancelButton != null) {
                                id = ViewIds.Paste_Text;
                                // The local type makes this an EditText lookup, so a plain
                                // TextView with this id would throw ClassCastException instead of
                                // returning null.
                                EditText inputField = ViewBindings.findChildViewById(rootView, id);

                                if (inputField != null) {
                                    id = ViewIds.hint_text;
                                    TextView hintText = ViewBindings.findChildViewById(rootView, id);



                                    if (hintText != null) {
                                        id = ViewIds.error_text;
                                        TextView errorText = ViewBindings.findChildViewById(rootView, id);

                                        if (errorText != null) {
                                            id = ViewIds.screen_footer;
                                             TextView footerText = ViewBindings.findChildViewById(rootView, id);

                                             // The return is the if's only statement. When
                                             // footerText is null, control falls through every
                                             // closing brace to the throw below, with id still
                                             // ViewIds.screen_footer. The RelativeLayout cast
                                             // inside runs only after all ten lookups succeed.
                                             if(footerText != null)
                                                 return new ScreenBinding((RelativeLayout) rootView, titleText, okButton, contentFrame, subtitleText, detailText, cancelButton, inputField, hintText, errorText, footerText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the id of the failed lookup into its readable resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
