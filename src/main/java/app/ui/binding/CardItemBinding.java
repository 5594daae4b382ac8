/*
 * Wraps an inflated card layout whose root is a RelativeLayout and keeps typed references to its
 * six required child views. Both inflate overloads load the layout and pass the root to bind.
 * Callers can also call bind directly on a view they inflated themselves. bind looks up each child
 * by id and either builds the binding or throws on the first child it cannot find. All fields are
 * final, so a binding does not change after bind returns, and getRoot returns the view that bind
 * received.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CardItemBinding implements ViewBinding {
    /**
     * Set from the view given to bind after a cast, so a layout whose top-level element is not a
     * RelativeLayout fails there with a ClassCastException.
     */
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.ImageView iconOne;

    @NonNull
    public final android.widget.TextView textOne;

    @NonNull
    public final android.widget.TextView textTwo;

    @NonNull
    public final android.widget.ImageView iconTwo;

    @NonNull
    public final android.widget.LinearLayout contentRow;

    /**
     * Stores the references without checking them. The NonNull annotations are only read by
     * tooling, so nothing here stops a direct caller from passing null.
     */
    public CardItemBinding(
        @NonNull android.widget.RelativeLayout rootLayout,
        @NonNull android.widget.TextView titleText,
        @NonNull android.widget.ImageView iconOne,
        @NonNull android.widget.TextView textOne,
        @NonNull android.widget.TextView textTwo,
        @NonNull android.widget.ImageView iconTwo,
        @NonNull android.widget.LinearLayout contentRow
    ) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconOne = iconOne;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.iconTwo = iconTwo;
        this.contentRow = contentRow;
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardItemBinding inflate(
        @NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing parent with false lets the inflater build layout params suited to that parent
        // without adding the view. Attaching is done by hand below, so when attachToParent is
        // true, parent must not be null or addView is called on null.
        android.view.View root = inflater.inflate(vn.lansaria.tse.client.AppResources.LayoutIds.cardItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardItemBinding bind(@NonNull android.view.View rootView) {
        int id;
        // Leaves the block with the id of the first child view that is missing.
        missingId: {
            // Lookups run in the order written. If titleText and iconOne are found but textOne is
            // not, id holds cardItemTextOne when the block is left, and iconTwo and contentRow are
            // never searched.
            id = vn.lansaria.tse.client.AppResources.ViewIds.cardItemTitleText;
            android.widget.TextView titleText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.cardItemIconOne;
            android.widget.ImageView iconOne = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.cardItemTextOne;
            android.widget.TextView textOne = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.cardItemTextTwo;
            android.widget.TextView textTwo = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.cardItemIconTwo;
            android.widget.ImageView iconTwo = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.cardItemContentRow;
            android.widget.LinearLayout contentRow = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentRow == null) {
                break missingId;
            }

            // Each found view is cast to its field type, so a view with the right id but a
            // different class fails with a ClassCastException instead of reaching the error below.
            return new CardItemBinding(
                (android.widget.RelativeLayout) rootView,
                titleText,
                iconOne,
                textOne,
                textTwo,
                iconTwo,
                contentRow
            );
        }
        // getResourceName turns the numeric id into its full resource name, so the message names
        // the missing view rather than printing a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootLayout;
    }
}
