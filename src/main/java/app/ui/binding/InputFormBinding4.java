/*
 * Holds typed references to the views of the input_form4 layout: a RelativeLayout root with an
 * EditText, two Buttons, two TextViews, a LinearLayout and a FrameLayout. inflate builds the tree
 * and hands it to bind. bind resolves the seven children by id in a fixed order and builds the
 * binding only when every one is present. Each field is final, so an instance keeps pointing at
 * the same views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InputFormBinding4 implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final LinearLayout fieldLayout;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final Button clearButton;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final FrameLayout contentFrame;

    public InputFormBinding4(@NonNull RelativeLayout root, @NonNull Button submitButton, @NonNull LinearLayout fieldLayout, @NonNull EditText inputField, @NonNull Button clearButton, @NonNull TextView labelText, @NonNull TextView hintText, @NonNull FrameLayout contentFrame) {
        this.root = root;
        this.submitButton = submitButton;
        this.fieldLayout = fieldLayout;
        this.inputField = inputField;
        this.clearButton = clearButton;
        this.labelText = labelText;
        this.hintText = hintText;
        this.contentFrame = contentFrame;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static InputFormBinding4 bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id, so a break leaves id on the first view not found. For
        // example, a layout without clear_button breaks with id set to clear_button, and
        // label_text, hint_text and form_content_frame are not looked up.
        missingId: {
            id = vn.lansaria.tse.client.R.id.submit_button;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.R.id.field_layout;
            LinearLayout fieldLayout = ViewBindings.findChildViewById(rootView, id);
            if (fieldLayout == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.R.id.input_field;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.R.id.clear_button;
            Button clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.R.id.label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.R.id.hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // The contentFrame field is found under form_content_frame, not under a name matching
            // the field, so this id must stay in step with the layout's id.
            id = vn.lansaria.tse.client.R.id.form_content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            // The root is cast rather than found, so a rootView that is not a RelativeLayout
            // throws ClassCastException here.
            return new InputFormBinding4((RelativeLayout) rootView, submitButton, fieldLayout,
                    inputField, clearButton, labelText, hintText, contentFrame);
        }
        // getResourceName returns a name of the form package:id/entry, which lets the message
        // identify the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static InputFormBinding4 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InputFormBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the form's own root and uses parent only for
        // layout params. The manual addView keeps bind working on that root, and a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(vn.lansaria.tse.client.R.layout.input_form4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
