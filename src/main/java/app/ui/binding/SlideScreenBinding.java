/*
 * Gives typed access to every view of one inflated screen layout, so callers use fields instead of
 * repeated id lookups. Either inflate method builds the view tree from the layout resource and
 * hands its root to bind, and bind can also be called directly on a tree inflated elsewhere. bind
 * resolves each child id in a fixed sequence and stops at the first one that is absent by throwing
 * through missingId. It then casts the root to RelativeLayout and passes all the views to the
 * constructor. An instance holds nothing but these final view references, and getRoot exposes the
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import vn.lansaria.tse.plugin.slidelayout.SlideLayout;

/**
 * Implementing ViewBinding lets generic code call getRoot without knowing this layout; every field
 * is final and set once in the constructor, so a binding stays tied to one fixed view tree.
 */
public final class SlideScreenBinding implements ViewBinding {
    /**
     * Root of the bound tree; bind passes the same cast root view here and as containerLayout, so
     * when built that way the two fields refer to one object.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * Each field is declared with the exact class that bind casts its lookup to, so the layout
     * must use that class or a subclass for the matching id.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Fields are public and final, so callers can read and change the views directly but cannot
     * swap in other instances after construction.
     */
    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView codeText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView addressText;

    @NonNull
    public final TextView phoneText;

    @NonNull
    public final TextView emailText;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView quantityText;

    @NonNull
    public final TextView totalText;

    @NonNull
    public final TextView taxText;

    @NonNull
    public final TextView discountText;

    @NonNull
    public final TextView balanceText;

    @NonNull
    public final TextView referenceText;

    @NonNull
    public final TextView typeText;

    /**
     * No click listeners are set anywhere in this class, so callers must attach handlers to the
     * buttons after binding.
     */
    @NonNull
    public final Button confirmButton;

    @NonNull
    public final Button cancelButton;

    /**
     * Typed as the plugin's SlideLayout, so the view with this id must be that class or a subclass
     * for bind to succeed.
     */
    @NonNull
    public final SlideLayout slideLayout;

    @NonNull
    public final Button nextButton;

    @NonNull
    public final Button backButton;

    @NonNull
    public final FrameLayout overlayFrame;

    @NonNull
    public final Button retryButton;

    @NonNull
    public final LinearLayout actionRowLayout;

    @NonNull
    public final LinearLayout detailsLayout;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final TextView firstHintText;

    @NonNull
    public final TextView secondHintText;

    @NonNull
    public final TextView thirdHintText;

    @NonNull
    public final TextView fourthHintText;

    @NonNull
    public final LinearLayout progressRowLayout;

    /**
     * bind treats this view as required like every other child, so a layout without this id cannot
     * be bound at all.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final FrameLayout loadingFrame;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final LinearLayout listItemLayout;

    @NonNull
    public final LinearLayout rowLayout;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Rows inside the table are not bound individually, so callers reach them through this
     * TableLayout.
     */
    @NonNull
    public final TableLayout itemTable;

    @NonNull
    public final TextView headingText;

    @NonNull
    public final FrameLayout detailFrame;

    @NonNull
    public final LinearLayout bodyLayout;

    @NonNull
    public final TableLayout dataTable;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final FrameLayout bottomFrame;

    @NonNull
    public final TextView footnoteText;

    @NonNull
    public final LinearLayout toolbarLayout;

    /**
     * Typed as plain View, so any view class carrying this id satisfies bind without a cast
     * failure.
     */
    @NonNull
    public final View firstDivider;

    @NonNull
    public final View secondDivider;

    @NonNull
    public final View thirdDivider;

    @NonNull
    public final View fourthDivider;

    @NonNull
    public final LinearLayout panelLayout;

    @NonNull
    public final View fifthDivider;

    /**
     * Filled from the root view that is passed to bind rather than from a child lookup, which is
     * why bind has no id step for it.
     */
    @NonNull
    public final RelativeLayout containerLayout;

    public SlideScreenBinding(
        @NonNull RelativeLayout rootLayout,
        @NonNull LinearLayout headerLayout,
        @NonNull LinearLayout footerLayout,
        @NonNull TextView titleText,
        @NonNull TextView subtitleText,
        @NonNull TextView amountText,
        @NonNull TextView dateText,
        @NonNull TextView statusText,
        @NonNull TextView codeText,
        @NonNull TextView nameText,
        @NonNull TextView addressText,
        @NonNull TextView phoneText,
        @NonNull TextView emailText,
        @NonNull TextView noteText,
        @NonNull TextView priceText,
        @NonNull TextView quantityText,
        @NonNull TextView totalText,
        @NonNull TextView taxText,
        @NonNull TextView discountText,
        @NonNull TextView balanceText,
        @NonNull TextView referenceText,
        @NonNull TextView typeText,
        @NonNull Button confirmButton,
        @NonNull Button cancelButton,
        @NonNull SlideLayout slideLayout,
        @NonNull Button nextButton,
        @NonNull Button backButton,
        @NonNull FrameLayout overlayFrame,
        @NonNull Button retryButton,
        @NonNull LinearLayout actionRowLayout,
        @NonNull LinearLayout detailsLayout,
        @NonNull Button submitButton,
        @NonNull TextView firstHintText,
        @NonNull TextView secondHintText,
        @NonNull TextView thirdHintText,
        @NonNull TextView fourthHintText,
        @NonNull LinearLayout progressRowLayout,
        @NonNull ProgressBar progressBar,
        @NonNull LinearLayout loadingLayout,
        @NonNull FrameLayout loadingFrame,
        @NonNull TextView messageText,
        @NonNull TextView errorText,
        @NonNull LinearLayout listItemLayout,
        @NonNull LinearLayout rowLayout,
        @NonNull LinearLayout infoLayout,
        @NonNull LinearLayout contentLayout,
        @NonNull TableLayout itemTable,
        @NonNull TextView headingText,
        @NonNull FrameLayout detailFrame,
        @NonNull LinearLayout bodyLayout,
        @NonNull TableLayout dataTable,
        @NonNull TextView captionText,
        @NonNull FrameLayout bottomFrame,
        @NonNull TextView footnoteText,
        @NonNull LinearLayout toolbarLayout,
        @NonNull View firstDivider,
        @NonNull View secondDivider,
        @NonNull View thirdDivider,
        @NonNull View fourthDivider,
        @NonNull LinearLayout panelLayout,
        @NonNull View fifthDivider,
        @NonNull RelativeLayout containerLayout
    ) {
        // Only references are stored, so the binding shares its views with the live hierarchy and
        // a change made through a field shows on screen directly.
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.amountText = amountText;
        this.dateText = dateText;
        this.statusText = statusText;
        this.codeText = codeText;
        this.nameText = nameText;
        this.addressText = addressText;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.noteText = noteText;
        this.priceText = priceText;
        this.quantityText = quantityText;
        this.totalText = totalText;
        this.taxText = taxText;
        this.discountText = discountText;
        this.balanceText = balanceText;
        this.referenceText = referenceText;
        this.typeText = typeText;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.slideLayout = slideLayout;
        this.nextButton = nextButton;
        this.backButton = backButton;
        this.overlayFrame = overlayFrame;
        this.retryButton = retryButton;
        this.actionRowLayout = actionRowLayout;
        this.detailsLayout = detailsLayout;
        this.submitButton = submitButton;
        this.firstHintText = firstHintText;
        this.secondHintText = secondHintText;
        this.thirdHintText = thirdHintText;
        this.fourthHintText = fourthHintText;
        this.progressRowLayout = progressRowLayout;
        this.progressBar = progressBar;
        this.loadingLayout = loadingLayout;
        this.loadingFrame = loadingFrame;
        this.messageText = messageText;
        this.errorText = errorText;
        this.listItemLayout = listItemLayout;
        this.rowLayout = rowLayout;
        this.infoLayout = infoLayout;
        this.contentLayout = contentLayout;
        this.itemTable = itemTable;
        this.headingText = headingText;
        this.detailFrame = detailFrame;
        this.bodyLayout = bodyLayout;
        this.dataTable = dataTable;
        this.captionText = captionText;
        this.bottomFrame = bottomFrame;
        this.footnoteText = footnoteText;
        this.toolbarLayout = toolbarLayout;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.fourthDivider = fourthDivider;
        this.panelLayout = panelLayout;
        this.fifthDivider = fifthDivider;
        this.containerLayout = containerLayout;
    }

    /**
     * Satisfies ViewBinding's getRoot with the covariant RelativeLayout type, so callers that need
     * RelativeLayout methods on the root need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * With no parent and no attaching, the tree comes back detached, and the root's layout_
     * attributes from the XML are not turned into layout params; the caller adds the root to a
     * hierarchy later.
     */
    @NonNull
    public static SlideScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates so that inflation and binding follow a single path.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is used for building the root's layout params even when attachToParent is
     * false.
     */
    @NonNull
    public static SlideScreenBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater is always told not to attach, because inflating with attach set to true
        // returns the parent rather than the new root, and bind needs the new root to find its
        // children. Passing parent still lets the inflater create layout params of the parent's
        // type for the root.
        View root = inflater.inflate(
            AppResources.LayoutIds.slideScreen,
            parent,
            false
        );
        // Attaching is done by hand after inflation; parent must be non-null whenever
        // attachToParent is true, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a required view is missing and bind throws, the root
        // has already been added to parent.
        return bind(root);
    }

    /**
     * Works on any tree inflated from this layout. The lookups search below the given view, so the
     * root's own id is never matched, and the root becomes containerLayout instead.
     */
    @NonNull
    public static SlideScreenBinding bind(@NonNull View view) {
        // One id variable is reused at every step, so the id that failed is the one missingId
        // reports. Lookups run in field order and stop at the first absent view: if both titleText
        // and taxText are missing, only titleText's name appears in the message.
        int id = AppResources.ViewIds.headerLayout;
        // findChildViewById is generic, so its result is cast to the declared local type at this
        // assignment; a view with the right id but another class throws ClassCastException here
        // rather than reaching the null check.
        LinearLayout headerLayout = ViewBindings.findChildViewById(view, id);
        // Null means the id is absent below the root; missingId always throws, and the return form
        // only gives the compiler a SlideScreenBinding result.
        if (headerLayout == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.footerLayout;
        LinearLayout footerLayout = ViewBindings.findChildViewById(view, id);
        if (footerLayout == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.titleText;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.subtitleText;
        TextView subtitleText = ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.amountText;
        TextView amountText = ViewBindings.findChildViewById(view, id);
        if (amountText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.dateText;
        TextView dateText = ViewBindings.findChildViewById(view, id);
        if (dateText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.statusText;
        TextView statusText = ViewBindings.findChildViewById(view, id);
        if (statusText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.codeText;
        TextView codeText = ViewBindings.findChildViewById(view, id);
        if (codeText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.nameText;
        TextView nameText = ViewBindings.findChildViewById(view, id);
        if (nameText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.addressText;
        TextView addressText = ViewBindings.findChildViewById(view, id);
        if (addressText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.phoneText;
        TextView phoneText = ViewBindings.findChildViewById(view, id);
        if (phoneText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.emailText;
        TextView emailText = ViewBindings.findChildViewById(view, id);
        if (emailText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.noteText;
        TextView noteText = ViewBindings.findChildViewById(view, id);
        if (noteText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.priceText;
        TextView priceText = ViewBindings.findChildViewById(view, id);
        if (priceText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.quantityText;
        TextView quantityText = ViewBindings.findChildViewById(view, id);
        if (quantityText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.totalText;
        TextView totalText = ViewBindings.findChildViewById(view, id);
        if (totalText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.taxText;
        TextView taxText = ViewBindings.findChildViewById(view, id);
        if (taxText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.discountText;
        TextView discountText = ViewBindings.findChildViewById(view, id);
        if (discountText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.balanceText;
        TextView balanceText = ViewBindings.findChildViewById(view, id);
        if (balanceText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.referenceText;
        TextView referenceText = ViewBindings.findChildViewById(view, id);
        if (referenceText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.typeText;
        TextView typeText = ViewBindings.findChildViewById(view, id);
        if (typeText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.confirmButton;
        Button confirmButton = ViewBindings.findChildViewById(view, id);
        if (confirmButton == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.cancelButton;
        Button cancelButton = ViewBindings.findChildViewById(view, id);
        if (cancelButton == null) {
            return missingId(view, id);
        }

        // The only lookup whose type comes from the plugin package; the same null check applies,
        // so the layout must contain a SlideLayout with this id.
        id = AppResources.ViewIds.slideLayout;
        SlideLayout slideLayout = ViewBindings.findChildViewById(view, id);
        if (slideLayout == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.nextButton;
        Button nextButton = ViewBindings.findChildViewById(view, id);
        if (nextButton == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.backButton;
        Button backButton = ViewBindings.findChildViewById(view, id);
        if (backButton == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.overlayFrame;
        FrameLayout overlayFrame = ViewBindings.findChildViewById(view, id);
        if (overlayFrame == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.retryButton;
        Button retryButton = ViewBindings.findChildViewById(view, id);
        if (retryButton == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.actionRowLayout;
        LinearLayout actionRowLayout = ViewBindings.findChildViewById(view, id);
        if (actionRowLayout == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.detailsLayout;
        LinearLayout detailsLayout = ViewBindings.findChildViewById(view, id);
        if (detailsLayout == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.submitButton;
        Button submitButton = ViewBindings.findChildViewById(view, id);
        if (submitButton == null) {
            return missingId(view, id);
        }

        // The four hint TextViews are checked in order from first to fourth, and each one is
        // required, so all four ids must exist in the layout.
        id = AppResources.ViewIds.firstHintText;
        TextView firstHintText = ViewBindings.findChildViewById(view, id);
        if (firstHintText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.secondHintText;
        TextView secondHintText = ViewBindings.findChildViewById(view, id);
        if (secondHintText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.thirdHintText;
        TextView thirdHintText = ViewBindings.findChildViewById(view, id);
        if (thirdHintText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.fourthHintText;
        TextView fourthHintText = ViewBindings.findChildViewById(view, id);
        if (fourthHintText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.progressRowLayout;
        LinearLayout progressRowLayout = ViewBindings.findChildViewById(view, id);
        if (progressRowLayout == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.loadingLayout;
        LinearLayout loadingLayout = ViewBindings.findChildViewById(view, id);
        if (loadingLayout == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.loadingFrame;
        FrameLayout loadingFrame = ViewBindings.findChildViewById(view, id);
        if (loadingFrame == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.messageText;
        TextView messageText = ViewBindings.findChildViewById(view, id);
        if (messageText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.errorText;
        TextView errorText = ViewBindings.findChildViewById(view, id);
        if (errorText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.listItemLayout;
        LinearLayout listItemLayout = ViewBindings.findChildViewById(view, id);
        if (listItemLayout == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.rowLayout;
        LinearLayout rowLayout = ViewBindings.findChildViewById(view, id);
        if (rowLayout == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.infoLayout;
        LinearLayout infoLayout = ViewBindings.findChildViewById(view, id);
        if (infoLayout == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.contentLayout;
        LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
        if (contentLayout == null) {
            return missingId(view, id);
        }

        // TableLayout lookups follow the same rule as the others: a missing id throws, and a view
        // of the wrong class fails at the cast.
        id = AppResources.ViewIds.itemTable;
        TableLayout itemTable = ViewBindings.findChildViewById(view, id);
        if (itemTable == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.headingText;
        TextView headingText = ViewBindings.findChildViewById(view, id);
        if (headingText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.detailFrame;
        FrameLayout detailFrame = ViewBindings.findChildViewById(view, id);
        if (detailFrame == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.bodyLayout;
        LinearLayout bodyLayout = ViewBindings.findChildViewById(view, id);
        if (bodyLayout == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.dataTable;
        TableLayout dataTable = ViewBindings.findChildViewById(view, id);
        if (dataTable == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.captionText;
        TextView captionText = ViewBindings.findChildViewById(view, id);
        if (captionText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.bottomFrame;
        FrameLayout bottomFrame = ViewBindings.findChildViewById(view, id);
        if (bottomFrame == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.footnoteText;
        TextView footnoteText = ViewBindings.findChildViewById(view, id);
        if (footnoteText == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.toolbarLayout;
        LinearLayout toolbarLayout = ViewBindings.findChildViewById(view, id);
        if (toolbarLayout == null) {
            return missingId(view, id);
        }

        // Divider lookups ask only for View, so they can never fail with a ClassCastException;
        // only a missing id stops them.
        id = AppResources.ViewIds.firstDivider;
        View firstDivider = ViewBindings.findChildViewById(view, id);
        if (firstDivider == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.secondDivider;
        View secondDivider = ViewBindings.findChildViewById(view, id);
        if (secondDivider == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.thirdDivider;
        View thirdDivider = ViewBindings.findChildViewById(view, id);
        if (thirdDivider == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.fourthDivider;
        View fourthDivider = ViewBindings.findChildViewById(view, id);
        if (fourthDivider == null) {
            return missingId(view, id);
        }

        id = AppResources.ViewIds.panelLayout;
        LinearLayout panelLayout = ViewBindings.findChildViewById(view, id);
        if (panelLayout == null) {
            return missingId(view, id);
        }

        // The last child lookup; reaching the next step means every required id was found with a
        // usable type.
        id = AppResources.ViewIds.fifthDivider;
        View fifthDivider = ViewBindings.findChildViewById(view, id);
        if (fifthDivider == null) {
            return missingId(view, id);
        }

        // The root is cast rather than looked up, because findChildViewById never returns the view
        // it searches from. A root of any other class throws ClassCastException here, which can
        // only happen after all child lookups have passed.
        RelativeLayout containerLayout = (RelativeLayout) view;

        // containerLayout is passed both first, into rootLayout, and last, into containerLayout,
        // so getRoot and the containerLayout field return the same view. Argument order mirrors
        // the constructor's parameter list, and a swap between two arguments of the same type
        // would compile but misassign the fields.
        return new SlideScreenBinding(
            containerLayout,
            headerLayout,
            footerLayout,
            titleText,
            subtitleText,
            amountText,
            dateText,
            statusText,
            codeText,
            nameText,
            addressText,
            phoneText,
            emailText,
            noteText,
            priceText,
            quantityText,
            totalText,
            taxText,
            discountText,
            balanceText,
            referenceText,
            typeText,
            confirmButton,
            cancelButton,
            slideLayout,
            nextButton,
            backButton,
            overlayFrame,
            retryButton,
            actionRowLayout,
            detailsLayout,
            submitButton,
            firstHintText,
            secondHintText,
            thirdHintText,
            fourthHintText,
            progressRowLayout,
            progressBar,
            loadingLayout,
            loadingFrame,
            messageText,
            errorText,
            listItemLayout,
            rowLayout,
            infoLayout,
            contentLayout,
            itemTable,
            headingText,
            detailFrame,
            bodyLayout,
            dataTable,
            captionText,
            bottomFrame,
            footnoteText,
            toolbarLayout,
            firstDivider,
            secondDivider,
            thirdDivider,
            fourthDivider,
            panelLayout,
            fifthDivider,
            containerLayout
        );
    }

    // Always throws, naming the view id that was not found in the layout.
    @NonNull
    private static SlideScreenBinding missingId(@NonNull View view, int id) {
        // getResourceName turns the numeric id into its package:type/name form through the view's
        // Resources, so the message names the view instead of showing a raw number. Throwing here
        // instead of returning means bind never returns null, in line with its @NonNull mark.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
