/*
 * Binds a settings form layout with a RelativeLayout root to typed references for its eighteen
 * required children: buttons, frames, labels, seven text inputs and a SwitchCompat toggle. inflate
 * creates the view hierarchy, optionally adds it to a parent, and hands the root to bind. bind
 * looks up each child by id in a fixed order and returns a fully populated binding. On the first
 * missing id it throws instead of returning a partial one. Callers then read input values and
 * toggle state, and attach listeners, through these final fields.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SettingsFormBinding implements ViewBinding {
    /**
     * Cast from the view passed to bind, so the layout's top-level element must be a
     * RelativeLayout or a subclass of it.
     */
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.Button okButton;

    @NonNull
    public final android.widget.FrameLayout frameOne;

    @NonNull
    public final android.widget.EditText inputOne;

    @NonNull
    public final android.widget.FrameLayout frameTwo;

    @NonNull
    public final android.widget.TextView labelText;

    @NonNull
    public final android.widget.Button buttonOne;

    @NonNull
    public final android.widget.Button buttonTwo;

    /**
     * Each of the EditText fields from inputA to inputF is bound to its own id. They are declared
     * and looked up in the same order, which keeps the constructor arguments aligned with the
     * lookups.
     */
    @NonNull
    public final android.widget.EditText inputA;

    @NonNull
    public final android.widget.EditText inputB;

    @NonNull
    public final android.widget.EditText inputC;

    @NonNull
    public final android.widget.EditText inputD;

    @NonNull
    public final android.widget.EditText inputE;

    @NonNull
    public final android.widget.EditText inputF;

    @NonNull
    public final android.widget.TextView textA;

    @NonNull
    public final android.widget.TextView textB;

    @NonNull
    public final android.widget.TextView textC;

    /**
     * Uses the AppCompat SwitchCompat class, so the layout must declare that class or a subclass
     * for the cast in bind to succeed.
     */
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchToggle;

    /**
     * Takes nineteen views in a fixed order and stores them unchanged. A direct caller must pass
     * them in exactly this order, because several parameters share a type and a swap would still
     * compile.
     */
    public SettingsFormBinding(
        @NonNull android.widget.RelativeLayout rootLayout,
        @NonNull android.widget.TextView titleText,
        @NonNull android.widget.Button okButton,
        @NonNull android.widget.FrameLayout frameOne,
        @NonNull android.widget.EditText inputOne,
        @NonNull android.widget.FrameLayout frameTwo,
        @NonNull android.widget.TextView labelText,
        @NonNull android.widget.Button buttonOne,
        @NonNull android.widget.Button buttonTwo,
        @NonNull android.widget.EditText inputA,
        @NonNull android.widget.EditText inputB,
        @NonNull android.widget.EditText inputC,
        @NonNull android.widget.EditText inputD,
        @NonNull android.widget.EditText inputE,
        @NonNull android.widget.EditText inputF,
        @NonNull android.widget.TextView textA,
        @NonNull android.widget.TextView textB,
        @NonNull android.widget.TextView textC,
        @NonNull androidx.appcompat.widget.SwitchCompat switchToggle
    ) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.okButton = okButton;
        this.frameOne = frameOne;
        this.inputOne = inputOne;
        this.frameTwo = frameTwo;
        this.labelText = labelText;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.inputA = inputA;
        this.inputB = inputB;
        this.inputC = inputC;
        this.inputD = inputD;
        this.inputE = inputE;
        this.inputF = inputF;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.switchToggle = switchToggle;
    }

    @NonNull
    public static SettingsFormBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and no attachment, leaving the caller to place the root view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsFormBinding inflate(
        @NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is passed with false so layout params come from that parent while adding
        // stays under this method's control.
        android.view.View root = inflater.inflate(vn.lansaria.tse.client.AppResources.LayoutIds.settingsForm, parent, false);
        if (attachToParent) {
            // Only done when attachToParent is true, and that case needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsFormBinding bind(@NonNull android.view.View rootView) {
        int id;
        // Leaves the block with the id of the first child view that is missing.
        missingId: {
            // Eighteen lookups follow, each run only if the one before it succeeded. A layout
            // missing several views reports only the earliest of them in this order.
            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormTitleText;
            android.widget.TextView titleText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormOkButton;
            android.widget.Button okButton = (android.widget.Button) ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormFrameOne;
            android.widget.FrameLayout frameOne = (android.widget.FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameOne == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormInputOne;
            android.widget.EditText inputOne = (android.widget.EditText) ViewBindings.findChildViewById(rootView, id);
            if (inputOne == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormFrameTwo;
            android.widget.FrameLayout frameTwo = (android.widget.FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameTwo == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormLabelText;
            android.widget.TextView labelText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormButtonOne;
            android.widget.Button buttonOne = (android.widget.Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonOne == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormButtonTwo;
            android.widget.Button buttonTwo = (android.widget.Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonTwo == null) {
                break missingId;
            }

            // Each input is looked up on its own. For example, if inputA and inputB exist but
            // inputC does not, id becomes settingsFormInputC and inputD through switchToggle are
            // never searched.
            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormInputA;
            android.widget.EditText inputA = (android.widget.EditText) ViewBindings.findChildViewById(rootView, id);
            if (inputA == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormInputB;
            android.widget.EditText inputB = (android.widget.EditText) ViewBindings.findChildViewById(rootView, id);
            if (inputB == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormInputC;
            android.widget.EditText inputC = (android.widget.EditText) ViewBindings.findChildViewById(rootView, id);
            if (inputC == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormInputD;
            android.widget.EditText inputD = (android.widget.EditText) ViewBindings.findChildViewById(rootView, id);
            if (inputD == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormInputE;
            android.widget.EditText inputE = (android.widget.EditText) ViewBindings.findChildViewById(rootView, id);
            if (inputE == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormInputF;
            android.widget.EditText inputF = (android.widget.EditText) ViewBindings.findChildViewById(rootView, id);
            if (inputF == null) {
                break missingId;
            }

            // These three TextViews come after all the inputs, so a layout lacking both an input
            // and textA reports the input.
            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormTextA;
            android.widget.TextView textA = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (textA == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormTextB;
            android.widget.TextView textB = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (textB == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormTextC;
            android.widget.TextView textC = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (textC == null) {
                break missingId;
            }

            // The last lookup. A view found here with a class other than SwitchCompat throws
            // ClassCastException instead of the missing-view error.
            id = vn.lansaria.tse.client.AppResources.ViewIds.settingsFormSwitchToggle;
            androidx.appcompat.widget.SwitchCompat switchToggle =
                (androidx.appcompat.widget.SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (switchToggle == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order. The root cast happens here,
            // after all children are found.
            return new SettingsFormBinding(
                (android.widget.RelativeLayout) rootView,
                titleText,
                okButton,
                frameOne,
                inputOne,
                frameTwo,
                labelText,
                buttonOne,
                buttonTwo,
                inputA,
                inputB,
                inputC,
                inputD,
                inputE,
                inputF,
                textA,
                textB,
                textC,
                switchToggle
            );
        }
        // getResourceName maps the last assigned id to its full resource name for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootLayout;
    }
}
