/*
 * Binds a larger form layout, one that includes a WebView, to a holder of typed references.
 * inflate builds the tree from the form layout resource, attaches it to a parent when asked, and
 * hands the root to bind. bind resolves thirty-three children by id in one fixed order and
 * constructs the holder only if every one of them is present. The first absent id ends the search
 * and is reported through a NullPointerException carrying its resource name, while a child of the
 * wrong class, or a root that is not a RelativeLayout, raises ClassCastException instead. Callers
 * then read the public final fields directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

/**
 * Holds one reference per bound view plus the root. Every field is final and assigned once in the
 * constructor, so a holder stays tied to the tree it was built from, and a re-inflated layout
 * needs a new instance.
 */
public final class WebFormBinding implements ViewBinding {
    /**
     * The same object as the rootView given to bind, cast to RelativeLayout; getRoot returns it
     * unchanged.
     */
    @NonNull
    public final RelativeLayout root;

    /**
     * Header and body are typed as LinearLayout, so any LinearLayout subclass under these ids
     * passes bind, because the only type check is the cast at assignment.
     */
    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout bodyLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView detailView;

    @NonNull
    public final TextView noteView;

    @NonNull
    public final TextView footerView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final FrameLayout sectionOneContainer;

    @NonNull
    public final FrameLayout sectionTwoContainer;

    @NonNull
    public final FrameLayout sectionThreeContainer;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final LinearLayout detailsLayout;

    /**
     * TableLayout is checked as its own type, so a plain LinearLayout under this id makes bind
     * throw ClassCastException.
     */
    @NonNull
    public final TableLayout tableLayout;

    @NonNull
    public final FrameLayout summaryContainer;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final FrameLayout bannerContainer;

    @NonNull
    public final FrameLayout webContainer;

    @NonNull
    public final TextView captionView;

    @NonNull
    public final TextView hintView;

    /**
     * Exposed like any other child; this holder does no setup on it, so settings, clients and
     * loading content are left to the code that uses the binding.
     */
    @NonNull
    public final WebView webView;

    /**
     * The four dividers are typed as plain View, so a widget of any class with these ids satisfies
     * bind; they can fail only by being absent.
     */
    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerMiddle;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final View dividerEnd;

    @NonNull
    public final LinearLayout extraLayout;

    @NonNull
    public final TextView infoView;

    @NonNull
    public final TextView infoDetailView;

    @NonNull
    public final TextView infoValueView;

    @NonNull
    public final TextView infoHintView;

    @NonNull
    public final LinearLayout lowerLayout;

    @NonNull
    public final TextView lowerText;

    /**
     * Assigns each argument to the field of the same name with no checks. Thirteen parameters are
     * TextView and six are FrameLayout, so two neighbours swapped here or in the call from bind
     * would still compile and silently bind the wrong views.
     */
    public WebFormBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout headerLayout,
            @NonNull LinearLayout bodyLayout, @NonNull TextView titleView, @NonNull TextView subtitleView,
            @NonNull TextView detailView, @NonNull TextView noteView, @NonNull TextView footerView,
            @NonNull Button actionButton, @NonNull FrameLayout sectionOneContainer,
            @NonNull FrameLayout sectionTwoContainer, @NonNull FrameLayout sectionThreeContainer,
            @NonNull ProgressBar progressBar, @NonNull LinearLayout listLayout,
            @NonNull LinearLayout detailsLayout, @NonNull TableLayout tableLayout,
            @NonNull FrameLayout summaryContainer, @NonNull TextView summaryText,
            @NonNull FrameLayout bannerContainer, @NonNull FrameLayout webContainer,
            @NonNull TextView captionView, @NonNull TextView hintView, @NonNull WebView webView,
            @NonNull View dividerTop, @NonNull View dividerMiddle, @NonNull View dividerBottom,
            @NonNull View dividerEnd, @NonNull LinearLayout extraLayout,
            @NonNull TextView infoView, @NonNull TextView infoDetailView,
            @NonNull TextView infoValueView, @NonNull TextView infoHintView,
            @NonNull LinearLayout lowerLayout, @NonNull TextView lowerText) {
        this.root = rootView;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
        this.noteView = noteView;
        this.footerView = footerView;
        this.actionButton = actionButton;
        this.sectionOneContainer = sectionOneContainer;
        this.sectionTwoContainer = sectionTwoContainer;
        this.sectionThreeContainer = sectionThreeContainer;
        this.progressBar = progressBar;
        this.listLayout = listLayout;
        this.detailsLayout = detailsLayout;
        this.tableLayout = tableLayout;
        this.summaryContainer = summaryContainer;
        this.summaryText = summaryText;
        this.bannerContainer = bannerContainer;
        this.webContainer = webContainer;
        this.captionView = captionView;
        this.hintView = hintView;
        this.webView = webView;
        this.dividerTop = dividerTop;
        this.dividerMiddle = dividerMiddle;
        this.dividerBottom = dividerBottom;
        this.dividerEnd = dividerEnd;
        this.extraLayout = extraLayout;
        this.infoView = infoView;
        this.infoDetailView = infoDetailView;
        this.infoValueView = infoValueView;
        this.infoHintView = infoHintView;
        this.lowerLayout = lowerLayout;
        this.lowerText = lowerText;
    }

    /**
     * Narrows the ViewBinding return type, so callers get the RelativeLayout without casting.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the root is neither attached nor given layout params from a parent; the
     * caller must add it to a hierarchy.
     */
    @NonNull
    public static WebFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false, parent only informs the root's layout params and the caller still
     * adds the root itself.
     */
    @NonNull
    public static WebFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here: with true, inflate would return the parent instead of
        // the inflated view, and bind needs the form's own root.
        View root = inflater.inflate(AppResources.LayoutIds.webForm, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; addView then uses the layout params
            // generated during inflation.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree, not only one made by inflate. The tree must contain all thirty-three ids
     * below rootView, and rootView itself must be a RelativeLayout.
     */
    @NonNull
    public static WebFormBinding bind(@NonNull View rootView) {
        // Declared outside the chain so that its last value survives into the failure code after
        // the nested ifs.
        int id;
        id = AppResources.ViewIds.headerLayout;
        // Lookups run top to bottom; when several ids are absent only the first is reported. For
        // example, if both progressBar and webView are missing, the message names progressBar.
        LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        // Each success opens one more nesting level; there is no else branch, so any null skips
        // every deeper level and lands at the failure code.
        if (headerLayout != null) {
            id = AppResources.ViewIds.bodyLayout;
            LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout != null) {
                id = AppResources.ViewIds.titleView;
                TextView titleView = ViewBindings.findChildViewById(rootView, id);
                if (titleView != null) {
                    id = AppResources.ViewIds.subtitleView;
                    TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                    if (subtitleView != null) {
                        id = AppResources.ViewIds.detailView;
                        TextView detailView = ViewBindings.findChildViewById(rootView, id);
                        if (detailView != null) {
                            id = AppResources.ViewIds.noteView;
                            TextView noteView = ViewBindings.findChildViewById(rootView, id);
                            if (noteView != null) {
                                id = AppResources.ViewIds.footerView;
                                TextView footerView = ViewBindings.findChildViewById(rootView, id);
                                if (footerView != null) {
                                    id = AppResources.ViewIds.actionButton;
                                    // Button is the checked type, so a plain TextView under this
                                    // id throws ClassCastException here, since Button extends
                                    // TextView but not the reverse.
                                    Button actionButton = ViewBindings.findChildViewById(rootView, id);
                                    if (actionButton != null) {
                                        id = AppResources.ViewIds.sectionOneContainer;
                                        FrameLayout sectionOneContainer = ViewBindings.findChildViewById(rootView, id);
                                        if (sectionOneContainer != null) {
                                            id = AppResources.ViewIds.sectionTwoContainer;
                                            FrameLayout sectionTwoContainer = ViewBindings.findChildViewById(rootView, id);
                                            if (sectionTwoContainer != null) {
                                                id = AppResources.ViewIds.sectionThreeContainer;
                                                FrameLayout sectionThreeContainer = ViewBindings.findChildViewById(rootView, id);
                                                if (sectionThreeContainer != null) {
                                                    id = AppResources.ViewIds.progressBar;
                                                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                                    if (progressBar != null) {
                                                        id = AppResources.ViewIds.listLayout;
                                                        LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
                                                        if (listLayout != null) {
                                                            id = AppResources.ViewIds.detailsLayout;
                                                            LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
                                                            if (detailsLayout != null) {
                                                                id = AppResources.ViewIds.tableLayout;
                                                                TableLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
                                                                if (tableLayout != null) {
                                                                    id = AppResources.ViewIds.summaryContainer;
                                                                    FrameLayout summaryContainer = ViewBindings.findChildViewById(rootView, id);
                                                                    if (summaryContainer != null) {
                                                                        id = AppResources.ViewIds.summaryText;
                                                                        // Every lookup starts from rootView rather than from
                                                                        // an enclosing container, so summaryText is found
                                                                        // wherever it sits in the tree, not only inside
                                                                        // summaryContainer.
                                                                        TextView summaryText = ViewBindings.findChildViewById(rootView, id);
                                                                        if (summaryText != null) {
                                                                            id = AppResources.ViewIds.bannerContainer;
                                                                            FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
                                                                            if (bannerContainer != null) {
                                                                                id = AppResources.ViewIds.webContainer;
                                                                                FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                if (webContainer != null) {
                                                                                    id = AppResources.ViewIds.captionView;
                                                                                    TextView captionView = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (captionView != null) {
                                                                                        id = AppResources.ViewIds.hintView;
                                                                                        TextView hintView = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (hintView != null) {
                                                                                            id = AppResources.ViewIds.webView;
                                                                                            // Inflation already constructed the WebView; this
                                                                                            // line only fetches the reference, and a missing
                                                                                            // WebView makes the whole bind fail like any other
                                                                                            // child.
                                                                                            WebView webView = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (webView != null) {
                                                                                                id = AppResources.ViewIds.dividerTop;
                                                                                                // Typed as View, so this lookup cannot throw
                                                                                                // ClassCastException; only a null result stops the
                                                                                                // chain.
                                                                                                View dividerTop = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (dividerTop != null) {
                                                                                                    id = AppResources.ViewIds.dividerMiddle;
                                                                                                    View dividerMiddle = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (dividerMiddle != null) {
                                                                                                        id = AppResources.ViewIds.dividerBottom;
                                                                                                        View dividerBottom = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (dividerBottom != null) {
                                                                                                            id = AppResources.ViewIds.dividerEnd;
                                                                                                            View dividerEnd = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (dividerEnd != null) {
                                                                                                                id = AppResources.ViewIds.extraLayout;
                                                                                                                // A failure from here on still discards the
                                                                                                                // twenty-six views already found, because nothing is
                                                                                                                // kept unless the chain reaches the constructor.
                                                                                                                LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (extraLayout != null) {
                                                                                                                    id = AppResources.ViewIds.infoView;
                                                                                                                    TextView infoView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (infoView != null) {
                                                                                                                        id = AppResources.ViewIds.infoDetailView;
                                                                                                                        TextView infoDetailView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (infoDetailView != null) {
                                                                                                                            id = AppResources.ViewIds.infoValueView;
                                                                                                                            TextView infoValueView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (infoValueView != null) {
                                                                                                                                id = AppResources.ViewIds.infoHintView;
                                                                                                                                TextView infoHintView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (infoHintView != null) {
                                                                                                                                    id = AppResources.ViewIds.lowerLayout;
                                                                                                                                    LinearLayout lowerLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (lowerLayout != null) {
                                                                                                                                        id = AppResources.ViewIds.lowerText;
                                                                                                                                        TextView lowerText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        // The last of the thirty-three lookups; passing it
                                                                                                                                        // means every required child was found.
                                                                                                                                        if (lowerText != null) {
                                                                                                                                            // The RelativeLayout cast is the last check, so a
                                                                                                                                            // tree that has every child but a different root
                                                                                                                                            // class fails here with ClassCastException.
                                                                                                                                            return new WebFormBinding((RelativeLayout) rootView,
                                                                                                                                                    headerLayout, bodyLayout, titleView, subtitleView,
                                                                                                                                                    detailView, noteView, footerView, actionButton,
                                                                                                                                                    sectionOneContainer, sectionTwoContainer,
                                                                                                                                                    sectionThreeContainer, progressBar, listLayout,
                                                                                                                                                    detailsLayout, tableLayout, summaryContainer,
                                                                                                                                                    summaryText, bannerContainer, webContainer,
                                                                                                                                                    captionView, hintView, webView, dividerTop,
                                                                                                                                                    dividerMiddle, dividerBottom, dividerEnd,
                                                                                                                                                    extraLayout, infoView, infoDetailView,
                                                                                                                                                    infoValueView, infoHintView, lowerLayout,
                                                                                                                                                    lowerText);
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
        // Any unsuccessful lookup ends here with id still set to that lookup's id. Example: if
        // infoHintView is missing, thirty views have been found, the chain stops at the
        // thirty-first, and the message ends with infoHintView's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // Code that wants to detect an incomplete layout has to catch NullPointerException, the
        // only exception this path throws on purpose.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
