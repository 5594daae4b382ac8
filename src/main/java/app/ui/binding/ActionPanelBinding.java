/*
 * Gives typed access to the action panel layout: the root RelativeLayout plus eleven child views,
 * held in final fields. The two inflate methods build the view tree from the layout resource,
 * optionally add it to a parent, and pass the root to bind. bind finds each child by its resource
 * ID and throws on the first one that is absent. Only when every lookup succeeds does it call the
 * constructor, so a binding returned by inflate or bind always has every field set.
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

public final class ActionPanelBinding implements ViewBinding {

    /**
     * Root of the panel; getRoot returns this same view, and bind fills it by casting the view it
     * was given.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final LinearLayout buttonRow;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView statusText;

    /**
     * Stores each reference exactly as passed, with no checks; the guarantee that none is null
     * comes from bind, not from here.
     */
    public ActionPanelBinding(@NonNull RelativeLayout rootLayout, @NonNull Button primaryButton, @NonNull TextView titleText, @NonNull ImageView iconImage, @NonNull ImageView badgeImage, @NonNull TextView subtitleText, @NonNull Button secondaryButton, @NonNull TextView footerText, @NonNull LinearLayout buttonRow, @NonNull TextView priceText, @NonNull TextView dateText, @NonNull TextView statusText) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.subtitleText = subtitleText;
        this.secondaryButton = secondaryButton;
        this.footerText = footerText;
        this.buttonRow = buttonRow;
        this.priceText = priceText;
        this.dateText = dateText;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActionPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view detached; without a parent, the inflater
        // does not resolve the root element's layout_ attributes into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = AppResources.LayoutIds.actionPanel;
        // Inflates with attachToRoot always false so that the call returns the new panel root
        // rather than the parent. Passing parent still lets the inflater build matching layout
        // params, and attaching is done by hand below.
        View v = inflater.inflate(layoutId, parent, false);

        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        // The view is added before bind runs, so if bind then throws, the half-bound view stays in
        // the parent.
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static ActionPanelBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup, so when a check fails, id still holds the ID that was
        // just searched for and the message names that view.
        int id;
        // Lookups search beneath rootView in field order, and the first miss ends the method. If
        // the primary button and the status text were both missing, only the primary button's ID
        // would be reported.
        Button primaryButton = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.actionPanelPrimaryButton);
        if (primaryButton == null) {
            // getResourceName returns the full package:type/entry name, so the message points to
            // the exact layout entry rather than a raw integer.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        TextView titleText = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.actionPanelTitleText);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        ImageView iconImage = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.actionPanelIconImage);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        ImageView badgeImage = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.actionPanelBadgeImage);
        if (badgeImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.actionPanelSubtitleText);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        Button secondaryButton = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.actionPanelSecondaryButton);
        if (secondaryButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        TextView footerText = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.actionPanelFooterText);
        if (footerText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.actionPanelButtonRow);
        if (buttonRow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        TextView priceText = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.actionPanelPriceText);
        if (priceText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        TextView dateText = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.actionPanelDateText);
        if (dateText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        TextView statusText = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.actionPanelStatusText);
        if (statusText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Reached only after all eleven children were found; the cast throws ClassCastException if
        // the layout's root element is not a RelativeLayout.
        return new ActionPanelBinding((RelativeLayout) rootView, primaryButton, titleText, iconImage, badgeImage, subtitleText, secondaryButton, footerText, buttonRow, priceText, dateText, statusText);
    }
}
