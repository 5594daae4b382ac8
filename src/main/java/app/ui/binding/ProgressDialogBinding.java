/*
 * Binds a small progress layout made of a RelativeLayout root, a title, a ProgressBar and a
 * message text. The inflate overloads create the view and delegate to bind, and bind resolves the
 * three children by id. If any child is missing, bind throws with the resource name of the first
 * absent one. The resulting binding is a fixed set of references that callers use to set the
 * title, message and progress state.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ProgressDialogBinding implements ViewBinding {
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    @NonNull
    public final android.widget.TextView messageText;

    /**
     * Stores the four views as given, with no validation. bind only calls this after every lookup
     * has returned a non-null view.
     */
    public ProgressDialogBinding(
        @NonNull android.widget.RelativeLayout rootLayout,
        @NonNull android.widget.TextView titleText,
        @NonNull android.widget.ProgressBar progressBar,
        @NonNull android.widget.TextView messageText
    ) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.messageText = messageText;
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressDialogBinding inflate(
        @NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // Passes parent only so the inflater can choose matching layout params. The view is
        // attached below, and only when asked, which requires a non-null parent.
        android.view.View root = inflater.inflate(vn.lansaria.tse.client.AppResources.LayoutIds.progressDialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressDialogBinding bind(@NonNull android.view.View rootView) {
        int id;
        // Leaves the block with the id of the first child view that is missing.
        missingId: {
            // If titleText exists but progressBar does not, the block exits with id set to
            // progressDialogProgressBar, and messageText is not looked up.
            id = vn.lansaria.tse.client.AppResources.ViewIds.progressDialogTitleText;
            android.widget.TextView titleText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.progressDialogProgressBar;
            android.widget.ProgressBar progressBar = (android.widget.ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.progressDialogMessageText;
            android.widget.TextView messageText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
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
        // Converts the saved id to its resource name so the exception message says which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootLayout;
    }
}
