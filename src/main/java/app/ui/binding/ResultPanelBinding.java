/*
 * Gives callers direct references to the sixteen views of the result-panel layout: twelve
 * TextViews, one Button, two LinearLayouts and one ImageView under a RelativeLayout root. Either
 * inflate overload builds the view tree and passes it to bind. bind resolves each child by ID from
 * the root in field order and stops at the first miss with a NullPointerException carrying that
 * ID's resource name. The binding is built only when every lookup succeeds, so all of its final
 * fields are non-null for its lifetime.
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

import vn.lansaria.tse.client.AppResources;

public final class ResultPanelBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final ImageView iconImage;

    /**
     * Twelve of the seventeen parameters are TextViews, so the compiler cannot catch two of them
     * being swapped. bind's call passes them in field order.
     */
    public ResultPanelBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView titleText, @NonNull TextView subtitleText,
                              @NonNull TextView headerText, @NonNull Button actionButton, @NonNull LinearLayout contentLayout,
                              @NonNull TextView labelText, @NonNull TextView detailText, @NonNull TextView valueText,
                              @NonNull TextView amountText, @NonNull TextView dateText, @NonNull TextView noteText,
                              @NonNull TextView statusText, @NonNull LinearLayout footerLayout, @NonNull TextView footerText,
                              @NonNull TextView hintText, @NonNull ImageView iconImage) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.headerText = headerText;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
        this.detailText = detailText;
        this.valueText = valueText;
        this.amountText = amountText;
        this.dateText = dateText;
        this.noteText = noteText;
        this.statusText = statusText;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.hintText = hintText;
        this.iconImage = iconImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ResultPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is built without container layout params and is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResultPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the inflater only borrows parent's layout params.
        // Attachment is left to addView below, which needs a non-null parent when attachToParent
        // is true.
        View view = inflater.inflate(AppResources.LayoutIds.resultPanel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ResultPanelBinding bind(@NonNull View view) {
        // Lookups run top to bottom, so when several IDs are absent the exception reports only the
        // first in this order. For example, a layout lacking both the subtitle and the icon
        // reports the subtitle ID.
        int id = AppResources.ViewIds.titleTextId;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            // getResourceName is called only on the failure path, turning the int into
            // package:type/entry text for the message.
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.subtitleTextId;
        TextView subtitleText = ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.headerTextId;
        TextView headerText = ViewBindings.findChildViewById(view, id);
        if (headerText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.actionButtonId;
        Button actionButton = ViewBindings.findChildViewById(view, id);
        if (actionButton == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // contentLayout is fetched by ID like the texts. Each lookup searches from the root, so it
        // does not depend on where this container sits in the tree.
        id = AppResources.ViewIds.contentLayoutId;
        LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
        if (contentLayout == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        // The seven TextViews from labelText to statusText follow the same lookup-then-check
        // pattern. Each must exist, or bind throws before the ones after it are tried.
        id = AppResources.ViewIds.labelTextId;
        TextView labelText = ViewBindings.findChildViewById(view, id);
        if (labelText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.detailTextId;
        TextView detailText = ViewBindings.findChildViewById(view, id);
        if (detailText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.valueTextId;
        TextView valueText = ViewBindings.findChildViewById(view, id);
        if (valueText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.amountTextId;
        TextView amountText = ViewBindings.findChildViewById(view, id);
        if (amountText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.dateTextId;
        TextView dateText = ViewBindings.findChildViewById(view, id);
        if (dateText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.noteTextId;
        TextView noteText = ViewBindings.findChildViewById(view, id);
        if (noteText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.statusTextId;
        TextView statusText = ViewBindings.findChildViewById(view, id);
        if (statusText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        // footerLayout is found independently from the root, like contentLayout, so the texts
        // after it are not looked up inside it.
        id = AppResources.ViewIds.footerLayoutId;
        LinearLayout footerLayout = ViewBindings.findChildViewById(view, id);
        if (footerLayout == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.footerTextId;
        TextView footerText = ViewBindings.findChildViewById(view, id);
        if (footerText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = AppResources.ViewIds.hintTextId;
        TextView hintText = ViewBindings.findChildViewById(view, id);
        if (hintText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        // This is the last lookup. A missing icon is reported only when all fifteen earlier views
        // were found.
        id = AppResources.ViewIds.iconImageId;
        ImageView iconImage = ViewBindings.findChildViewById(view, id);
        if (iconImage == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The RelativeLayout cast happens only after all sixteen lookups pass, so a root of
        // another type surfaces as a ClassCastException and not as the missing-ID message.
        return new ResultPanelBinding((RelativeLayout) view, titleText, subtitleText,
                headerText, actionButton, contentLayout, labelText, detailText, valueText,
                amountText, dateText, noteText, statusText, footerLayout, footerText,
                hintText, iconImage);
    }

}
