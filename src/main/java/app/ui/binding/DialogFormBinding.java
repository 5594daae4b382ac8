/*
 * Wraps an inflated dialog form layout whose root is a RelativeLayout and keeps typed references
 * to its thirteen required child views: text labels, two buttons, a frame, three row containers
 * and one text input. Either inflate overload loads the layout and hands the root to bind. bind
 * finds every child by id in a fixed order and builds the binding only when all of them are
 * present. Otherwise it throws, naming the first id it could not find. The binding holds only
 * final references, so callers read and change the views through these fields. The binding itself
 * never needs updating.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DialogFormBinding implements ViewBinding {
    /**
     * Always the same object as the view passed to bind, cast to RelativeLayout. getRoot returns
     * this field, so whatever code shows the dialog uses this view.
     */
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.FrameLayout contentFrame;

    @NonNull
    public final android.widget.Button primaryButton;

    /**
     * The row containers are bound like leaf views, so code can reach a whole row to change its
     * visibility or children as well as the labels inside it.
     */
    @NonNull
    public final android.widget.LinearLayout topRow;

    @NonNull
    public final android.widget.TextView labelOne;

    @NonNull
    public final android.widget.TextView labelTwo;

    @NonNull
    public final android.widget.Button secondaryButton;

    @NonNull
    public final android.widget.TextView labelThree;

    @NonNull
    public final android.widget.LinearLayout bottomRow;

    @NonNull
    public final android.widget.TextView labelFour;

    /**
     * Typed as EditText, so a caller can read and edit the input text directly without any further
     * cast.
     */
    @NonNull
    public final android.widget.EditText inputField;

    @NonNull
    public final android.widget.TextView labelFive;

    @NonNull
    public final android.widget.LinearLayout footerRow;

    /**
     * Assigns all fourteen references in the order they are declared, without any checks. bind is
     * the usual caller and passes only views it has already found.
     */
    public DialogFormBinding(
        @NonNull android.widget.RelativeLayout rootLayout,
        @NonNull android.widget.TextView titleText,
        @NonNull android.widget.FrameLayout contentFrame,
        @NonNull android.widget.Button primaryButton,
        @NonNull android.widget.LinearLayout topRow,
        @NonNull android.widget.TextView labelOne,
        @NonNull android.widget.TextView labelTwo,
        @NonNull android.widget.Button secondaryButton,
        @NonNull android.widget.TextView labelThree,
        @NonNull android.widget.LinearLayout bottomRow,
        @NonNull android.widget.TextView labelFour,
        @NonNull android.widget.EditText inputField,
        @NonNull android.widget.TextView labelFive,
        @NonNull android.widget.LinearLayout footerRow
    ) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentFrame = contentFrame;
        this.primaryButton = primaryButton;
        this.topRow = topRow;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.secondaryButton = secondaryButton;
        this.labelThree = labelThree;
        this.bottomRow = bottomRow;
        this.labelFour = labelFour;
        this.inputField = inputField;
        this.labelFive = labelFive;
        this.footerRow = footerRow;
    }

    @NonNull
    public static DialogFormBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Convenience form for when no parent container is known: the root is inflated detached
        // and without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFormBinding inflate(
        @NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is passed to the inflater with false so the root gets layout params for that
        // parent but is not added yet. Adding happens only in the branch below.
        android.view.View root = inflater.inflate(vn.lansaria.tse.client.AppResources.LayoutIds.dialogForm, parent, false);
        if (attachToParent) {
            // Runs only on request. With attachToParent true and a null parent, this call is made
            // on null, so the two arguments must agree.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFormBinding bind(@NonNull android.view.View rootView) {
        int id;
        // Leaves the block with the id of the first child view that is missing.
        missingId: {
            // Stops at the first absent view. For example, if the first four views are found but
            // labelOne is missing, id ends as dialogFormLabelOne and the remaining eight lookups
            // are skipped.
            id = vn.lansaria.tse.client.AppResources.ViewIds.dialogFormTitleText;
            android.widget.TextView titleText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.dialogFormContentFrame;
            android.widget.FrameLayout contentFrame = (android.widget.FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.dialogFormPrimaryButton;
            android.widget.Button primaryButton = (android.widget.Button) ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            // A container found here is not searched on its own. Every later lookup still starts
            // from rootView, so the order of these steps does not depend on how the rows nest.
            id = vn.lansaria.tse.client.AppResources.ViewIds.dialogFormTopRow;
            android.widget.LinearLayout topRow = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (topRow == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.dialogFormLabelOne;
            android.widget.TextView labelOne = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.dialogFormLabelTwo;
            android.widget.TextView labelTwo = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.dialogFormSecondaryButton;
            android.widget.Button secondaryButton = (android.widget.Button) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.dialogFormLabelThree;
            android.widget.TextView labelThree = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.dialogFormBottomRow;
            android.widget.LinearLayout bottomRow = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomRow == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.dialogFormLabelFour;
            android.widget.TextView labelFour = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            // Cast to EditText. A view with this id that is some other kind of TextView would
            // throw ClassCastException rather than being reported as missing.
            id = vn.lansaria.tse.client.AppResources.ViewIds.dialogFormInputField;
            android.widget.EditText inputField = (android.widget.EditText) ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.dialogFormLabelFive;
            android.widget.TextView labelFive = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.dialogFormFooterRow;
            android.widget.LinearLayout footerRow = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerRow == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeed. The root cast here is the last
            // check, so a root of the wrong type fails only after every child has been found.
            return new DialogFormBinding(
                (android.widget.RelativeLayout) rootView,
                titleText,
                contentFrame,
                primaryButton,
                topRow,
                labelOne,
                labelTwo,
                secondaryButton,
                labelThree,
                bottomRow,
                labelFour,
                inputField,
                labelFive,
                footerRow
            );
        }
        // Turns the id left by the failed lookup into its resource name, giving a message such as
        // the missing view's full name rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public android.widget.RelativeLayout getRoot() {
        // Satisfies the ViewBinding contract with the narrower RelativeLayout type, so callers
        // need no cast to use layout-specific methods.
        return rootLayout;
    }
}
