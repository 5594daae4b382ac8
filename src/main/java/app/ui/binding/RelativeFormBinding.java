/*
 * Inflates the relative_form layout, or wraps an existing view, and exposes its RelativeLayout
 * root with eight children, among them a custom CompleteTextView. inflate always funnels into
 * bind, which looks up the three text views, two buttons, image, edit text and CompleteTextView in
 * that order. It builds the binding only if none is missing. A missing child stops the lookups and
 * raises NullPointerException naming that child's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.plugin.CompleteTextView;

public final class RelativeFormBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView firstTextView;

    @NonNull
    public final TextView secondTextView;

    @NonNull
    public final TextView thirdTextView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final EditText editText;

    @NonNull
    public final CompleteTextView completeTextView;

    public RelativeFormBinding(@NonNull RelativeLayout rootView, @NonNull TextView firstTextView, @NonNull TextView secondTextView, @NonNull TextView thirdTextView, @NonNull Button firstButton, @NonNull Button secondButton, @NonNull ImageView imageView, @NonNull EditText editText, @NonNull CompleteTextView completeTextView) {
        this.rootView = rootView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.imageView = imageView;
        this.editText = editText;
        this.completeTextView = completeTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RelativeFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RelativeFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it only guides LayoutParams for the root, because attachToRoot
        // is false. Attachment happens below and needs a non-null parent whenever attachToParent
        // is true.
        View root = inflater.inflate(AppResources.LayoutIds.relative_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RelativeFormBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned just before each lookup so that, on a break, it names exactly the view
        // that was absent. For example, a layout lacking only the image view passes five checks,
        // breaks at the sixth, and reports the image's ID.
        missingId: {
            id = AppResources.ViewIds.relative_form_first_text;
            TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
            if (firstTextView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_form_second_text;
            TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_form_third_text;
            TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
            if (thirdTextView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_form_first_button;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_form_second_button;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_form_image;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_form_edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relative_form_complete_text;
            // The generic lookup result is cast to CompleteTextView on assignment, so a view of
            // another class under this ID throws ClassCastException instead of reaching the null
            // check.
            CompleteTextView completeTextView = ViewBindings.findChildViewById(rootView, id);
            if (completeTextView == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed; the cast requires the inflated root to
            // be a RelativeLayout.
            return new RelativeFormBinding((RelativeLayout) rootView, firstTextView, secondTextView, thirdTextView, firstButton, secondButton, imageView, editText, completeTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
