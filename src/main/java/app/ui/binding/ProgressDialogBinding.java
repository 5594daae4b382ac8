package app.ui.binding;

/**
 * Holds the title, progress bar and message views of one inflated progress dialog, plus its
 * RelativeLayout root. The fields are never reassigned.
 */
public final class ProgressDialogBinding implements v6.b_2 {
    @h.n0_2
    public final android.widget.RelativeLayout rootLayout;

    @h.n0_2
    public final android.widget.TextView titleText;

    @h.n0_2
    public final android.widget.ProgressBar progressBar;

    @h.n0_2
    public final android.widget.TextView messageText;

    public ProgressDialogBinding(
        @h.n0_2 android.widget.RelativeLayout rootLayout,
        @h.n0_2 android.widget.TextView titleText,
        @h.n0_2 android.widget.ProgressBar progressBar,
        @h.n0_2 android.widget.TextView messageText
    ) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.messageText = messageText;
    }

    @h.n0_2
    public static ProgressDialogBinding inflate(@h.n0_2 android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @h.n0_2
    public static ProgressDialogBinding inflate(
        @h.n0_2 android.view.LayoutInflater inflater,
        @h.p0_2 android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates unattached so the layout root, not the parent, is what bind receives. Attaching
        // afterwards with a null parent throws NullPointerException.
        android.view.View root = inflater.inflate(vn.lansaria.tse.client.AppResources.LayoutIds.progressDialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires the title, progress bar and message, checked in that order. The first one missing
     * is named in the exception, and the root must be a RelativeLayout.
     */
    @h.n0_2
    public static ProgressDialogBinding bind(@h.n0_2 android.view.View rootView) {
        int id;
        // Leaves the block with the id of the first child view that is missing.
        missingId: {
            id = vn.lansaria.tse.client.AppResources.ViewIds.progressDialogTitleText;
            android.widget.TextView titleText = (android.widget.TextView) v6.c_2.a(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.progressDialogProgressBar;
            android.widget.ProgressBar progressBar = (android.widget.ProgressBar) v6.c_2.a(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.progressDialogMessageText;
            android.widget.TextView messageText = (android.widget.TextView) v6.c_2.a(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            return new ProgressDialogBinding(
                (android.widget.RelativeLayout) rootView,
                titleText,
                progressBar,
                messageText
            );
        }
        // The numeric id is turned into its resource name only on this failure path. The success
        // path does no name lookups.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @h.n0_2
    public android.widget.RelativeLayout getRoot() {
        return rootLayout;
    }
}
