/*
 * Gives typed access to a scrolling form layout: a RelativeLayout root, a title, an action button,
 * three LinearLayout sections, a ScrollView and seven detail text views. inflate builds the view
 * tree from the layout resource and passes its root to bind. bind resolves the 13 child ids in
 * order and either builds the binding or throws naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class ScrollFormBinding3 implements ViewBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final LinearLayout formLayout;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView codeText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView totalText;

    @NonNull
    public final LinearLayout detailsLayout;

    @NonNull
    public final ScrollView scrollArea;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * Only stores references; bind is what guarantees they are all present.
     */
    public ScrollFormBinding3(@NonNull RelativeLayout rootLayout, @NonNull TextView titleText, @NonNull Button actionButton, @NonNull LinearLayout formLayout, @NonNull TextView descriptionText, @NonNull TextView priceText, @NonNull TextView dateText, @NonNull TextView statusText, @NonNull TextView codeText, @NonNull TextView nameText, @NonNull TextView totalText, @NonNull LinearLayout detailsLayout, @NonNull ScrollView scrollArea, @NonNull LinearLayout footerLayout) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.formLayout = formLayout;
        this.descriptionText = descriptionText;
        this.priceText = priceText;
        this.dateText = dateText;
        this.statusText = statusText;
        this.codeText = codeText;
        this.nameText = nameText;
        this.totalText = totalText;
        this.detailsLayout = detailsLayout;
        this.scrollArea = scrollArea;
        this.footerLayout = footerLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ScrollFormBinding3 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither given container layout params nor attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollFormBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the returned view is this layout's root, which bind casts
        // and searches. When attachToParent is true, parent must be non-null because addView is
        // called on it.
        View root = inflater.inflate(AppResources.LayoutIds.scrollForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollFormBinding3 bind(@NonNull View rootView) {
        // The id of the last lookup is kept so a missing view can be named in the exception.
        int id;
        // A null result from any lookup breaks out of this block and skips the return. Control
        // therefore reaches the exception only with id set to the view that was missing.
        missingId: {
            id = AppResources.ViewIds.scrollTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.scrollActionButton;
            // The generic lookup is cast to Button here, so a view with this id of another class
            // throws ClassCastException instead of the missing-view exception.
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.scrollFormLayout;
            LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
            if (formLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.scrollDescriptionText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.scrollPriceText;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.scrollDateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.scrollStatusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.scrollCodeText;
            TextView codeText = ViewBindings.findChildViewById(rootView, id);
            if (codeText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.scrollNameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.scrollTotalText;
            TextView totalText = ViewBindings.findChildViewById(rootView, id);
            if (totalText == null) {
                break missingId;
            }

            // Containers are looked up like leaf views. The search covers views below the root but
            // not the root itself.
            id = AppResources.ViewIds.scrollDetailsLayout;
            LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailsLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.scrollArea;
            // The scroll area is required like any other child; a layout without it fails binding
            // entirely.
            ScrollView scrollArea = ViewBindings.findChildViewById(rootView, id);
            if (scrollArea == null) {
                break missingId;
            }

            id = AppResources.ViewIds.scrollFooterLayout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // All lookups passed. The root cast throws ClassCastException if bind was given a view
            // that is not a RelativeLayout.
            return new ScrollFormBinding3((RelativeLayout) rootView, titleText, actionButton,
                    formLayout, descriptionText, priceText, dateText, statusText, codeText, nameText,
                    totalText, detailsLayout, scrollArea, footerLayout);
        }
        // For example, if scrollPriceText is absent, the four lookups before it succeeded and id
        // holds that value, so its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        // One missing view aborts the whole bind with a NullPointerException carrying the fixed
        // prefix and that name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
