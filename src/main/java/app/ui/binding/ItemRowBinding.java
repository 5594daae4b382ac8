/*
 * Gives typed access to an item row whose LinearLayout root holds an image and three text views.
 * inflate and inflateInto inflate layout E1 and pass the root to bind, which resolves the children
 * by id or throws, naming the first one missing. In a binding built by bind, root and
 * contentLayout refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

/**
 * View binding for an item row with an icon and three texts.
 */
public final class ItemRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    /**
     * bind passes the same object for root and contentLayout. The constructor does not require
     * this, so a direct caller may pass different views.
     */
    public ItemRowBinding(@NonNull LinearLayout root, @NonNull ImageView iconImage,
            @NonNull LinearLayout contentLayout, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView valueText) {
        this.root = root;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemRowBinding bind(@NonNull View view) {
        // Lookups run je, then df, em and co. The icon is checked before the root cast below, so a
        // root that is not a LinearLayout throws ClassCastException only when the icon exists.
        int id = AppResources.ViewIds.je;
        ImageView iconImage = ViewBindings.findChildViewById(view, id);
        if (iconImage != null) {
            // The root view itself serves as the content layout
            LinearLayout contentLayout = (LinearLayout) view;
            id = AppResources.ViewIds.df;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = AppResources.ViewIds.em;
                TextView subtitleText = ViewBindings.findChildViewById(view, id);
                if (subtitleText != null) {
                    id = AppResources.ViewIds.co;
                    TextView valueText = ViewBindings.findChildViewById(view, id);
                    if (valueText != null) {
                        return new ItemRowBinding(contentLayout, iconImage, contentLayout,
                            titleText, subtitleText, valueText);
                    }
                }
            }
        }
        // If the icon is missing, the cast is never reached and this reports je. In every case id
        // names the lookup that returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static ItemRowBinding inflateInto(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so that the returned view is the row root, which bind casts
        // to LinearLayout. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.E1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
