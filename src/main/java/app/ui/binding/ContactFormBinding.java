/*
 * Holds typed references to the views of the contact form layout so callers can reach them without
 * repeated lookups. A caller either inflates the layout through one of the inflate methods or
 * passes an already inflated root to bind, and both paths end in bind. bind looks up twenty-one
 * child views by id in a fixed order and passes them, with the root, to the constructor. If any
 * child is absent, bind stops at the first missing id and throws, so a binding object only exists
 * when every view was found. The fields are final and set once, so a binding describes one
 * inflated view tree for its whole life.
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

/**
 * Implements ViewBinding so code that only knows the interface can still reach the root via
 * getRoot; the root type is narrowed to RelativeLayout here.
 */
public final class ContactFormBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView phoneText;

    @NonNull
    public final TextView emailText;

    @NonNull
    public final TextView addressText;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final FrameLayout photoFrame;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final FrameLayout detailFrame;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final FrameLayout statusFrame;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final LinearLayout actionsLayout;

    @NonNull
    public final FrameLayout footerFrame;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final FrameLayout bodyFrame;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final FrameLayout panelFrame;

    @NonNull
    public final EditText inputField;

    /**
     * Stores every reference as given, with no check of its own; the non-null promise on the
     * fields rests on bind, which only calls this after each lookup has succeeded.
     */
    public ContactFormBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatarImage,
            @NonNull TextView nameText, @NonNull TextView phoneText, @NonNull TextView emailText,
            @NonNull TextView addressText, @NonNull TextView noteText,
            @NonNull Button confirmButton, @NonNull FrameLayout photoFrame,
            @NonNull TextView captionText, @NonNull FrameLayout detailFrame,
            @NonNull TextView hintText, @NonNull FrameLayout statusFrame,
            @NonNull TextView statusText, @NonNull LinearLayout actionsLayout,
            @NonNull FrameLayout footerFrame, @NonNull LinearLayout contentLayout,
            @NonNull FrameLayout bodyFrame, @NonNull TextView summaryText, @NonNull Button cancelButton,
            @NonNull FrameLayout panelFrame, @NonNull EditText inputField) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.addressText = addressText;
        this.noteText = noteText;
        this.confirmButton = confirmButton;
        this.photoFrame = photoFrame;
        this.captionText = captionText;
        this.detailFrame = detailFrame;
        this.hintText = hintText;
        this.statusFrame = statusFrame;
        this.statusText = statusText;
        this.actionsLayout = actionsLayout;
        this.footerFrame = footerFrame;
        this.contentLayout = contentLayout;
        this.bodyFrame = bodyFrame;
        this.summaryText = summaryText;
        this.cancelButton = cancelButton;
        this.panelFrame = panelFrame;
        this.inputField = inputField;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the contact form layout and binds it. attachToParent true needs a non-null parent,
     * because the root is then added with parent.addView.
     */
    @NonNull
    public static ContactFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching because LayoutInflater returns the parent, not the
        // inflated view, when it attaches itself, and bind needs the layout's own root. The parent
        // still lets the inflater build layout parameters suited to that container.
        View root = inflater.inflate(AppResources.LayoutIds.contactForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end in bind, so a layout lacking a view fails the same way as a tree
        // bound directly.
        return bind(root);
    }

    /**
     * Builds the binding only if every required child is found; the root must be a RelativeLayout,
     * or the cast before construction throws ClassCastException.
     */
    @NonNull
    public static ContactFormBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        // The labeled block is one failure exit: any break skips the return and lands on the error
        // code below, with id still holding the lookup that failed.
        missingId: {
            // id is set before each lookup so the error path names the right view; setting it
            // afterwards would report the previously found view instead.
            id = AppResources.ViewIds.contactAvatarImage;
            // findChildViewById searches the views under rootView and gives null when none has
            // this id; a view of another class with this id fails the assignment's cast instead.
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            // Each check runs right after its lookup, so only the first gap is reported: with both
            // the avatar and the name text absent, the message names the avatar id.
            if (avatarImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactNameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactPhoneText;
            TextView phoneText = ViewBindings.findChildViewById(rootView, id);
            if (phoneText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactEmailText;
            TextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactAddressText;
            TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactNoteText;
            TextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactConfirmButton;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactPhotoFrame;
            FrameLayout photoFrame = ViewBindings.findChildViewById(rootView, id);
            if (photoFrame == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactCaptionText;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactDetailFrame;
            FrameLayout detailFrame = ViewBindings.findChildViewById(rootView, id);
            if (detailFrame == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactHintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactStatusFrame;
            FrameLayout statusFrame = ViewBindings.findChildViewById(rootView, id);
            if (statusFrame == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactStatusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactActionsLayout;
            LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionsLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactFooterFrame;
            FrameLayout footerFrame = ViewBindings.findChildViewById(rootView, id);
            if (footerFrame == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactContentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactBodyFrame;
            FrameLayout bodyFrame = ViewBindings.findChildViewById(rootView, id);
            if (bodyFrame == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactSummaryText;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactCancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactPanelFrame;
            FrameLayout panelFrame = ViewBindings.findChildViewById(rootView, id);
            if (panelFrame == null) {
                break missingId;
            }

            id = AppResources.ViewIds.contactInputField;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order; many share the TextView or
            // FrameLayout type, so a swap would still compile and bind the wrong views.
            return new ContactFormBinding((RelativeLayout) rootView, avatarImage, nameText, phoneText,
                emailText, addressText, noteText, confirmButton, photoFrame, captionText, detailFrame,
                hintText, statusFrame, statusText, actionsLayout, footerFrame, contentLayout, bodyFrame,
                summaryText, cancelButton, panelFrame, inputField);
        }

        // Reached only through a break; getResourceName turns the numeric id into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that resource name, pointing at the exact id
        // the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
