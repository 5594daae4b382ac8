/*
 * Binds the input-screen layout: a RelativeLayout root with a text view, three buttons, an
 * EditText and two FrameLayouts. inflate builds AppResources.LayoutIds.inputScreen and forwards
 * the root to bind, which looks up the seven children in a fixed order. If all are found it
 * returns a binding holding them; otherwise it throws with the resource name of the first id that
 * returned null.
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

public final class InputScreenBinding implements ViewBinding {
    /**
     * Top-level view; the cast in bind requires a RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final Button thirdButton;

    @NonNull
    public final EditText editText;

    @NonNull
    public final FrameLayout firstFrame;

    @NonNull
    public final FrameLayout secondFrame;

    /**
     * Stores the views as passed; bind is the method that verifies each exists.
     */
    public InputScreenBinding(@NonNull RelativeLayout rootView, @NonNull TextView textView,
            @NonNull Button firstButton, @NonNull Button secondButton, @NonNull Button thirdButton,
            @NonNull EditText editText, @NonNull FrameLayout firstFrame,
            @NonNull FrameLayout secondFrame) {
        this.rootView = rootView;
        this.textView = textView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.editText = editText;
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InputScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InputScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used by the inflater only for the root's layout params; attaching is left
        // to addView, which needs parent non-null whenever attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.inputScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so the root remains in parent if a child turns out to be
        // missing.
        return bind(root);
    }

    @NonNull
    public static InputScreenBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Example: if the text view and all three buttons are present but inputEditText is
        // missing, the break leaves id at inputEditText and the two frame lookups are skipped.
        missingId: {
            id = AppResources.ViewIds.inputText;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.inputFirstButton;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.inputSecondButton;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.inputThirdButton;
            Button thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.inputEditText;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.inputFirstFrame;
            // The two frames are distinct ids, inputFirstFrame and inputSecondFrame, each required
            // on its own; a view of another class under either id throws ClassCastException at
            // assignment.
            FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
            if (firstFrame == null) {
                break missingId;
            }

            id = AppResources.ViewIds.inputSecondFrame;
            FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
            if (secondFrame == null) {
                break missingId;
            }

            // Reached only when all seven lookups are non-null; a root that is not a
            // RelativeLayout fails the cast.
            return new InputScreenBinding((RelativeLayout) rootView, textView, firstButton,
                    secondButton, thirdButton, editText, firstFrame, secondFrame);
        }
        // The message carries the resource name of the last id tried, which is the missing one;
        // getResourceName throws if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
