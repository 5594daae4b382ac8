/*
 * Gives typed access to the 33 views of one inflated form layout: a RelativeLayout root, nineteen
 * text views including the title, five text inputs, two buttons, two frames and four linear
 * layouts. inflate and inflateInto inflate layout E and pass its root to bind. bind looks up each
 * child by id in a fixed order, then either hands all of them to the constructor or throws, naming
 * the first id it could not find. Every field is final and set only in the constructor, so a
 * binding keeps pointing at the views that bind found.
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
import vn.lansaria.tse.client.AppResources;

/**
 * View binding for a form layout with labels, input fields, frames and two buttons.
 */
public final class DetailFormBinding implements ViewBinding {
    /**
     * Top of the bound hierarchy, returned by getRoot. bind casts the view it is given to
     * RelativeLayout, so binding a view of any other type throws ClassCastException, but only once
     * all 32 child lookups have succeeded.
     */
    @NonNull
    public final RelativeLayout root;

    /**
     * Found under id ub as the thirteenth child lookup, right after contentFrame and before
     * inputField.
     */
    @NonNull
    public final Button cancelButton;

    /**
     * Found under id m as the second lookup, immediately after titleText.
     */
    @NonNull
    public final Button confirmButton;

    /**
     * Found under id gp. It is the last of the 32 lookups, so every other view must already have
     * been found before this one is tried.
     */
    @NonNull
    public final TextView eighteenthLabel;

    /**
     * Found under id rb, the tenth lookup.
     */
    @NonNull
    public final TextView eighthLabel;

    /**
     * Found under id Ac, the seventeenth lookup, between tenthLabel and detailsLayout.
     */
    @NonNull
    public final TextView eleventhLabel;

    /**
     * Found under id tj, the twenty-fifth lookup.
     */
    @NonNull
    public final TextView fifteenthLabel;

    /**
     * Found under id H6, the seventh lookup.
     */
    @NonNull
    public final TextView fifthLabel;

    /**
     * Found under id uj, the twenty-sixth lookup. It is the first of the four numbered inputs and
     * is separate from inputField.
     */
    @NonNull
    public final EditText firstInput;

    /**
     * Found under id f2, the third lookup and the first of the eighteen numbered labels.
     */
    @NonNull
    public final TextView firstLabel;

    /**
     * Found under id Zd, the twenty-first lookup and the first of the three row layouts, which are
     * looked up back to back.
     */
    @NonNull
    public final LinearLayout firstRowLayout;

    /**
     * Found under id rj, the twenty-fourth lookup, directly after thirdRowLayout.
     */
    @NonNull
    public final TextView fourteenthLabel;

    /**
     * Found under id G6, the sixth lookup.
     */
    @NonNull
    public final TextView fourthLabel;

    /**
     * Found under id xl, the thirtieth lookup, after thirdInput.
     */
    @NonNull
    public final EditText fourthInput;

    /**
     * Found under id tb, the twelfth lookup. It is the first frame, reached after the title, the
     * confirm button and nine labels.
     */
    @NonNull
    public final FrameLayout contentFrame;

    /**
     * Found under id Bc, the eighteenth lookup.
     */
    @NonNull
    public final LinearLayout detailsLayout;

    /**
     * Found under id xb, the fifteenth lookup, after inputField.
     */
    @NonNull
    public final FrameLayout footerFrame;

    /**
     * Found under id wb, the fourteenth lookup. It is bound before any of the four numbered
     * inputs.
     */
    @NonNull
    public final EditText inputField;

    /**
     * Found under id sb, the eleventh lookup.
     */
    @NonNull
    public final TextView ninthLabel;

    /**
     * Found under id G2, the fourth lookup.
     */
    @NonNull
    public final TextView secondLabel;

    /**
     * Found under id vl, the twenty-eighth lookup.
     */
    @NonNull
    public final EditText secondInput;

    /**
     * Found under id ae, the twenty-second lookup.
     */
    @NonNull
    public final LinearLayout secondRowLayout;

    /**
     * Found under id jn, the thirty-first lookup.
     */
    @NonNull
    public final TextView seventeenthLabel;

    /**
     * Found under id qb, the ninth lookup.
     */
    @NonNull
    public final TextView seventhLabel;

    /**
     * Found under id vj, the twenty-seventh lookup, which comes between firstInput and
     * secondInput.
     */
    @NonNull
    public final TextView sixteenthLabel;

    /**
     * Found under id pb, the eighth lookup.
     */
    @NonNull
    public final TextView sixthLabel;

    /**
     * Found under id zb, the sixteenth lookup.
     */
    @NonNull
    public final TextView tenthLabel;

    /**
     * Found under id F6, the fifth lookup.
     */
    @NonNull
    public final TextView thirdLabel;

    /**
     * Found under id wl, the twenty-ninth lookup.
     */
    @NonNull
    public final EditText thirdInput;

    /**
     * Found under id be, the twenty-third lookup.
     */
    @NonNull
    public final LinearLayout thirdRowLayout;

    /**
     * Found under id Rc, the twentieth lookup.
     */
    @NonNull
    public final TextView thirteenthLabel;

    /**
     * Found under id l, the first lookup, so a layout that lacks it fails before anything else is
     * searched.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Found under id Lc, the nineteenth lookup.
     */
    @NonNull
    public final TextView twelfthLabel;

    public DetailFormBinding(@NonNull RelativeLayout root, @NonNull TextView titleText,
            @NonNull Button confirmButton, @NonNull TextView firstLabel,
            @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
            @NonNull TextView fourthLabel, @NonNull TextView fifthLabel, @NonNull TextView sixthLabel,
            @NonNull TextView seventhLabel, @NonNull TextView eighthLabel,
            @NonNull TextView ninthLabel, @NonNull FrameLayout contentFrame,
            @NonNull Button cancelButton, @NonNull EditText inputField,
            @NonNull FrameLayout footerFrame, @NonNull TextView tenthLabel,
            @NonNull TextView eleventhLabel, @NonNull LinearLayout detailsLayout,
            @NonNull TextView twelfthLabel, @NonNull TextView thirteenthLabel,
            @NonNull LinearLayout firstRowLayout, @NonNull LinearLayout secondRowLayout,
            @NonNull LinearLayout thirdRowLayout, @NonNull TextView fourteenthLabel,
            @NonNull TextView fifteenthLabel, @NonNull EditText firstInput,
            @NonNull TextView sixteenthLabel, @NonNull EditText secondInput,
            @NonNull EditText thirdInput, @NonNull EditText fourthInput,
            @NonNull TextView seventeenthLabel, @NonNull TextView eighteenthLabel) {
        this.root = root;
        this.titleText = titleText;
        this.confirmButton = confirmButton;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
        this.seventhLabel = seventhLabel;
        this.eighthLabel = eighthLabel;
        this.ninthLabel = ninthLabel;
        this.contentFrame = contentFrame;
        this.cancelButton = cancelButton;
        this.inputField = inputField;
        this.footerFrame = footerFrame;
        this.tenthLabel = tenthLabel;
        this.eleventhLabel = eleventhLabel;
        this.detailsLayout = detailsLayout;
        this.twelfthLabel = twelfthLabel;
        this.thirteenthLabel = thirteenthLabel;
        this.firstRowLayout = firstRowLayout;
        this.secondRowLayout = secondRowLayout;
        this.thirdRowLayout = thirdRowLayout;
        this.fourteenthLabel = fourteenthLabel;
        this.fifteenthLabel = fifteenthLabel;
        this.firstInput = firstInput;
        this.sixteenthLabel = sixteenthLabel;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.seventeenthLabel = seventeenthLabel;
        this.eighteenthLabel = eighteenthLabel;
    }

    /**
     * Satisfies ViewBinding with the narrower RelativeLayout return type, which Java allows as a
     * covariant override.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Binds an already inflated hierarchy. Each lookup runs only if the previous one found its
     * view, so at most one missing id is reported even when several are absent. Example: if
     * titleText, confirmButton and firstLabel are present but secondLabel is absent, id is G2 when
     * the chain falls through, and the exception names that id.
     */
    @NonNull
    public static DetailFormBinding bind(@NonNull View view) {
        // id is reassigned just before each lookup and never after a success, so when the nesting
        // falls through it still holds the id that failed.
        int id = AppResources.ViewIds.l;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = AppResources.ViewIds.m;
            Button confirmButton = ViewBindings.findChildViewById(view, id);
            if (confirmButton != null) {
                id = AppResources.ViewIds.f2;
                TextView firstLabel = ViewBindings.findChildViewById(view, id);
                if (firstLabel != null) {
                    id = AppResources.ViewIds.G2;
                    TextView secondLabel = ViewBindings.findChildViewById(view, id);
                    if (secondLabel != null) {
                        id = AppResources.ViewIds.F6;
                        TextView thirdLabel = ViewBindings.findChildViewById(view, id);
                        if (thirdLabel != null) {
                            id = AppResources.ViewIds.G6;
                            TextView fourthLabel = ViewBindings.findChildViewById(view, id);
                            if (fourthLabel != null) {
                                id = AppResources.ViewIds.H6;
                                TextView fifthLabel = ViewBindings.findChildViewById(view, id);
                                if (fifthLabel != null) {
                                    id = AppResources.ViewIds.pb;
                                    TextView sixthLabel = ViewBindings.findChildViewById(view, id);
                                    if (sixthLabel != null) {
                                        id = AppResources.ViewIds.qb;
                                        TextView seventhLabel = ViewBindings.findChildViewById(view, id);
                                        if (seventhLabel != null) {
                                            id = AppResources.ViewIds.rb;
                                            TextView eighthLabel = ViewBindings.findChildViewById(view, id);
                                            if (eighthLabel != null) {
                                                id = AppResources.ViewIds.sb;
                                                TextView ninthLabel = ViewBindings.findChildViewById(view, id);
                                                if (ninthLabel != null) {
                                                    id = AppResources.ViewIds.tb;
                                                    FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
                                                    if (contentFrame != null) {
                                                        id = AppResources.ViewIds.ub;
                                                        Button cancelButton = ViewBindings.findChildViewById(view, id);
                                                        if (cancelButton != null) {
                                                            id = AppResources.ViewIds.wb;
                                                            EditText inputField = ViewBindings.findChildViewById(view, id);
                                                            if (inputField != null) {
                                                                id = AppResources.ViewIds.xb;
                                                                FrameLayout footerFrame = ViewBindings.findChildViewById(view, id);
                                                                if (footerFrame != null) {
                                                                    id = AppResources.ViewIds.zb;
                                                                    TextView tenthLabel = ViewBindings.findChildViewById(view, id);
                                                                    if (tenthLabel != null) {
                                                                        id = AppResources.ViewIds.Ac;
                                                                        TextView eleventhLabel = ViewBindings.findChildViewById(view, id);
                                                                        if (eleventhLabel != null) {
                                                                            id = AppResources.ViewIds.Bc;
                                                                            LinearLayout detailsLayout = ViewBindings.findChildViewById(view, id);
                                                                            if (detailsLayout != null) {
                                                                                id = AppResources.ViewIds.Lc;
                                                                                TextView twelfthLabel = ViewBindings.findChildViewById(view, id);
                                                                                if (twelfthLabel != null) {
                                                                                    id = AppResources.ViewIds.Rc;
                                                                                    TextView thirteenthLabel = ViewBindings.findChildViewById(view, id);
                                                                                    if (thirteenthLabel != null) {
                                                                                        id = AppResources.ViewIds.Zd;
                                                                                        LinearLayout firstRowLayout = ViewBindings.findChildViewById(view, id);
                                                                                        if (firstRowLayout != null) {
                                                                                            id = AppResources.ViewIds.ae;
                                                                                            LinearLayout secondRowLayout = ViewBindings.findChildViewById(view, id);
                                                                                            if (secondRowLayout != null) {
                                                                                                id = AppResources.ViewIds.be;
                                                                                                LinearLayout thirdRowLayout = ViewBindings.findChildViewById(view, id);
                                                                                                if (thirdRowLayout != null) {
                                                                                                id = AppResources.ViewIds.rj;
                                                                                                TextView fourteenthLabel = ViewBindings.findChildViewById(view, id);
                                                                                                if (fourteenthLabel != null) {
                                                                                                id = AppResources.ViewIds.tj;
                                                                                                TextView fifteenthLabel = ViewBindings.findChildViewById(view, id);
                                                                                                if (fifteenthLabel != null) {
                                                                                                id = AppResources.ViewIds.uj;
                                                                                                EditText firstInput = ViewBindings.findChildViewById(view, id);
                                                                                                if (firstInput != null) {
                                                                                                id = AppResources.ViewIds.vj;
                                                                                                TextView sixteenthLabel = ViewBindings.findChildViewById(view, id);
                                                                                                if (sixteenthLabel != null) {
                                                                                                id = AppResources.ViewIds.vl;
                                                                                                EditText secondInput = ViewBindings.findChildViewById(view, id);
                                                                                                if (secondInput != null) {
                                                                                                id = AppResources.ViewIds.wl;
                                                                                                EditText thirdInput = ViewBindings.findChildViewById(view, id);
                                                                                                if (thirdInput != null) {
                                                                                                id = AppResources.ViewIds.xl;
                                                                                                EditText fourthInput = ViewBindings.findChildViewById(view, id);
                                                                                                if (fourthInput != null) {
                                                                                                id = AppResources.ViewIds.jn;
                                                                                                TextView seventeenthLabel = ViewBindings.findChildViewById(view, id);
                                                                                                if (seventeenthLabel != null) {
                                                                                                id = AppResources.ViewIds.gp;
                                                                                                TextView eighteenthLabel = ViewBindings.findChildViewById(view, id);
                                                                                                if (eighteenthLabel != null) {
                                                                                                    // Reached only when all 32 lookups are non-null. The
                                                                                                    // cast of view to RelativeLayout happens here, last,
                                                                                                    // so a wrong root type surfaces as
                                                                                                    // ClassCastException rather than as the missing-view
                                                                                                    // message.
                                                                                                    return new DetailFormBinding(
                                                                                                        (RelativeLayout) view, titleText, confirmButton,
                                                                                                        firstLabel, secondLabel, thirdLabel, fourthLabel,
                                                                                                        fifthLabel, sixthLabel, seventhLabel, eighthLabel,
                                                                                                        ninthLabel, contentFrame, cancelButton, inputField,
                                                                                                        footerFrame, tenthLabel, eleventhLabel, detailsLayout,
                                                                                                        twelfthLabel, thirteenthLabel, firstRowLayout,
                                                                                                        secondRowLayout, thirdRowLayout, fourteenthLabel,
                                                                                                        fifteenthLabel, firstInput, sixteenthLabel,
                                                                                                        secondInput, thirdInput, fourthInput,
                                                                                                        seventeenthLabel, eighteenthLabel);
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing int id into its full name, of the form
        // package:type/entry. It throws Resources.NotFoundException instead if the id cannot be
        // resolved.
        String missingId = view.getResources().getResourceName(id);
        // NullPointerException is unchecked, so it propagates straight through inflate and
        // inflateInto to their callers.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes have no parent to build
     * LayoutParams from, and the view is left detached.
     */
    @NonNull
    public static DetailFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent, since parent.addView is called on it
     * directly.
     */
    @NonNull
    public static DetailFormBinding inflateInto(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is always told not to attach. With true, it would return parent instead of the
        // layout root, and bind would then search and cast the wrong view. Passing parent still
        // lets the inflater create LayoutParams suited to it.
        View root = inflater.inflate(AppResources.LayoutIds.E, parent, false);
        if (attachToParent) {
            // Attaching here, after inflation, has the same effect as attaching during inflation,
            // while keeping root as the value handed to bind.
            parent.addView(root);
        }
        // If bind throws, root has already been added to parent whenever attachToParent was true.
        return bind(root);
    }
}
