/*
 * Binds a swipeable list item whose root is a LinearLayout. Unlike the other bindings shown, this
 * root is not a RelativeLayout, and the swipe container is a SwipeRevealLayout child of that root.
 * The inflate overloads create the item and pass the root to bind. bind resolves seven children by
 * id in a fixed order, including the SwipeRevealLayout, and throws naming the first missing one.
 * Callers reach the swipe container through swipeLayout and the item's text and image views
 * through the other fields, all of which stay fixed after binding.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SwipeItemBinding2 implements ViewBinding {
    /**
     * Set from the view passed to bind cast to LinearLayout, so a layout with any other root type
     * fails with a ClassCastException.
     */
    @NonNull
    public final android.widget.LinearLayout itemRoot;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.FrameLayout imageFrame;

    @NonNull
    public final android.widget.ImageView imageView;

    @NonNull
    public final android.widget.LinearLayout infoRow;

    @NonNull
    public final android.widget.TextView subtitleText;

    /**
     * Held as its own field so callers can reach the library view's own methods through it without
     * a cast. It is bound by id like the plain widgets.
     */
    @NonNull
    public final com.chauthai.swipereveallayout.SwipeRevealLayout swipeLayout;

    @NonNull
    public final android.widget.TextView actionText;

    /**
     * Copies the eight references unchanged. bind passes them only after every lookup has returned
     * a non-null view.
     */
    public SwipeItemBinding2(
        @NonNull android.widget.LinearLayout itemRoot,
        @NonNull android.widget.TextView titleText,
        @NonNull android.widget.FrameLayout imageFrame,
        @NonNull android.widget.ImageView imageView,
        @NonNull android.widget.LinearLayout infoRow,
        @NonNull android.widget.TextView subtitleText,
        @NonNull com.chauthai.swipereveallayout.SwipeRevealLayout swipeLayout,
        @NonNull android.widget.TextView actionText
    ) {
        this.itemRoot = itemRoot;
        this.titleText = titleText;
        this.imageFrame = imageFrame;
        this.imageView = imageView;
        this.infoRow = infoRow;
        this.subtitleText = subtitleText;
        this.swipeLayout = swipeLayout;
        this.actionText = actionText;
    }

    @NonNull
    public static SwipeItemBinding2 inflate(@NonNull android.view.LayoutInflater inflater) {
        // Detached inflation with no parent, suitable when the caller adds the view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwipeItemBinding2 inflate(
        @NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // With a parent given, the inflater derives layout params for it, as list containers need
        // for their item views. Attachment is left to the branch below, which needs a non-null
        // parent when attachToParent is true.
        android.view.View root = inflater.inflate(vn.lansaria.tse.client.AppResources.LayoutIds.swipeItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SwipeItemBinding2 bind(@NonNull android.view.View rootView) {
        int id;
        // Leaves the block with the id of the first child view that is missing.
        missingId: {
            // Views are searched under rootView in this order. If titleText and imageFrame are
            // found but imageView is not, id is left as swipeItemImageView and the last four
            // lookups are skipped.
            id = vn.lansaria.tse.client.AppResources.ViewIds.swipeItemTitleText;
            android.widget.TextView titleText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.swipeItemImageFrame;
            android.widget.FrameLayout imageFrame = (android.widget.FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (imageFrame == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.swipeItemImageView;
            android.widget.ImageView imageView = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.swipeItemInfoRow;
            android.widget.LinearLayout infoRow = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (infoRow == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.swipeItemSubtitleText;
            android.widget.TextView subtitleText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // Uses the same lookup as the plain widgets. A view with this id that is not a
            // SwipeRevealLayout throws ClassCastException rather than being reported as missing.
            id = vn.lansaria.tse.client.AppResources.ViewIds.swipeItemSwipeLayout;
            com.chauthai.swipereveallayout.SwipeRevealLayout swipeLayout =
                (com.chauthai.swipereveallayout.SwipeRevealLayout) ViewBindings.findChildViewById(rootView, id);
            if (swipeLayout == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.swipeItemActionText;
            android.widget.TextView actionText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            // Built only when all seven children are found. The root cast to LinearLayout is
            // checked last.
            return new SwipeItemBinding2(
                (android.widget.LinearLayout) rootView,
                titleText,
                imageFrame,
                imageView,
                infoRow,
                subtitleText,
                swipeLayout,
                actionText
            );
        }
        // The resource name of the failed id makes the message identify the absent view directly.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return itemRoot;
    }
}
