/*
 * Binds the edit_dialog layout: a RelativeLayout root that holds a title, cancel and confirm
 * buttons, three text inputs, an input frame and a hint text. Either inflate overload creates the
 * view tree and passes it to bind, which looks up the eight children by ID in a fixed order and
 * stops at the first one that is absent. The result holds final references to the root and those
 * children, so callers reach them as fields instead of through repeated lookups.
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
import vn.lansaria.tse.client.R;

public final class EditDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final EditText firstInput;

    @NonNull
    public final FrameLayout inputFrame;

    @NonNull
    public final EditText secondInput;

    @NonNull
    public final EditText thirdInput;

    @NonNull
    public final TextView hintText;

    /**
     * Assigns the nine views as given, with no null or type checks; only bind ensures that every
     * field refers to a view actually found in the tree.
     */
    public EditDialogBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull Button cancelButton,
            @NonNull Button confirmButton,
            @NonNull EditText firstInput,
            @NonNull FrameLayout inputFrame,
            @NonNull EditText secondInput,
            @NonNull EditText thirdInput,
            @NonNull TextView hintText
    ) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.firstInput = firstInput;
        this.inputFrame = inputFrame;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.hintText = hintText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static EditDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater with attach set to false, so the root's layout params
        // are built from the parent and the add is done below; with attachToParent true, a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.edit_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditDialogBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so when a lookup returns null and the chain
        // falls through, id still names that view for the error message below.
        int id;

        id = R.id.edit_dialog_title_text;
        // findChildViewById searches the root's descendants and returns null when nothing matches,
        // and that skips every later lookup; a match of another view type fails the implicit cast
        // with ClassCastException.
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = R.id.edit_dialog_cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton != null) {
                id = R.id.edit_dialog_confirm_button;
                Button confirmButton = ViewBindings.findChildViewById(rootView, id);
                if (confirmButton != null) {
                    id = R.id.edit_dialog_first_input;
                    EditText firstInput = ViewBindings.findChildViewById(rootView, id);
                    if (firstInput != null) {
                        id = R.id.edit_dialog_input_frame;
                        FrameLayout inputFrame = ViewBindings.findChildViewById(rootView, id);
                        if (inputFrame != null) {
                            id = R.id.edit_dialog_second_input;
                            EditText secondInput = ViewBindings.findChildViewById(rootView, id);
                            if (secondInput != null) {
                                id = R.id.edit_dialog_third_input;
                                EditText thirdInput = ViewBindings.findChildViewById(rootView, id);
                                if (thirdInput != null) {
                                    id = R.id.edit_dialog_hint_text;
                                    TextView hintText = ViewBindings.findChildViewById(rootView, id);
                                    if (hintText != null) {
                                        // Reached only when all eight lookups succeed; the root
                                        // must be a RelativeLayout or this cast throws
                                        // ClassCastException.
                                        return new EditDialogBinding(
                                                (RelativeLayout) rootView,
                                                titleText,
                                                cancelButton,
                                                confirmButton,
                                                firstInput,
                                                inputFrame,
                                                secondInput,
                                                thirdInput,
                                                hintText
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the saved ID into its full resource name. For example, if the
        // first four lookups succeed and firstInput is missing, id holds
        // R.id.edit_dialog_first_input, and only that name is reported even when later views are
        // missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
