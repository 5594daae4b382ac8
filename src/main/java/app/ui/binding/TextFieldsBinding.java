/*
 * Binds the text_fields layout, a RelativeLayout with six labels, a confirm button, a cancel
 * button and a footer text, to typed public fields. The inflate overloads create the tree and hand
 * it to bind. bind resolves the nine children in a fixed order and constructs the binding only
 * once all of them are found. The first missing one ends the chain with an exception that names
 * it.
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

public final class TextFieldsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final TextView labelFive;

    @NonNull
    public final TextView labelSix;

    @NonNull
    public final TextView footerText;

    /**
     * Parameter order differs from field declaration order: the six labels come before the two
     * buttons, so a direct caller must pass them in this sequence and not in the order the fields
     * are listed.
     */
    public TextFieldsBinding(@NonNull RelativeLayout root,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull TextView labelFour,
            @NonNull TextView labelFive,
            @NonNull TextView labelSix,
            @NonNull Button confirmButton,
            @NonNull Button cancelButton,
            @NonNull TextView footerText) {
        this.root = root;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextFieldsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is detached and has no layout params derived
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextFieldsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false only lets the inflater build layout params. The
        // explicit addView below does the attaching and needs parent to be non-null when
        // attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.text_fields, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextFieldsBinding bind(@NonNull View rootView) {
        // Holds the ID of each lookup as it is made, so after a failure it still names the view
        // that came back null. For example, a missing cancel button leaves id at
        // text_fields_cancel_button.
        int id;
        id = AppResources.ViewIds.text_fields_label_one;
        TextView labelOne = ViewBindings.findChildViewById(rootView, id);
        if (labelOne != null) {id = AppResources.ViewIds.text_fields_label_two;
        TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
        if (labelTwo != null) {id = AppResources.ViewIds.text_fields_label_three;
        TextView labelThree = ViewBindings.findChildViewById(rootView, id);
        if (labelThree != null) {id = AppResources.ViewIds.text_fields_label_four;
        TextView labelFour = ViewBindings.findChildViewById(rootView, id);
        if (labelFour != null) {id = AppResources.ViewIds.text_fields_label_five;
        TextView labelFive = ViewBindings.findChildViewById(rootView, id);
        if (labelFive != null) {id = AppResources.ViewIds.text_fields_label_six;
        TextView labelSix = ViewBindings.findChildViewById(rootView, id);
        if (labelSix != null) {id = AppResources.ViewIds.text_fields_confirm_button;
        Button confirmButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmButton != null) {id = AppResources.ViewIds.text_fields_cancel_button;
        Button cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton != null) {id = AppResources.ViewIds.text_fields_footer_text;
        TextView footerText = ViewBindings.findChildViewById(rootView, id);
        if (footerText != null) {
          // Only reachable after all nine lookups returned views; the root must be a
          // RelativeLayout or the cast throws.
          return new TextFieldsBinding((RelativeLayout) rootView,
              labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, confirmButton, cancelButton, footerText);
        }
        }
        }
        }
        }
        }
        }
        }
        }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
