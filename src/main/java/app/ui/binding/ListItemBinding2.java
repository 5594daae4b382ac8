/*
 * Gives typed access to one list item view: a root FrameLayout and seven views inside it,
 * including an ImageView and a LinearLayout of details. The inflate paths and direct binding all
 * meet in bind, which looks up the children by id one at a time and builds the binding only when
 * every one is present. The first missing child stops binding with an exception naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

/**
 * The root is held as a FrameLayout in rootFrame, and getRoot returns that type, so callers get
 * the frame without casting.
 */
public final class ListItemBinding2 implements ViewBinding {
    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView badgeText;

    @NonNull
    public final LinearLayout detailsLayout;

    public ListItemBinding2(@NonNull FrameLayout rootFrame, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView dateText,
            @NonNull TextView priceText, @NonNull ImageView iconImage, @NonNull TextView badgeText,
            @NonNull LinearLayout detailsLayout) {
        this.rootFrame = rootFrame;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.priceText = priceText;
        this.iconImage = iconImage;
        this.badgeText = badgeText;
        this.detailsLayout = detailsLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootFrame;
    }

    @NonNull
    public static ListItemBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because the root is then added through
     * parent.addView.
     */
    @NonNull
    public static ListItemBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so root is the item's own FrameLayout, which is what
        // bind casts and searches.
        View root = inflater.inflate(AppResources.LayoutIds.listItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires rootView to be this layout's FrameLayout root; any other root type fails the final
     * cast with ClassCastException.
     */
    @NonNull
    public static ListItemBinding2 bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        // A break from here skips the return; id then names the lookup that returned null.
        missingId: {
            id = AppResources.ViewIds.listItemTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.listItemSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.listItemDateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.listItemPriceText;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            // The icon must be an ImageView: the result is cast to the variable's type, so a
            // different view class under this id throws rather than returning null.
            id = AppResources.ViewIds.listItemIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.listItemBadgeText;
            TextView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.listItemDetailsLayout;
            LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailsLayout == null) {
                break missingId;
            }

            // Only reached with all seven children found; arguments follow the constructor's
            // order, where the five TextView parameters could be swapped without a compile error.
            return new ListItemBinding2((FrameLayout) rootView, titleText, subtitleText, dateText,
                priceText, iconImage, badgeText, detailsLayout);
        }

        // Turns the failing id into its resource name for the exception thrown next.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
