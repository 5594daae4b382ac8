package app.ui.binding;

/**
 * Holds the title, two icons, two texts and the content row of one card item under a
 * RelativeLayout root. Fields are assigned once and never change.
 */
public final class CardItemBinding implements v6.b_2 {
    @h.n0_2
    public final android.widget.RelativeLayout rootLayout;

    @h.n0_2
    public final android.widget.TextView titleText;

    @h.n0_2
    public final android.widget.ImageView iconOne;

    @h.n0_2
    public final android.widget.TextView textOne;

    @h.n0_2
    public final android.widget.TextView textTwo;

    @h.n0_2
    public final android.widget.ImageView iconTwo;

    @h.n0_2
    public final android.widget.LinearLayout contentRow;

    /**
     * iconOne/iconTwo and textOne/textTwo share types. Passing them in the wrong order compiles
     * and binds the wrong views.
     */
    public CardItemBinding(
        @h.n0_2 android.widget.RelativeLayout rootLayout,
        @h.n0_2 android.widget.TextView titleText,
        @h.n0_2 android.widget.ImageView iconOne,
        @h.n0_2 android.widget.TextView textOne,
        @h.n0_2 android.widget.TextView textTwo,
        @h.n0_2 android.widget.ImageView iconTwo,
        @h.n0_2 android.widget.LinearLayout contentRow
    ) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconOne = iconOne;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.iconTwo = iconTwo;
        this.contentRow = contentRow;
    }

    /**
     * Inflates with no parent, so the card gets no layout parameters from a container and is left
     * unattached.
     */
    @h.n0_2
    public static CardItemBinding inflate(@h.n0_2 android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @h.n0_2
    public static CardItemBinding inflate(
        @h.n0_2 android.view.LayoutInflater inflater,
        @h.p0_2 android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates unattached so bind receives the card root and not the parent. attachToParent
        // true with a null parent throws NullPointerException at addView.
        android.view.View root = inflater.inflate(vn.lansaria.tse.client.AppResources.LayoutIds.cardItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks six children in a fixed order and reports the first one absent. The root must be a
     * RelativeLayout, or the cast at construction throws ClassCastException.
     */
    @h.n0_2
    public static CardItemBinding bind(@h.n0_2 android.view.View rootView) {
        int id;
        // Leaves the block with the id of the first child view that is missing.
        missingId: {
            id = vn.lansaria.tse.client.AppResources.ViewIds.cardItemTitleText;
            android.widget.TextView titleText = (android.widget.TextView) v6.c_2.a(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.cardItemIconOne;
            android.widget.ImageView iconOne = (android.widget.ImageView) v6.c_2.a(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.cardItemTextOne;
            android.widget.TextView textOne = (android.widget.TextView) v6.c_2.a(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.cardItemTextTwo;
            android.widget.TextView textTwo = (android.widget.TextView) v6.c_2.a(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.cardItemIconTwo;
            android.widget.ImageView iconTwo = (android.widget.ImageView) v6.c_2.a(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.cardItemContentRow;
            android.widget.LinearLayout contentRow = (android.widget.LinearLayout) v6.c_2.a(rootView, id);
            if (contentRow == null) {
                break missingId;
            }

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
        // id still holds the id of the lookup that returned null, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @h.n0_2
    public android.widget.RelativeLayout getRoot() {
        return rootLayout;
    }
}
