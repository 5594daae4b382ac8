/*
 * Builds a typed holder for the form-screen layout, which has two buttons, a frame container, two
 * text inputs and three text views. inflate passes a null parent to inflateWithParent, which
 * inflates the layout and passes its root to bind. bind may also be called on a view inflated
 * elsewhere. Each field is final and set once by the constructor, and getRoot returns the
 * RelativeLayout root.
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

public final class FormScreenBinding2 implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final EditText inputFirst;
    @NonNull
    public final EditText inputSecond;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView statusText;

    /**
     * Stores the views as given without null checks, so bind is the path that makes sure each
     * reference is present before construction.
     */
    public FormScreenBinding2(@NonNull RelativeLayout rootLayout,
                              @NonNull Button submitButton,
                              @NonNull FrameLayout frameContainer,
                              @NonNull EditText inputFirst,
                              @NonNull EditText inputSecond,
                              @NonNull Button cancelButton,
                              @NonNull TextView titleText,
                              @NonNull TextView messageText,
                              @NonNull TextView statusText) {
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.frameContainer = frameContainer;
        this.inputFirst = inputFirst;
        this.inputSecond = inputSecond;
        this.cancelButton = cancelButton;
        this.titleText = titleText;
        this.messageText = messageText;
        this.statusText = statusText;
    }

    /**
     * Returns the same root passed to the constructor, typed as RelativeLayout rather than View,
     * so callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates without a parent, so the root gets no parent layout parameters and is not attached
     * anywhere.
     */
    @NonNull
    public static FormScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static FormScreenBinding2 inflateWithParent(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachParent) {
        // attachToRoot is false so the parent only supplies layout parameters. When attachParent
        // is true the root is added by hand, which needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.formScreen, parent, false);
        if (attachParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormScreenBinding2 bind(@NonNull View root) {
        // The eight lookups run in a fixed order and stop at the first null. id always holds the
        // id just tried, so the exception names only the first missing view in this order, not
        // every missing one. For example, if both titleText and statusText are absent, only
        // titleText is reported.
        int id = AppResources.ViewIds.submitButton;
        Button submitButton = ViewBindings.findChildViewById(root, id);
        if (submitButton != null) {
            id = AppResources.ViewIds.frameContainer;
            FrameLayout frameContainer = ViewBindings.findChildViewById(root, id);
            if (frameContainer != null) {
                id = AppResources.ViewIds.inputFirst;
                EditText inputFirst = ViewBindings.findChildViewById(root, id);
                if (inputFirst != null) {
                    id = AppResources.ViewIds.inputSecond;
                    EditText inputSecond = ViewBindings.findChildViewById(root, id);
                    if (inputSecond != null) {
                        id = AppResources.ViewIds.cancelButton;
                        Button cancelButton = ViewBindings.findChildViewById(root, id);
                        if (cancelButton != null) {
                            id = AppResources.ViewIds.titleText;
                            TextView titleText = ViewBindings.findChildViewById(root, id);
                            if (titleText != null) {
                                id = AppResources.ViewIds.messageText;
                                TextView messageText = ViewBindings.findChildViewById(root, id);
                                if (messageText != null) {
                                    id = AppResources.ViewIds.statusText;
                                    TextView statusText = ViewBindings.findChildViewById(root, id);
                                    if (statusText != null) {
                                        // This is reached only when all eight views are found. The
                                        // cast throws ClassCastException if the layout root is not
                                        // a RelativeLayout.
                                        return new FormScreenBinding2((RelativeLayout) root,
                                                submitButton,
                                                frameContainer,
                                                inputFirst,
                                                inputSecond,
                                                cancelButton,
                                                titleText,
                                                messageText,
                                                statusText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the id of the failed lookup into its package:type/entry resource name for the
        // message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
