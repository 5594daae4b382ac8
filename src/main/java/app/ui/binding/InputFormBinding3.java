/*
 * Binds the input form layout: a RelativeLayout root holding eight required children, among them
 * the EditText, two FrameLayouts and several TextViews. inflate creates the tree from the layout
 * resource, optionally attaches it to a parent, then hands the root to bind. bind looks up each
 * child, throws naming the first ID it cannot find, and otherwise builds the immutable binding
 * through the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class InputFormBinding3 implements ViewBinding {
   
    /**
     * The view getRoot returns; it is the same object inflate produced or the caller passed to
     * bind.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final TextView captionText;

    /**
     * The only editable view in this binding, typed as EditText so callers can read or set its
     * text without casting.
     */
    @NonNull
    public final EditText inputField;

    @NonNull
    public final FrameLayout overlayFrame;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView errorText;

    /**
     * Plain field assignment with no validation; bind performs the null checks before calling it.
     */
    public InputFormBinding3(@NonNull RelativeLayout rootLayout, @NonNull TextView headerText, @NonNull TextView subtitleText, @NonNull FrameLayout contentFrame, @NonNull TextView captionText, @NonNull EditText inputField, @NonNull FrameLayout overlayFrame, @NonNull TextView hintText, @NonNull TextView errorText) {
        this.rootLayout = rootLayout;
        this.headerText = headerText;
        this.subtitleText = subtitleText;
        this.contentFrame = contentFrame;
        this.captionText = captionText;
        this.inputField = inputField;
        this.overlayFrame = overlayFrame;
        this.hintText = hintText;
        this.errorText = errorText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static InputFormBinding3 inflate(@NonNull LayoutInflater inflater) {
        // Shortcut that passes a null parent and false, so the result is a detached tree whose
        // root has no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InputFormBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = AppResources.LayoutIds.inputForm;
        // attachToRoot is always false here, so v is the form's own root. Attaching through the
        // inflater would instead return the parent.
        View v = inflater.inflate(layoutId, parent, false);

        // Requires a non-null parent when true, since addView is called on it directly. Attachment
        // precedes binding, so a failing bind leaves the view in the parent.
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static InputFormBinding3 bind(@NonNull View rootView) {
        // Holds the ID of the most recent lookup so the exception message can name the view that
        // was not found.
        int id;
        // Children are searched beneath rootView in field order, and the first miss aborts the
        // method, so later missing views are not reported in the same run.
        TextView headerText = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.inputFormHeaderText);
        if (headerText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.inputFormSubtitleText);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.inputFormContentFrame);
        if (contentFrame == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        TextView captionText = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.inputFormCaptionText);
        if (captionText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        EditText inputField = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.inputFormInputField);
        if (inputField == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.inputFormOverlayFrame);
        if (overlayFrame == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        TextView hintText = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.inputFormHintText);
        if (hintText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        TextView errorText = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.inputFormErrorText);
        if (errorText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Runs only once all eight lookups succeed; casting to RelativeLayout fails with
        // ClassCastException if the inflated root is a different type.
        return new InputFormBinding3((RelativeLayout) rootView, headerText, subtitleText, contentFrame, captionText, inputField, overlayFrame, hintText, errorText);
    }
}
