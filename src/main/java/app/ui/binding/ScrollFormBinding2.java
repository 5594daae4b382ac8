/*
 * Binds the scroll_form layout: a RelativeLayout root and twenty-one children, namely buttons,
 * captions, notes, inputs including a CompleteTextView, icons, frames, a ScrollView and two
 * LinearLayout bars. Both inflate overloads create the tree and pass it to bind, which looks each
 * child up by ID in a fixed sequence. Any null ends the sequence with a NullPointerException
 * naming that view's resource. On success the constructor stores all twenty-two views in final
 * fields, and getRoot returns the root.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.R;
import vn.lansaria.tse.plugin.CompleteTextView;

/**
 * Holds twenty-two final view references: the root, then twenty-one children in the order bind
 * looks them up.
 */
public final class ScrollFormBinding2 implements ViewBinding {
    /**
     * The view bind received, cast to RelativeLayout rather than found by a lookup; getRoot
     * returns it.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * First lookup in bind, so a missing primary button is reported before anything else is
     * checked.
     */
    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout actionBar;

    @NonNull
    public final TextView captionOne;

    @NonNull
    public final TextView captionTwo;

    @NonNull
    public final TextView captionThree;

    @NonNull
    public final TextView captionFour;

    /**
     * Ninth lookup, searched only after both buttons, the title, the action bar and all four
     * captions were found.
     */
    @NonNull
    public final EditText inputField;

    @NonNull
    public final FrameLayout inputContainer;

    /**
     * The view under scroll_form_complete_input must be a CompleteTextView; another type fails the
     * implicit cast in bind with ClassCastException.
     */
    @NonNull
    public final CompleteTextView completeInput;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final TextView noteOne;

    @NonNull
    public final TextView noteTwo;

    @NonNull
    public final TextView noteThree;

    /**
     * Sixteenth lookup; the buttons are not looked up together, since this one follows the icon
     * and notes.
     */
    @NonNull
    public final Button tertiaryButton;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final FrameLayout footerContainer;

    /**
     * Twentieth lookup. Each search starts from the root and covers its descendants, so lookup
     * order does not have to follow nesting.
     */
    @NonNull
    public final ScrollView contentScroll;

    /**
     * Last lookup; bind builds the binding only once this bar is found.
     */
    @NonNull
    public final LinearLayout bottomBar;

    /**
     * Takes the root and the twenty-one children by position, in lookup order. Several parameters
     * share a type, such as the eight TextViews and three Buttons, so swapped arguments still
     * compile, and the call in bind must follow this list exactly.
     */
    public ScrollFormBinding2(
            @NonNull RelativeLayout rootLayout,
            @NonNull Button primaryButton,
            @NonNull Button secondaryButton,
            @NonNull TextView titleText,
            @NonNull LinearLayout actionBar,
            @NonNull TextView captionOne,
            @NonNull TextView captionTwo,
            @NonNull TextView captionThree,
            @NonNull TextView captionFour,
            @NonNull EditText inputField,
            @NonNull FrameLayout inputContainer,
            @NonNull CompleteTextView completeInput,
            @NonNull ImageView iconOne,
            @NonNull TextView noteOne,
            @NonNull TextView noteTwo,
            @NonNull TextView noteThree,
            @NonNull Button tertiaryButton,
            @NonNull TextView footerText,
            @NonNull ImageView iconTwo,
            @NonNull FrameLayout footerContainer,
            @NonNull ScrollView contentScroll,
            @NonNull LinearLayout bottomBar
    ) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.titleText = titleText;
        this.actionBar = actionBar;
        this.captionOne = captionOne;
        this.captionTwo = captionTwo;
        this.captionThree = captionThree;
        this.captionFour = captionFour;
        this.inputField = inputField;
        this.inputContainer = inputContainer;
        this.completeInput = completeInput;
        this.iconOne = iconOne;
        this.noteOne = noteOne;
        this.noteTwo = noteTwo;
        this.noteThree = noteThree;
        this.tertiaryButton = tertiaryButton;
        this.footerText = footerText;
        this.iconTwo = iconTwo;
        this.footerContainer = footerContainer;
        this.contentScroll = contentScroll;
        this.bottomBar = bottomBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Narrows ViewBinding's View return type to RelativeLayout for callers that need its
        // methods.
        return rootLayout;
    }

    @NonNull
    public static ScrollFormBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollFormBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can give the root layout
        // params from it, and the add is done below; attachToParent true with a null parent fails
        // at addView.
        View root = inflater.inflate(R.layout.scroll_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollFormBinding2 bind(@NonNull View rootView) {
        // Reassigned before each of the twenty-one lookups; when control falls out of the nested
        // ifs, it holds the ID that returned null.
        int id;

        id = R.id.scroll_form_primary_button;
        // findChildViewById searches the root's descendants and returns null when none has the ID;
        // a match of another type throws ClassCastException at this assignment.
        Button primaryButton = ViewBindings.findChildViewById(rootView, id);
        if (primaryButton != null) {
            id = R.id.scroll_form_secondary_button;
            Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton != null) {
                id = R.id.scroll_form_title_text;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = R.id.scroll_form_action_bar;
                    LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
                    if (actionBar != null) {
                        id = R.id.scroll_form_caption_one;
                        TextView captionOne = ViewBindings.findChildViewById(rootView, id);
                        if (captionOne != null) {
                            id = R.id.scroll_form_caption_two;
                            TextView captionTwo = ViewBindings.findChildViewById(rootView, id);
                            if (captionTwo != null) {
                                id = R.id.scroll_form_caption_three;
                                TextView captionThree = ViewBindings.findChildViewById(rootView, id);
                                if (captionThree != null) {
                                    id = R.id.scroll_form_caption_four;
                                    TextView captionFour = ViewBindings.findChildViewById(rootView, id);
                                    if (captionFour != null) {
                                        id = R.id.scroll_form_input_field;
                                        // An EditText and, three lookups later, the
                                        // CompleteTextView are both required; a missing input
                                        // stops the chain before the icons and notes are searched.
                                        EditText inputField = ViewBindings.findChildViewById(rootView, id);
                                        if (inputField != null) {
                                            id = R.id.scroll_form_input_container;
                                            FrameLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
                                            if (inputContainer != null) {
                                                id = R.id.scroll_form_complete_input;
                                                CompleteTextView completeInput = ViewBindings.findChildViewById(rootView, id);
                                                if (completeInput != null) {
                                                    id = R.id.scroll_form_icon_one;
                                                    ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
                                                    if (iconOne != null) {
                                                        id = R.id.scroll_form_note_one;
                                                        TextView noteOne = ViewBindings.findChildViewById(rootView, id);
                                                        if (noteOne != null) {
                                                            id = R.id.scroll_form_note_two;
                                                            TextView noteTwo = ViewBindings.findChildViewById(rootView, id);
                                                            if (noteTwo != null) {
                                                                id = R.id.scroll_form_note_three;
                                                                TextView noteThree = ViewBindings.findChildViewById(rootView, id);
                                                                if (noteThree != null) {
                                                                    id = R.id.scroll_form_tertiary_button;
                                                                    // Reaching this lookup means fifteen children were
                                                                    // already found.
                                                                    Button tertiaryButton = ViewBindings.findChildViewById(rootView, id);
                                                                    if (tertiaryButton != null) {
                                                                        id = R.id.scroll_form_footer_text;
                                                                        TextView footerText = ViewBindings.findChildViewById(rootView, id);
                                                                        if (footerText != null) {
                                                                            id = R.id.scroll_form_icon_two;
                                                                            ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
                                                                            if (iconTwo != null) {
                                                                                id = R.id.scroll_form_footer_container;
                                                                                FrameLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                if (footerContainer != null) {
                                                                                    id = R.id.scroll_form_content_scroll;
                                                                                    // The ScrollView is looked up after the footer
                                                                                    // views, so if it were missing, all of those would
                                                                                    // already be confirmed present.
                                                                                    ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (contentScroll != null) {
                                                                                        id = R.id.scroll_form_bottom_bar;
                                                                                        LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (bottomBar != null) {
                                                                                            // Reached only when all twenty-one lookups succeed;
                                                                                            // a root that is not a RelativeLayout makes this
                                                                                            // cast throw ClassCastException.
                                                                                            return new ScrollFormBinding2(
                                                                                                    (RelativeLayout) rootView,
                                                                                                    primaryButton,
                                                                                                    secondaryButton,
                                                                                                    titleText,
                                                                                                    actionBar,
                                                                                                    captionOne,
                                                                                                    captionTwo,
                                                                                                    captionThree,
                                                                                                    captionFour,
                                                                                                    inputField,
                                                                                                    inputContainer,
                                                                                                    completeInput,
                                                                                                    iconOne,
                                                                                                    noteOne,
                                                                                                    noteTwo,
                                                                                                    noteThree,
                                                                                                    tertiaryButton,
                                                                                                    footerText,
                                                                                                    iconTwo,
                                                                                                    footerContainer,
                                                                                                    contentScroll,
                                                                                                    bottomBar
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

        // For example, if scroll_form_note_two is missing, the first thirteen lookups succeed and
        // id equals R.id.scroll_form_note_two when the chain drops out, so the message names that
        // entry, and noteThree through bottomBar are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing view as a NullPointerException carrying the resource name, so
        // callers handling a layout without these views must catch that type.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
