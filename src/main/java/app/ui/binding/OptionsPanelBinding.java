/*
 * Binds the options panel layout: a RelativeLayout root with nine required children, namely a
 * title, a message, two labels, cancel and confirm buttons, and three LinearLayout rows. inflate
 * builds the tree from the layout resource, optionally attaches it, then calls bind. bind looks up
 * the children in a fixed order and throws naming the first ID that is missing. The constructor
 * receives the views only after all checks pass, and the fields never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class OptionsPanelBinding implements ViewBinding {

    /**
     * Same object returned by getRoot; bind obtains it by casting the view it receives.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final TextView messageText;

    /**
     * firstRow, secondRow and thirdRow are bound as LinearLayouts; the ID lookup does not check
     * the type, but assigning to a LinearLayout variable throws ClassCastException if the view is
     * another type.
     */
    @NonNull
    public final LinearLayout firstRow;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final LinearLayout secondRow;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final LinearLayout thirdRow;

    /**
     * Assigns each argument directly without checking it; callers outside bind must supply
     * non-null views themselves.
     */
    public OptionsPanelBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView titleText, @NonNull Button cancelButton, @NonNull Button confirmButton, @NonNull TextView messageText, @NonNull LinearLayout firstRow, @NonNull TextView labelOne, @NonNull LinearLayout secondRow, @NonNull TextView labelTwo, @NonNull LinearLayout thirdRow) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.messageText = messageText;
        this.firstRow = firstRow;
        this.labelOne = labelOne;
        this.secondRow = secondRow;
        this.labelTwo = labelTwo;
        this.thirdRow = thirdRow;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static OptionsPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the panel comes back detached and without
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionsPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = AppResources.LayoutIds.optionsPanel;
        // Inflated with attachToRoot false so the returned view is the panel root, which bind
        // expects. Attaching via the inflater would return the parent instead, and the root cast
        // in bind would then apply to the wrong view.
        View v = inflater.inflate(layoutId, parent, false);

        // A null parent with attachToParent true fails at addView. Because attachment comes first,
        // a later failure in bind leaves the panel inside the parent.
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static OptionsPanelBinding bind(@NonNull View rootView) {
        // Updated before each lookup so a failure message reports the ID that was just searched
        // for, not an earlier one.
        int id;
        // Lookups run under rootView in the same order as the fields, and the method stops at the
        // first miss. With both the title and the third row missing, only the title's ID appears.
        TextView titleText = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.optionsPanelTitleText);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        Button cancelButton = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.optionsPanelCancelButton);
        if (cancelButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        Button confirmButton = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.optionsPanelConfirmButton);
        if (confirmButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        TextView messageText = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.optionsPanelMessageText);
        if (messageText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.optionsPanelFirstRow);
        if (firstRow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        TextView labelOne = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.optionsPanelLabelOne);
        if (labelOne == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.optionsPanelSecondRow);
        if (secondRow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        TextView labelTwo = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.optionsPanelLabelTwo);
        if (labelTwo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id = AppResources.ViewIds.optionsPanelThirdRow);
        if (thirdRow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Reached only after all nine children were found; the cast throws ClassCastException if
        // the layout's root is not a RelativeLayout.
        return new OptionsPanelBinding((RelativeLayout) rootView, titleText, cancelButton, confirmButton, messageText, firstRow, labelOne, secondRow, labelTwo, thirdRow);
    }
}
