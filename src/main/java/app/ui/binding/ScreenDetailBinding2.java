/*
 * Binds the detail screen layout to typed fields. inflate creates the view tree from the screen
 * layout resource, optionally attaches it to a parent, and passes the root to bind. bind looks up
 * seventeen child views by id in a fixed order and stops at the first one that is absent; only
 * when all are found does it build the holder, whose constructor stores each view in a public
 * final field. On a miss it throws NullPointerException whose message carries the resource name of
 * that id, and the root must be a RelativeLayout or the final cast fails.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

/**
 * Instances come from the constructor or from bind; every field is final, so one binding refers to
 * a single inflated tree for its whole lifetime.
 */
public final class ScreenDetailBinding2 implements ViewBinding {
    /**
     * The same object passed to bind, typed as RelativeLayout; getRoot returns this reference.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView valueView;

    @NonNull
    public final TextView amountView;

    @NonNull
    public final TextView dateView;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final FrameLayout progressContainer;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final TextView statusView;

    @NonNull
    public final TextView messageView;

    @NonNull
    public final TextView footerView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final TextView priceView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final FrameLayout overlayContainer;

    /**
     * Stores the references without checking them; bind calls this only after every lookup
     * succeeded, while direct callers must keep the non-null contract themselves.
     */
    public ScreenDetailBinding2(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
            @NonNull TextView subtitleView, @NonNull TextView valueView, @NonNull TextView amountView,
            @NonNull TextView dateView, @NonNull Button confirmButton,
            @NonNull FrameLayout progressContainer, @NonNull FrameLayout contentContainer,
            @NonNull TextView statusView, @NonNull TextView messageView,
            @NonNull TextView footerView, @NonNull ImageView iconView,
            @NonNull ImageView badgeIcon, @NonNull TextView priceView,
            @NonNull ScrollView scrollView, @NonNull Button cancelButton,
            @NonNull FrameLayout overlayContainer) {
        this.root = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.amountView = amountView;
        this.dateView = dateView;
        this.confirmButton = confirmButton;
        this.progressContainer = progressContainer;
        this.contentContainer = contentContainer;
        this.statusView = statusView;
        this.messageView = messageView;
        this.footerView = footerView;
        this.iconView = iconView;
        this.badgeIcon = badgeIcon;
        this.priceView = priceView;
        this.scrollView = scrollView;
        this.cancelButton = cancelButton;
        this.overlayContainer = overlayContainer;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ScreenDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is not attached and its layout params are not generated from a
        // parent, so the caller must add it to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScreenDetailBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view here; a non-null parent only shapes the root's
        // layout params.
        View root = inflater.inflate(AppResources.LayoutIds.screenDetail, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        // bind runs after addView, so when a child is missing the exception propagates with the
        // root already attached to parent.
        return bind(root);
    }

    @NonNull
    public static ScreenDetailBinding2 bind(@NonNull View rootView) {
        // id is reassigned before each lookup and read after the chain, so on failure it holds the
        // id of the lookup that returned null.
        int id;
        id = AppResources.ViewIds.screenTitleView;
        // A view with this id but of another class makes the assignment throw ClassCastException
        // instead of the missing-view exception.
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        // Each success opens the next nesting level; there is no else branch, so any null skips
        // every deeper level and drops straight to the failure code.
        if (titleView != null) {
            id = AppResources.ViewIds.screenSubtitleView;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView != null) {
                id = AppResources.ViewIds.valueView;
                TextView valueView = ViewBindings.findChildViewById(rootView, id);
                if (valueView != null) {
                    id = AppResources.ViewIds.amountView;
                    TextView amountView = ViewBindings.findChildViewById(rootView, id);
                    if (amountView != null) {
                        id = AppResources.ViewIds.dateView;
                        TextView dateView = ViewBindings.findChildViewById(rootView, id);
                        if (dateView != null) {
                            id = AppResources.ViewIds.confirmButton;
                            // Example: if the layout lacks the confirm button, the five text views
                            // already found are discarded, id stays at confirmButton, and the
                            // exception names that resource.
                            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
                            if (confirmButton != null) {
                                id = AppResources.ViewIds.progressContainer;
                                FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
                                if (progressContainer != null) {
                                    id = AppResources.ViewIds.contentContainer;
                                    FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
                                    if (contentContainer != null) {
                                        id = AppResources.ViewIds.statusView;
                                        TextView statusView = ViewBindings.findChildViewById(rootView, id);
                                        if (statusView != null) {
                                            id = AppResources.ViewIds.messageView;
                                            TextView messageView = ViewBindings.findChildViewById(rootView, id);
                                            if (messageView != null) {
                                                id = AppResources.ViewIds.screenFooterView;
                                                TextView footerView = ViewBindings.findChildViewById(rootView, id);
                                                if (footerView != null) {
                                                    id = AppResources.ViewIds.screenIconView;
                                                    // The field is called iconView but is looked up
                                                    // under screenIconView, not the iconView id the row
                                                    // binding uses, so field names do not decide which
                                                    // id is searched.
                                                    ImageView iconView = ViewBindings.findChildViewById(rootView, id);
                                                    if (iconView != null) {
                                                        id = AppResources.ViewIds.badgeIcon;
                                                        ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
                                                        if (badgeIcon != null) {
                                                            id = AppResources.ViewIds.priceView;
                                                            TextView priceView = ViewBindings.findChildViewById(rootView, id);
                                                            if (priceView != null) {
                                                                id = AppResources.ViewIds.scrollView;
                                                                ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                                                if (scrollView != null) {
                                                                    // Order matters only for reporting: when several ids
                                                                    // are absent, only the first one in this chain is
                                                                    // named.
                                                                    id = AppResources.ViewIds.cancelButton;
                                                                    Button cancelButton = ViewBindings.findChildViewById(rootView, id);
                                                                    if (cancelButton != null) {
                                                                        id = AppResources.ViewIds.overlayContainer;
                                                                        FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
                                                                        if (overlayContainer != null) {
                                                                            // Reached only when all seventeen lookups returned
                                                                            // non-null; the cast still throws ClassCastException
                                                                            // if rootView is not a RelativeLayout.
                                                                            return new ScreenDetailBinding2((RelativeLayout) rootView,
                                                                                    titleView, subtitleView, valueView, amountView,
                                                                                    dateView, confirmButton, progressContainer,
                                                                                    contentContainer, statusView, messageView,
                                                                                    footerView, iconView, badgeIcon, priceView,
                                                                                    scrollView, cancelButton, overlayContainer);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every unsuccessful lookup ends here. getResourceName turns the numeric id into its
        // package, type and entry name, and it throws Resources.NotFoundException if the id is not
        // a resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
