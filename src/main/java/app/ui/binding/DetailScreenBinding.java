/*
 * Gives typed access to the RelativeLayout root of one inflated layout and to its twenty-four
 * required child views, so callers don't repeat id lookups. Both inflate methods build the view
 * tree and pass it to bind. bind finds each child by id in a fixed order and calls the constructor
 * only after every lookup has succeeded. The fields are final and set once, so a binding stays
 * tied to the tree it was built from; a new tree needs a new binding. If any child is absent, bind
 * throws and returns no binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources.LayoutIds;
import vn.lansaria.tse.client.AppResources.ViewIds;

/**
 * Implements ViewBinding so generic code can reach the tree through getRoot. The constructor does
 * no lookups of its own; inflate and bind are the paths that check every view exists before one is
 * built.
 */
public final class DetailScreenBinding implements ViewBinding {
    /**
     * Top of the tree: the same object getRoot returns and the view bind received, cast to
     * RelativeLayout.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final LinearLayout actionsRow;

    @NonNull
    public final Button tertiaryButton;

    @NonNull
    public final Button quaternaryButton;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final FrameLayout progressFrame;

    @NonNull
    public final TextView footerText;

    /**
     * Plain View fields such as this one accept any view class, so bind checks only that the id is
     * present, not what kind of view it is.
     */
    @NonNull
    public final View dividerA;

    @NonNull
    public final View dividerB;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final View dividerC;

    @NonNull
    public final View dividerD;

    @NonNull
    public final TextView noteText;

    /**
     * Stores each argument unchanged, with no null checks or lookups. Values passed here directly
     * don't get the guarantee bind gives that every field refers to a real descendant of root.
     */
    public DetailScreenBinding(
            @NonNull RelativeLayout root,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView detailText,
            @NonNull TextView hintText,
            @NonNull TextView statusText,
            @NonNull Button primaryButton,
            @NonNull Button secondaryButton,
            @NonNull LinearLayout actionsRow,
            @NonNull Button tertiaryButton,
            @NonNull Button quaternaryButton,
            @NonNull TextView captionText,
            @NonNull ImageView leftIcon,
            @NonNull TextView labelText,
            @NonNull ImageView rightIcon,
            @NonNull TextView valueText,
            @NonNull TextView unitText,
            @NonNull FrameLayout progressFrame,
            @NonNull TextView footerText,
            @NonNull View dividerA,
            @NonNull View dividerB,
            @NonNull LinearLayout bottomBar,
            @NonNull View dividerC,
            @NonNull View dividerD,
            @NonNull TextView noteText
    ) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.hintText = hintText;
        this.statusText = statusText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.actionsRow = actionsRow;
        this.tertiaryButton = tertiaryButton;
        this.quaternaryButton = quaternaryButton;
        this.captionText = captionText;
        this.leftIcon = leftIcon;
        this.labelText = labelText;
        this.rightIcon = rightIcon;
        this.valueText = valueText;
        this.unitText = unitText;
        this.progressFrame = progressFrame;
        this.footerText = footerText;
        this.dividerA = dividerA;
        this.dividerB = dividerB;
        this.bottomBar = bottomBar;
        this.dividerC = dividerC;
        this.dividerD = dividerD;
        this.noteText = noteText;
    }

    /**
     * Returns the root as RelativeLayout, which the ViewBinding contract allows because it
     * declares View, so callers that need RelativeLayout methods don't have to cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Shortcut with no parent: the root gets no layout params from a parent and is not attached,
     * so the caller must put binding.getRoot() into a hierarchy itself.
     */
    @NonNull
    public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When a parent is given, it only supplies layout params during inflation. Attaching is done
     * below by addView when attachToParent is true, and in that case parent must not be null or
     * addView throws NullPointerException.
     */
    @NonNull
    public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes LayoutInflater return the inflated root itself. With true it would
        // return parent, and bind would then search and cast the parent instead.
        View root = inflater.inflate(LayoutIds.aal_show_content, parent, false);
        if (attachToParent) {
            // The root is added before bind runs, so if a required view is then missing, the
            // exception is thrown with the root already attached to parent.
            parent.addView(root);
        }
        // All lookups happen in bind, so inflated trees and trees handed straight to bind get the
        // same checks.
        return bind(root);
    }

    /**
     * Binds a tree that was inflated elsewhere. Each lookup runs only if the one before it
     * succeeded, so only the first missing id is reported, not all of them. Example: if
     * detail_title and detail_subtitle exist but detail_body does not, id ends as
     * ViewIds.detail_body, the later seventeen lookups never run, and the exception names
     * detail_body.
     */
    @NonNull
    public static DetailScreenBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup. When control falls out of the nest, it therefore
        // still holds the id whose lookup returned null, and that value feeds the error message.
        int id;
        id = ViewIds.detail_title;
        // findChildViewById infers its return type from the variable it is assigned to. A view
        // with this id that is not a TextView fails here with ClassCastException rather than
        // producing null. A root with no children makes this first lookup return null.
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.detail_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
                id = ViewIds.detail_body;
                TextView detailText = ViewBindings.findChildViewById(rootView, id);
                if (detailText != null) {
                    id = ViewIds.hint;
                    TextView hintText = ViewBindings.findChildViewById(rootView, id);
                    if (hintText != null) {
                        id = ViewIds.status;
                        TextView statusText = ViewBindings.findChildViewById(rootView, id);
                        if (statusText != null) {
                            id = ViewIds.primary_button;
                            Button primaryButton = ViewBindings.findChildViewById(rootView, id);
                            if (primaryButton != null) {
                                id = ViewIds.secondary_button;
                                Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
                                if (secondaryButton != null) {
                                    id = ViewIds.actions;
                                    LinearLayout actionsRow = ViewBindings.findChildViewById(rootView, id);
                                    if (actionsRow != null) {
                                        id = ViewIds.tertiary_button;
                                        Button tertiaryButton = ViewBindings.findChildViewById(rootView, id);
                                        if (tertiaryButton != null) {
                                            id = ViewIds.quaternary_button;
                                            Button quaternaryButton = ViewBindings.findChildViewById(rootView, id);
                                            if (quaternaryButton != null) {
                                                id = ViewIds.caption;
                                                TextView captionText = ViewBindings.findChildViewById(rootView, id);
                                                if (captionText != null) {
                                                    id = ViewIds.left_icon;
                                                    ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
                                                    if (leftIcon != null) {
                                                        id = ViewIds.label;
                                                        TextView labelText = ViewBindings.findChildViewById(rootView, id);
                                                        if (labelText != null) {
                                                            id = ViewIds.right_icon;
                                                            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
                                                            if (rightIcon != null) {
                                                                id = ViewIds.value;
                                                                TextView valueText = ViewBindings.findChildViewById(rootView, id);
                                                                if (valueText != null) {
                                                                    id = ViewIds.unit;
                                                                    TextView unitText = ViewBindings.findChildViewById(rootView, id);
                                                                    if (unitText != null) {
                                                                        id = ViewIds.progress;
                                                                        FrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
                                                                        if (progressFrame != null) {
                                                                            id = ViewIds.footer;
                                                                            TextView footerText = ViewBindings.findChildViewById(rootView, id);
                                                                            if (footerText != null) {
                                                                                id = ViewIds.divider_a;
                                                                                View dividerA = ViewBindings.findChildViewById(rootView, id);
                                                                                if (dividerA != null) {
                                                                                    id = ViewIds.divider_b;
                                                                                    View dividerB = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (dividerB != null) {
                                                                                        id = ViewIds.bottom;
                                                                                        LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (bottomBar != null) {
                                                                                            id = ViewIds.divider_c;
                                                                                            View dividerC = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (dividerC != null) {
                                                                                                id = ViewIds.divider_d;
                                                                                                View dividerD = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (dividerD != null) {
                                                                                                    id = ViewIds.note;
                                                                                                    TextView noteText = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (noteText != null) {
                                                                                                        // rootView is cast only after all twenty-four
                                                                                                        // lookups succeed, so a root of the wrong class
                                                                                                        // passes them all and then throws ClassCastException
                                                                                                        // here. Arguments must follow the constructor's
                                                                                                        // parameter order. Many neighbours share a type
                                                                                                        // (TextView, Button, View), so swapping two would
                                                                                                        // compile and bind the wrong views.
                                                                                                        return new DetailScreenBinding((RelativeLayout) rootView, titleText, subtitleText, detailText, hintText, statusText, primaryButton, secondaryButton, actionsRow, tertiaryButton, quaternaryButton, captionText, leftIcon, labelText, rightIcon, valueText, unitText, progressFrame, footerText, dividerA, dividerB, bottomBar, dividerC, dividerD, noteText);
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

        // Reached only when a lookup returned null. getResourceName turns the numeric id into its
        // package:type/entry form, so the message names the view rather than printing a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Being unchecked, NullPointerException needs no throws clause. The message is the fixed
        // prefix followed by the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
