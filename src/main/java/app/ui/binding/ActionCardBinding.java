/*
 * Wraps one inflated card layout and holds direct references to sixteen of its views: a
 * RelativeLayout root plus ten TextViews, one LinearLayout, two ImageViews and two Buttons.
 * inflate passes to inflateWithParent, which inflates the card layout, optionally adds it to a
 * parent and hands the root to bind. bind looks up each child by id in a fixed order and builds
 * the binding only when all fifteen are found. Otherwise it throws, naming the first id it could
 * not find. Callers then read the public final fields instead of searching the view tree again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Implements ViewBinding so the card can be passed to code that only needs a binding's root view.
 * Every field is final and has no setter, so an instance is fixed once built, either by bind or
 * through the public constructor.
 */
public final class ActionCardBinding implements ViewBinding {
    /**
     * The inflated root itself, which getRoot returns. bind gets it by casting the view it was
     * given, not by an id lookup, so the root needs no id of its own.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Fields are grouped by widget type here, but the constructor takes them in lookup order, so
     * field order is no guide to parameter order.
     */
    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final LinearLayout detailsContainer;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView currencyText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView addressText;

    public ActionCardBinding(@NonNull RelativeLayout rootLayout,
                             @NonNull TextView titleText,
                             @NonNull TextView subtitleText,
                             @NonNull TextView dateText,
                             @NonNull TextView timeText,
                             @NonNull TextView amountText,
                             @NonNull TextView currencyText,
                             @NonNull TextView statusText,
                             @NonNull TextView nameText,
                             @NonNull TextView phoneText,
                             @NonNull TextView addressText,
                             @NonNull LinearLayout detailsContainer,
                             @NonNull ImageView leftIcon,
                             @NonNull ImageView rightIcon,
                             @NonNull Button primaryButton,
                             @NonNull Button secondaryButton) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.amountText = amountText;
        this.currencyText = currencyText;
        this.statusText = statusText;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.addressText = addressText;
        this.detailsContainer = detailsContainer;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    /**
     * Narrows the View return type declared by ViewBinding to RelativeLayout, so callers get the
     * concrete root type without a cast.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attaching. With no parent, the inflater cannot turn the
     * root's layout_ attributes into LayoutParams, so the caller supplies them when adding the
     * root somewhere.
     */
    @NonNull
    public static ActionCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * Passing parent to inflate while attachToRoot is false lets the root's layout attributes
     * become LayoutParams for that parent, and inflate returns the card root itself. addView then
     * attaches it as a separate step. When attachToParent is true, parent must not be null, since
     * addView is called on it directly. The view is added before bind runs, so if bind throws, the
     * root is already in parent.
     */
    @NonNull
    public static ActionCardBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.action_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionCardBinding bind(@NonNull View rootView) {
        // Each lookup first stores its id, so the check that fails leaves its own id behind. For
        // example, if title and subtitle are found but the date view is absent, the chain stops at
        // the third check with id equal to action_date_text.
        int id = ViewIds.action_title_text;
        // findChildViewById searches below rootView, not rootView itself, and returns the first
        // match. Its generic result is cast to TextView by this assignment, so a view with this id
        // but an unrelated class throws ClassCastException instead of the missing-view message.
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.action_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
                id = ViewIds.action_date_text;
                TextView dateText = ViewBindings.findChildViewById(rootView, id);
                if (dateText != null) {
                    id = ViewIds.action_time_text;
                    TextView timeText = ViewBindings.findChildViewById(rootView, id);
                    if (timeText != null) {
                        id = ViewIds.action_amount_text;
                        TextView amountText = ViewBindings.findChildViewById(rootView, id);
                        if (amountText != null) {
                            id = ViewIds.action_currency_text;
                            TextView currencyText = ViewBindings.findChildViewById(rootView, id);
                            if (currencyText != null) {
                                id = ViewIds.action_status_text;
                                TextView statusText = ViewBindings.findChildViewById(rootView, id);
                                if (statusText != null) {
                                    id = ViewIds.action_name_text;
                                    TextView nameText = ViewBindings.findChildViewById(rootView, id);
                                    if (nameText != null) {
                                        id = ViewIds.action_phone_text;
                                        TextView phoneText = ViewBindings.findChildViewById(rootView, id);
                                        if (phoneText != null) {
                                            id = ViewIds.action_address_text;
                                            TextView addressText = ViewBindings.findChildViewById(rootView, id);
                                            if (addressText != null) {
                                                id = ViewIds.action_details_container;
                                                LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
                                                if (detailsContainer != null) {
                                                    id = ViewIds.action_left_icon;
                                                    ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
                                                    if (leftIcon != null) {
                                                        id = ViewIds.action_right_icon;
                                                        ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
                                                        if (rightIcon != null) {
                                                            id = ViewIds.action_primary_button;
                                                            // Button extends TextView, so a plain TextView
                                                            // carrying this id would be found but would then
                                                            // fail the cast to Button.
                                                            Button primaryButton = ViewBindings.findChildViewById(rootView, id);
                                                            if (primaryButton != null) {
                                                                id = ViewIds.action_secondary_button;
                                                                Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
                                                                if (secondaryButton != null) {
                                                                    // Reached only after all fifteen lookups return
                                                                    // non-null. The cast requires the root to be a
                                                                    // RelativeLayout. Any other root class throws
                                                                    // ClassCastException here, and only after the full
                                                                    // set of lookups has run.
                                                                    return new ActionCardBinding(
                                                                            (RelativeLayout) rootView,
                                                                            titleText,
                                                                            subtitleText,
                                                                            dateText,
                                                                            timeText,
                                                                            amountText,
                                                                            currencyText,
                                                                            statusText,
                                                                            nameText,
                                                                            phoneText,
                                                                            addressText,
                                                                            detailsContainer,
                                                                            leftIcon,
                                                                            rightIcon,
                                                                            primaryButton,
                                                                            secondaryButton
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

        // Reached when any required child view is missing; id holds the one that failed.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
