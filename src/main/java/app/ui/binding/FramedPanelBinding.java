/*
 * Gives typed access to a panel whose root is a RelativeLayout, holding two FrameLayouts, five
 * TextViews and one EditText in final public fields. Both inflate overloads build the tree and end
 * in bind, which can also wrap a tree built elsewhere. bind resolves the eight children by id in
 * field order and returns a binding only when all are present; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;

public final class FramedPanelBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final FrameLayout firstFrame;

    @NonNull
    public final FrameLayout secondFrame;

    @NonNull
    public final TextView headerLabel;

    @NonNull
    public final TextView subtitleLabel;

    @NonNull
    public final TextView detailLabel;

    @NonNull
    public final TextView footerLabel;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final TextView captionLabel;

    /**
     * Stores each argument unchanged and checks none for null; bind calls it only after every
     * lookup has found a view.
     */
    public FramedPanelBinding(@NonNull RelativeLayout rootLayout,
            @NonNull FrameLayout firstFrame,
            @NonNull FrameLayout secondFrame,
            @NonNull TextView headerLabel,
            @NonNull TextView subtitleLabel,
            @NonNull TextView detailLabel,
            @NonNull TextView footerLabel,
            @NonNull EditText inputField,
            @NonNull TextView captionLabel) {
        this.rootLayout = rootLayout;
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.headerLabel = headerLabel;
        this.subtitleLabel = subtitleLabel;
        this.detailLabel = detailLabel;
        this.footerLabel = footerLabel;
        this.inputField = inputField;
        this.captionLabel = captionLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FramedPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached and without layout params from any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FramedPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so inflate returns the inflated root, which bind needs, and any
        // attaching happens separately below.
        View root = inflater.inflate(AppResources.LayoutIds.O0, parent, false);
        if (attachToParent) {
            // This branch dereferences parent, so passing true needs a non-null container.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FramedPanelBinding bind(@NonNull View rootView) {
        int id;
        // Any missing view breaks out with its id for the error below.
        missingId: {
        id = AppResources.ViewIds.g2;
        // If this first lookup fails, its id is reported even when later views are missing too, as
        // only the first gap is named.
        FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
        if (firstFrame == null) {
            break missingId;
        }

        id = AppResources.ViewIds.R2;
        FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
        if (secondFrame == null) {
            break missingId;
        }

        id = AppResources.ViewIds.d9;
        TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
        if (headerLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.e9;
        TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
        if (subtitleLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.f9;
        TextView detailLabel = ViewBindings.findChildViewById(rootView, id);
        if (detailLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.g9;
        TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
        if (footerLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.sh;
        // EditText extends TextView, so the TextView lookups around this one would also accept an
        // EditText, while this one needs an EditText or a subclass.
        EditText inputField = ViewBindings.findChildViewById(rootView, id);
        if (inputField == null) {
            break missingId;
        }

        id = AppResources.ViewIds.ro;
        TextView captionLabel = ViewBindings.findChildViewById(rootView, id);
        if (captionLabel == null) {
            break missingId;
        }

        // Reached after all eight lookups succeed; rootView must be a RelativeLayout or this cast
        // throws ClassCastException.
        return new FramedPanelBinding((RelativeLayout) rootView,
                firstFrame,
                secondFrame,
                headerLabel,
                subtitleLabel,
                detailLabel,
                footerLabel,
                inputField,
                captionLabel);
        }
        // The labelled block ends in a return, so only a break arrives here, with id set to the
        // failing lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
