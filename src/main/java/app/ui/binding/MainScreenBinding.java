/*
 * Gives typed access to the main screen layout: a RelativeLayout root plus 27 child views, among
 * them a button, an input field, a row layout, two frames, an image and many text views. The
 * inflate overloads turn the layout resource into views and hand the root to bind. bind looks
 * every child up by id in a fixed order and stops at the first one that is absent, throwing with
 * that id's resource name. It calls the constructor only when all are found, so every field of a
 * returned instance refers to a view from the same tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class MainScreenBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final LinearLayout buttonRow;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView totalText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView timeText;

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
    public final TextView serialText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView quantityText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final FrameLayout leftFrame;

    @NonNull
    public final FrameLayout rightFrame;

    @NonNull
    public final ImageView logoImage;

    /**
     * Stores the given references without checking them. Non-null fields are guaranteed only for
     * instances built by bind, which passes views it has already found.
     */
    public MainScreenBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView titleText, @NonNull Button submitButton, @NonNull EditText inputField, @NonNull LinearLayout buttonRow, @NonNull TextView hintText, @NonNull TextView captionText, @NonNull TextView detailText, @NonNull TextView infoText, @NonNull TextView noteText, @NonNull TextView statusText, @NonNull TextView messageText, @NonNull TextView amountText, @NonNull TextView totalText, @NonNull TextView dateText, @NonNull TextView timeText, @NonNull TextView codeText, @NonNull TextView nameText, @NonNull TextView addressText, @NonNull TextView phoneText, @NonNull TextView emailText, @NonNull TextView serialText, @NonNull TextView priceText, @NonNull TextView quantityText, @NonNull TextView footerText, @NonNull FrameLayout leftFrame, @NonNull FrameLayout rightFrame, @NonNull ImageView logoImage) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.buttonRow = buttonRow;
        this.hintText = hintText;
        this.captionText = captionText;
        this.detailText = detailText;
        this.infoText = infoText;
        this.noteText = noteText;
        this.statusText = statusText;
        this.messageText = messageText;
        this.amountText = amountText;
        this.totalText = totalText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.codeText = codeText;
        this.nameText = nameText;
        this.addressText = addressText;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.serialText = serialText;
        this.priceText = priceText;
        this.quantityText = quantityText;
        this.footerText = footerText;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.logoImage = logoImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the root gets no layout params from a container and is
        // not placed in any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach false so the inflater can build layout params against
        // it yet still return the layout's own root, which bind needs; attaching is then done by
        // hand. With attachToParent true a null parent is not allowed, since addView is called on
        // it.
        View root = inflater.inflate(AppResources.LayoutIds.mainScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainScreenBinding bind(@NonNull View rootView) {
        // The id of the last lookup is kept so a missing view can be named in the exception.
        int id;
        // Every lookup sets id first and breaks out of this labeled block on null, jumping past
        // the return to the exception code. Falling through to the return happens only when all 27
        // lookups succeed.
        missingId: {
            id = AppResources.ViewIds.mainTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // findChildViewById is generic, so its result is cast to Button at this assignment. A
            // view with this id of another class throws ClassCastException rather than reaching
            // the missing-view path.
            id = AppResources.ViewIds.mainSubmitButton;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainInputField;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            // A container is bound the same way as leaf views. The search runs below the root, not
            // on the root itself, so the root's own id never matches.
            id = AppResources.ViewIds.mainButtonRow;
            LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
            if (buttonRow == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainHintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainCaptionText;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainDetailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainInfoText;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainNoteText;
            TextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            // The text view lookups follow the constructor's parameter order. Adding a view means
            // adding a field, a constructor parameter, a lookup here and an argument in the
            // constructor call.
            id = AppResources.ViewIds.mainStatusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainMessageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainAmountText;
            TextView amountText = ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainTotalText;
            TextView totalText = ViewBindings.findChildViewById(rootView, id);
            if (totalText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainDateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainTimeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainCodeText;
            TextView codeText = ViewBindings.findChildViewById(rootView, id);
            if (codeText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainNameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainAddressText;
            TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainPhoneText;
            TextView phoneText = ViewBindings.findChildViewById(rootView, id);
            if (phoneText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainEmailText;
            TextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainSerialText;
            TextView serialText = ViewBindings.findChildViewById(rootView, id);
            if (serialText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainPriceText;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainQuantityText;
            TextView quantityText = ViewBindings.findChildViewById(rootView, id);
            if (quantityText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainFooterText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // From here on the lookups are for non-text views again. Each one still sets id before
            // searching, so a failure names the right resource.
            id = AppResources.ViewIds.mainLeftFrame;
            FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
            if (leftFrame == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mainRightFrame;
            FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
            if (rightFrame == null) {
                break missingId;
            }

            // This is the last lookup; passing this check means every child id resolved.
            id = AppResources.ViewIds.mainLogoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            // Arguments must follow the constructor's order. Since 21 of them are TextViews,
            // swapping two of those still compiles and only shows up as the wrong text in the
            // wrong place.
            return new MainScreenBinding((RelativeLayout) rootView, titleText, submitButton,
                    inputField, buttonRow, hintText, captionText, detailText, infoText, noteText,
                    statusText, messageText, amountText, totalText, dateText, timeText, codeText,
                    nameText, addressText, phoneText, emailText, serialText, priceText, quantityText,
                    footerText, leftFrame, rightFrame, logoImage);
        }
        // id still holds the failed lookup's value. For example, if mainHintText is absent, the
        // four lookups before it succeeded and id was last set to mainHintText, so that resource's
        // full name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException whose message is the fixed prefix joined
        // to that name, so one missing view stops the binding of the whole screen.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
