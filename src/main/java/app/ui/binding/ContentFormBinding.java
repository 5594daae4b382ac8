/*
 * Binds a form layout with a RelativeLayout root. Under it sit a logo image, a submit button, an
 * EditText input, a LinearLayout of buttons, twenty-one TextView labels and two FrameLayouts:
 * twenty-seven child views in all. Both inflate methods inflate
 * AppResources.LayoutIds.content_form and hand the root to bind, the only place that looks
 * children up. bind checks the twenty-seven IDs in turn and constructs the binding only after
 * every one is found, so a binding made on that path never holds a null view. Callers reach views
 * through the public final fields, which keep their references for the binding's lifetime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

/**
 * Has twenty-eight public final fields, the root plus one per child. Each is set once in the
 * constructor and never reassigned.
 */
public final class ContentFormBinding implements ViewBinding {
    
    @NonNull
    public final RelativeLayout rootLayout;
    
    @NonNull
    public final ImageView logoImage;
    
    @NonNull
    public final Button submitButton;
    
    @NonNull
    public final EditText inputField;
    
    @NonNull
    public final LinearLayout buttonsLayout;
    
    /**
     * label1 through label21 all have the type TextView, so the compiler cannot tell them apart.
     * Each is tied to its view only by the matching ID constant in bind and by its argument
     * position.
     */
    @NonNull
    public final TextView label1;
    
    @NonNull
    public final TextView label2;
    
    @NonNull
    public final TextView label3;
    
    @NonNull
    public final TextView label4;
    
    @NonNull
    public final TextView label5;
    
    @NonNull
    public final TextView label6;
    
    @NonNull
    public final TextView label7;
    
    @NonNull
    public final TextView label8;
    
    @NonNull
    public final TextView label9;
    
    @NonNull
    public final TextView label10;
    
    @NonNull
    public final TextView label11;
    
    @NonNull
    public final TextView label12;
    
    @NonNull
    public final TextView label13;
    
    @NonNull
    public final TextView label14;
    
    @NonNull
    public final TextView label15;
    
    @NonNull
    public final TextView label16;
    
    @NonNull
    public final TextView label17;
    
    @NonNull
    public final TextView label18;
    
    @NonNull
    public final TextView label19;
    
    @NonNull
    public final TextView label20;
    
    /**
     * In field, parameter and lookup order, frameLayout1 and frameLayout2 are separated by
     * label21. A new view must be placed consistently in all three places.
     */
    @NonNull
    public final FrameLayout frameLayout1;
    
    @NonNull
    public final TextView label21;
    
    @NonNull
    public final FrameLayout frameLayout2;

    /**
     * Assigns each parameter to the field of the same name. The argument order in bind's call must
     * match this parameter list exactly, because swapping two of the twenty-one TextView
     * parameters still compiles and silently binds the wrong views.
     */
    public ContentFormBinding(@NonNull RelativeLayout rootView, @NonNull ImageView logoImage,
            @NonNull Button submitButton, @NonNull EditText inputField,
            @NonNull LinearLayout buttonsLayout, @NonNull TextView label1,
            @NonNull TextView label2, @NonNull TextView label3,
            @NonNull TextView label4, @NonNull TextView label5,
            @NonNull TextView label6, @NonNull TextView label7,
            @NonNull TextView label8, @NonNull TextView label9,
            @NonNull TextView label10, @NonNull TextView label11,
            @NonNull TextView label12, @NonNull TextView label13,
            @NonNull TextView label14, @NonNull TextView label15,
            @NonNull TextView label16, @NonNull TextView label17,
            @NonNull TextView label18, @NonNull TextView label19,
            @NonNull TextView label20, @NonNull FrameLayout frameLayout1,
            @NonNull TextView label21, @NonNull FrameLayout frameLayout2) {
        this.rootLayout = rootView;
        this.logoImage = logoImage;
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.buttonsLayout = buttonsLayout;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.label10 = label10;
        this.label11 = label11;
        this.label12 = label12;
        this.label13 = label13;
        this.label14 = label14;
        this.label15 = label15;
        this.label16 = label16;
        this.label17 = label17;
        this.label18 = label18;
        this.label19 = label19;
        this.label20 = label20;
        this.frameLayout1 = frameLayout1;
        this.label21 = label21;
        this.frameLayout2 = frameLayout2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ContentFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent leaves the inflated root detached and without parent-generated layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here in every case, so inflate returns the form's root rather than
        // the parent, which is what bind expects.
        View root = inflater.inflate(AppResources.LayoutIds.content_form, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; a null parent throws
            // NullPointerException at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentFormBinding bind(@NonNull View rootView) {
        int id;
        // Runs twenty-seven lookups in the order below and stops at the first miss. If label7 and
        // label12 are both absent, the eleventh lookup breaks with id set to content_form_label7.
        // label12 is never checked, so the message names only label7.
        missingId: {
            id = AppResources.ViewIds.content_form_logo_image;
            // findChildViewById returns a generic type, so the cast to ImageView happens on this
            // assignment. A view of another class under this ID throws ClassCastException here.
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_submit_button;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_input_field;
            // The field is an EditText, so a plain TextView or any other non-EditText view under
            // this ID fails the cast on assignment rather than being reported as missing.
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_buttons_layout;
            LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }

            // From here to label20 the steps repeat the same pattern, changing only the ID
            // constant and the local name. Any new lookup must set id before calling
            // findChildViewById so the error names the right view.
            id = AppResources.ViewIds.content_form_label1;
            TextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label2;
            TextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label3;
            TextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label4;
            TextView label4 = ViewBindings.findChildViewById(rootView, id);
            if (label4 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label5;
            TextView label5 = ViewBindings.findChildViewById(rootView, id);
            if (label5 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label6;
            TextView label6 = ViewBindings.findChildViewById(rootView, id);
            if (label6 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label7;
            TextView label7 = ViewBindings.findChildViewById(rootView, id);
            if (label7 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label8;
            TextView label8 = ViewBindings.findChildViewById(rootView, id);
            if (label8 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label9;
            TextView label9 = ViewBindings.findChildViewById(rootView, id);
            if (label9 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label10;
            TextView label10 = ViewBindings.findChildViewById(rootView, id);
            if (label10 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label11;
            TextView label11 = ViewBindings.findChildViewById(rootView, id);
            if (label11 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label12;
            TextView label12 = ViewBindings.findChildViewById(rootView, id);
            if (label12 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label13;
            TextView label13 = ViewBindings.findChildViewById(rootView, id);
            if (label13 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label14;
            TextView label14 = ViewBindings.findChildViewById(rootView, id);
            if (label14 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label15;
            TextView label15 = ViewBindings.findChildViewById(rootView, id);
            if (label15 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label16;
            TextView label16 = ViewBindings.findChildViewById(rootView, id);
            if (label16 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label17;
            TextView label17 = ViewBindings.findChildViewById(rootView, id);
            if (label17 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label18;
            TextView label18 = ViewBindings.findChildViewById(rootView, id);
            if (label18 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label19;
            TextView label19 = ViewBindings.findChildViewById(rootView, id);
            if (label19 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label20;
            TextView label20 = ViewBindings.findChildViewById(rootView, id);
            if (label20 == null) {
                break missingId;
            }

            // frameLayout1 is looked up between label20 and label21 to match its position in the
            // constructor.
            id = AppResources.ViewIds.content_form_frame_layout1;
            FrameLayout frameLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout1 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_label21;
            TextView label21 = ViewBindings.findChildViewById(rootView, id);
            if (label21 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_form_frame_layout2;
            FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout2 == null) {
                break missingId;
            }

            // Arguments are positional and follow the lookup order. The root is cast to
            // RelativeLayout only here, after every child has been found, and a different root
            // class throws ClassCastException.
            return new ContentFormBinding((RelativeLayout) rootView, logoImage,
                    submitButton, inputField, buttonsLayout,
                    label1, label2, label3,
                    label4, label5, label6,
                    label7, label8, label9,
                    label10, label11, label12,
                    label13, label14, label15,
                    label16, label17, label18,
                    label19, label20, frameLayout1,
                    label21, frameLayout2);
        }
        // Reached only through a break. id still holds the failing lookup's constant, which
        // getResourceName turns into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is reported by throwing rather than returning null, so callers never receive a
        // partly bound form.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
