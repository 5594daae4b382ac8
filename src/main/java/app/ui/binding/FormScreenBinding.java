/*
 * Binds the form_screen layout: a RelativeLayout root holding a header text, a submit button, one
 * input field, a button bar, eighteen value TextViews and two frames. Both inflate overloads
 * create the tree and hand it to bind, which looks up the twenty-four children one at a time in a
 * fixed order. Each lookup runs only if every earlier one succeeded, and the first null ends the
 * chain with a NullPointerException naming that view's resource. On success the constructor stores
 * all twenty-five views in final fields, and getRoot returns the root.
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
import vn.lansaria.tse.client.R;

/**
 * Holds twenty-five final view references: the root, then twenty-four children in the order bind
 * looks them up.
 */
public final class FormScreenBinding implements ViewBinding {
    /**
     * The view that bind was given, cast to RelativeLayout rather than found by a lookup; getRoot
     * returns it.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final Button submitButton;

    /**
     * The only EditText in this binding. It is the third lookup, so its absence is reported only
     * when the header and submit button are both present.
     */
    @NonNull
    public final EditText inputField;

    /**
     * The view under form_button_bar must be a LinearLayout, because the lookup's implicit cast
     * rejects any other type with ClassCastException instead of the missing-view message.
     */
    @NonNull
    public final LinearLayout buttonBar;

    /**
     * First of eighteen TextViews with ordinal names, looked up in sequence from form_first_value
     * to form_eighteenth_value as the fifth through twenty-second steps of the chain.
     */
    @NonNull
    public final TextView firstValue;

    @NonNull
    public final TextView secondValue;

    @NonNull
    public final TextView thirdValue;

    @NonNull
    public final TextView fourthValue;

    @NonNull
    public final TextView fifthValue;

    @NonNull
    public final TextView sixthValue;

    @NonNull
    public final TextView seventhValue;

    @NonNull
    public final TextView eighthValue;

    @NonNull
    public final TextView ninthValue;

    @NonNull
    public final TextView tenthValue;

    @NonNull
    public final TextView eleventhValue;

    @NonNull
    public final TextView twelfthValue;

    @NonNull
    public final TextView thirteenthValue;

    @NonNull
    public final TextView fourteenthValue;

    @NonNull
    public final TextView fifteenthValue;

    @NonNull
    public final TextView sixteenthValue;

    @NonNull
    public final TextView seventeenthValue;

    @NonNull
    public final TextView eighteenthValue;

    /**
     * Twenty-third lookup; this frame and bottomFrame are searched only after all eighteen value
     * views are found.
     */
    @NonNull
    public final FrameLayout topFrame;

    /**
     * Last lookup; bind builds the binding only once this frame is found.
     */
    @NonNull
    public final FrameLayout bottomFrame;

    /**
     * Takes the root and the twenty-four children by position, in lookup order. Because twenty of
     * the parameters are TextViews, swapping two of them still compiles, so the argument order in
     * bind must match this list exactly.
     */
    public FormScreenBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull TextView headerText,
            @NonNull Button submitButton,
            @NonNull EditText inputField,
            @NonNull LinearLayout buttonBar,
            @NonNull TextView firstValue,
            @NonNull TextView secondValue,
            @NonNull TextView thirdValue,
            @NonNull TextView fourthValue,
            @NonNull TextView fifthValue,
            @NonNull TextView sixthValue,
            @NonNull TextView seventhValue,
            @NonNull TextView eighthValue,
            @NonNull TextView ninthValue,
            @NonNull TextView tenthValue,
            @NonNull TextView eleventhValue,
            @NonNull TextView twelfthValue,
            @NonNull TextView thirteenthValue,
            @NonNull TextView fourteenthValue,
            @NonNull TextView fifteenthValue,
            @NonNull TextView sixteenthValue,
            @NonNull TextView seventeenthValue,
            @NonNull TextView eighteenthValue,
            @NonNull FrameLayout topFrame,
            @NonNull FrameLayout bottomFrame
    ) {
        this.rootLayout = rootLayout;
        this.headerText = headerText;
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.buttonBar = buttonBar;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.sixthValue = sixthValue;
        this.seventhValue = seventhValue;
        this.eighthValue = eighthValue;
        this.ninthValue = ninthValue;
        this.tenthValue = tenthValue;
        this.eleventhValue = eleventhValue;
        this.twelfthValue = twelfthValue;
        this.thirteenthValue = thirteenthValue;
        this.fourteenthValue = fourteenthValue;
        this.fifteenthValue = fifteenthValue;
        this.sixteenthValue = sixteenthValue;
        this.seventeenthValue = seventeenthValue;
        this.eighteenthValue = eighteenthValue;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Narrows the View return type declared by ViewBinding to RelativeLayout, so callers can
        // use layout-specific methods without a cast.
        return rootLayout;
    }

    @NonNull
    public static FormScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater with attach set to false, which lets the inflater derive
        // the root's layout params from the parent without adding it; a null parent combined with
        // attachToParent true fails at addView below.
        View root = inflater.inflate(R.layout.form_screen, parent, false);
        if (attachToParent) {
            // addView appends the root as the parent's last child and keeps the layout params the
            // inflater assigned.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormScreenBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup, so when a lookup returns null and control drops out of
        // the nested ifs, id names the view that was missing.
        int id;

        id = R.id.form_header_text;
        // findChildViewById searches the descendants of rootView rather than rootView itself, and
        // returns null when no view carries the ID.
        TextView headerText = ViewBindings.findChildViewById(rootView, id);
        if (headerText != null) {
            id = R.id.form_submit_button;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton != null) {
                id = R.id.form_input_field;
                EditText inputField = ViewBindings.findChildViewById(rootView, id);
                if (inputField != null) {
                    id = R.id.form_button_bar;
                    // A view under this ID that is not a LinearLayout throws ClassCastException at
                    // this assignment, not the missing-view NullPointerException.
                    LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
                    if (buttonBar != null) {
                        id = R.id.form_first_value;
                        // From here, eighteen TextView lookups follow one pattern: each nested if
                        // lets a null stop the chain with id set to that ordinal's ID, and leaves
                        // every later lookup unrun.
                        TextView firstValue = ViewBindings.findChildViewById(rootView, id);
                        if (firstValue != null) {
                            id = R.id.form_second_value;
                            TextView secondValue = ViewBindings.findChildViewById(rootView, id);
                            if (secondValue != null) {
                                id = R.id.form_third_value;
                                TextView thirdValue = ViewBindings.findChildViewById(rootView, id);
                                if (thirdValue != null) {
                                    id = R.id.form_fourth_value;
                                    TextView fourthValue = ViewBindings.findChildViewById(rootView, id);
                                    if (fourthValue != null) {
                                        id = R.id.form_fifth_value;
                                        TextView fifthValue = ViewBindings.findChildViewById(rootView, id);
                                        if (fifthValue != null) {
                                            id = R.id.form_sixth_value;
                                            TextView sixthValue = ViewBindings.findChildViewById(rootView, id);
                                            if (sixthValue != null) {
                                                id = R.id.form_seventh_value;
                                                TextView seventhValue = ViewBindings.findChildViewById(rootView, id);
                                                if (seventhValue != null) {
                                                    id = R.id.form_eighth_value;
                                                    TextView eighthValue = ViewBindings.findChildViewById(rootView, id);
                                                    if (eighthValue != null) {
                                                        id = R.id.form_ninth_value;
                                                        TextView ninthValue = ViewBindings.findChildViewById(rootView, id);
                                                        if (ninthValue != null) {
                                                            id = R.id.form_tenth_value;
                                                            TextView tenthValue = ViewBindings.findChildViewById(rootView, id);
                                                            if (tenthValue != null) {
                                                                id = R.id.form_eleventh_value;
                                                                TextView eleventhValue = ViewBindings.findChildViewById(rootView, id);
                                                                if (eleventhValue != null) {
                                                                    id = R.id.form_twelfth_value;
                                                                    TextView twelfthValue = ViewBindings.findChildViewById(rootView, id);
                                                                    if (twelfthValue != null) {
                                                                        id = R.id.form_thirteenth_value;
                                                                        TextView thirteenthValue = ViewBindings.findChildViewById(rootView, id);
                                                                        if (thirteenthValue != null) {
                                                                            id = R.id.form_fourteenth_value;
                                                                            TextView fourteenthValue = ViewBindings.findChildViewById(rootView, id);
                                                                            if (fourteenthValue != null) {
                                                                                id = R.id.form_fifteenth_value;
                                                                                TextView fifteenthValue = ViewBindings.findChildViewById(rootView, id);
                                                                                if (fifteenthValue != null) {
                                                                                    id = R.id.form_sixteenth_value;
                                                                                    TextView sixteenthValue = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (sixteenthValue != null) {
                                                                                        id = R.id.form_seventeenth_value;
                                                                                        TextView seventeenthValue = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (seventeenthValue != null) {
                                                                                            id = R.id.form_eighteenth_value;
                                                                                            // Last of the ordinal lookups; reaching it means the
                                                                                            // header, button, input, bar and the seventeen
                                                                                            // earlier values were all found.
                                                                                            TextView eighteenthValue = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (eighteenthValue != null) {
                                                                                                id = R.id.form_top_frame;
                                                                                                // The frames come last, so a layout that lacks a
                                                                                                // frame reports it only when every text view before
                                                                                                // it is present.
                                                                                                FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (topFrame != null) {
                                                                                                    id = R.id.form_bottom_frame;
                                                                                                    FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (bottomFrame != null) {
                                                                                                        // Reached only when all twenty-four children were
                                                                                                        // found; if the root is not a RelativeLayout, the
                                                                                                        // cast throws ClassCastException.
                                                                                                        return new FormScreenBinding(
                                                                                                                (RelativeLayout) rootView,
                                                                                                                headerText,
                                                                                                                submitButton,
                                                                                                                inputField,
                                                                                                                buttonBar,
                                                                                                                firstValue,
                                                                                                                secondValue,
                                                                                                                thirdValue,
                                                                                                                fourthValue,
                                                                                                                fifthValue,
                                                                                                                sixthValue,
                                                                                                                seventhValue,
                                                                                                                eighthValue,
                                                                                                                ninthValue,
                                                                                                                tenthValue,
                                                                                                                eleventhValue,
                                                                                                                twelfthValue,
                                                                                                                thirteenthValue,
                                                                                                                fourteenthValue,
                                                                                                                fifteenthValue,
                                                                                                                sixteenthValue,
                                                                                                                seventeenthValue,
                                                                                                                eighteenthValue,
                                                                                                                topFrame,
                                                                                                                bottomFrame
                                                                                                        );
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // For example, if the layout lacks form_ninth_value, the first eight lookups succeed, id
        // equals R.id.form_ninth_value when the chain drops out, and the message names that entry;
        // the tenth value onward and both frames are never searched, so other absences stay
        // unreported.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException with the resource name appended, so code
        // that wants to handle a layout without these views must catch that type.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
