/*
 * A hand-written view binding for the register_confirm layout. inflate builds the view tree
 * without a parent, and the constructor then looks up every child by id once, so screens use these
 * fields instead of calling findViewById. findViewById returns null for an id the inflated tree
 * does not contain, so a field is left null rather than raising an error when the layout lacks
 * that view. The root is not attached to anything, and the caller must attach it, for example with
 * setContentView(getRoot()).
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.github.gcacace.signaturepad.views.SignaturePad;

import vn.lansaria.tse.client.R;

/**
 * The chip-card registration's confirm form (layout register_confirm): the read data in rows of a
 * caption and a value, the editable account and contact rows, the signature pad and the submit
 * button. Each value's parent is its row (a LinearLayout) and the caption is the row's first child.
 */
public final class SignatureFormBinding implements ViewBinding {
    /**
     * The top view of the inflated layout. It is also returned by getRoot.
     */
    @NonNull
    public final View root;
    /**
     * The captions are numbered in declaration order only. Nothing here ties a caption number to a
     * particular value, so find a value's caption as the first child of its parent row rather than
     * by number.
     */
    public final TextView caption1, caption2, caption3, caption4, caption5, caption6, caption7, caption8, caption9, caption10, caption11, caption12, caption13, caption14, caption15, caption16, caption17, caption18, caption19, caption20, caption21, caption22, caption23, caption24, caption25, caption26, caption27, caption28, caption29, caption30, caption31, caption32, caption33, caption34, caption35;
    /**
     * Value views for the data read and for the editable account and contact entries. Each one
     * sits in a LinearLayout row whose first child is its caption.
     */
    public final TextView usernameValue, companyValue, fullNameValue, genderValue, dobValue, placeOfBirthValue, nationalityValue, ethnicValue, religionValue, placeOfOriginValue, personalIdentificationValue, addressValue, countryValue, docTypeValue, documentNumberValue, personalNumberValue, doiValue, doeValue, parentsNameValue, spouseNameValue, exValueText, mobileValue, emailValue, contactNameValue, contactAddressValue, contactMobileValue, contactEmailValue, signerNameValue, signDateValue;
    /**
     * Row and section containers, so a whole caption-and-value pair, or the contact address block,
     * can be changed at once. signatureContainer is a separate container that wraps the pad area.
     */
    public final LinearLayout usernameRow, companyRow, contactNameRow, contactAddressRow, contactMobileRow, contactEmailRow, contactAddressSection, signatureContainer;
    /**
     * titleText heads the form, signHint sits beside the pad, and clearSignature is a text view
     * rather than a button, so any click handling for it is set up by the screen.
     */
    public final TextView titleText, signHint, clearSignature;
    /**
     * actionButton and button are two different views with separate ids. Check the layout before
     * swapping one for the other.
     */
    public final Button actionButton, button;
    public final ImageView actionIcon, photoImage;
    public final View loadingView;
    /**
     * The signature pad is looked up like every other view, so it is null if the layout has no
     * view with the signaturePad id.
     */
    public final SignaturePad signaturePad;

    /**
     * Private, so instances come only from inflate. Each lookup searches the tree from root, and
     * all of them run exactly once, here.
     */
    private SignatureFormBinding(@NonNull View root) {
        this.root = root;
        caption1 = root.findViewById(R.id.caption1);
        caption2 = root.findViewById(R.id.caption2);
        caption3 = root.findViewById(R.id.caption3);
        caption4 = root.findViewById(R.id.caption4);
        caption5 = root.findViewById(R.id.caption5);
        caption6 = root.findViewById(R.id.caption6);
        caption7 = root.findViewById(R.id.caption7);
        caption8 = root.findViewById(R.id.caption8);
        caption9 = root.findViewById(R.id.caption9);
        caption10 = root.findViewById(R.id.caption10);
        caption11 = root.findViewById(R.id.caption11);
        caption12 = root.findViewById(R.id.caption12);
        caption13 = root.findViewById(R.id.caption13);
        caption14 = root.findViewById(R.id.caption14);
        caption15 = root.findViewById(R.id.caption15);
        caption16 = root.findViewById(R.id.caption16);
        caption17 = root.findViewById(R.id.caption17);
        caption18 = root.findViewById(R.id.caption18);
        caption19 = root.findViewById(R.id.caption19);
        caption20 = root.findViewById(R.id.caption20);
        caption21 = root.findViewById(R.id.caption21);
        caption22 = root.findViewById(R.id.caption22);
        caption23 = root.findViewById(R.id.caption23);
        caption24 = root.findViewById(R.id.caption24);
        caption25 = root.findViewById(R.id.caption25);
        caption26 = root.findViewById(R.id.caption26);
        caption27 = root.findViewById(R.id.caption27);
        caption28 = root.findViewById(R.id.caption28);
        caption29 = root.findViewById(R.id.caption29);
        caption30 = root.findViewById(R.id.caption30);
        caption31 = root.findViewById(R.id.caption31);
        caption32 = root.findViewById(R.id.caption32);
        caption33 = root.findViewById(R.id.caption33);
        caption34 = root.findViewById(R.id.caption34);
        caption35 = root.findViewById(R.id.caption35);
        usernameValue = root.findViewById(R.id.usernameValue);
        companyValue = root.findViewById(R.id.companyValue);
        fullNameValue = root.findViewById(R.id.fullNameValue);
        genderValue = root.findViewById(R.id.genderValue);
        dobValue = root.findViewById(R.id.dobValue);
        placeOfBirthValue = root.findViewById(R.id.placeOfBirthValue);
        nationalityValue = root.findViewById(R.id.nationalityValue);
        ethnicValue = root.findViewById(R.id.ethnicValue);
        religionValue = root.findViewById(R.id.religionValue);
        placeOfOriginValue = root.findViewById(R.id.placeOfOriginValue);
        personalIdentificationValue = root.findViewById(R.id.personalIdentificationValue);
        addressValue = root.findViewById(R.id.addressValue);
        countryValue = root.findViewById(R.id.countryValue);
        docTypeValue = root.findViewById(R.id.docTypeValue);
        documentNumberValue = root.findViewById(R.id.documentNumberValue);
        personalNumberValue = root.findViewById(R.id.personalNumberValue);
        doiValue = root.findViewById(R.id.doiValue);
        doeValue = root.findViewById(R.id.doeValue);
        parentsNameValue = root.findViewById(R.id.parentsNameValue);
        spouseNameValue = root.findViewById(R.id.spouseNameValue);
        exValueText = root.findViewById(R.id.exValueText);
        mobileValue = root.findViewById(R.id.mobileValue);
        emailValue = root.findViewById(R.id.emailValue);
        contactNameValue = root.findViewById(R.id.contactNameValue);
        contactAddressValue = root.findViewById(R.id.contactAddressValue);
        contactMobileValue = root.findViewById(R.id.contactMobileValue);
        contactEmailValue = root.findViewById(R.id.contactEmailValue);
        signerNameValue = root.findViewById(R.id.signerNameValue);
        signDateValue = root.findViewById(R.id.signDateValue);
        usernameRow = root.findViewById(R.id.usernameRow);
        companyRow = root.findViewById(R.id.companyRow);
        contactNameRow = root.findViewById(R.id.contactNameRow);
        contactAddressRow = root.findViewById(R.id.contactAddressRow);
        contactMobileRow = root.findViewById(R.id.contactMobileRow);
        contactEmailRow = root.findViewById(R.id.contactEmailRow);
        contactAddressSection = root.findViewById(R.id.contactAddressSection);
        signatureContainer = root.findViewById(R.id.signatureContainer);
        titleText = root.findViewById(R.id.titleText);
        signHint = root.findViewById(R.id.signHint);
        clearSignature = root.findViewById(R.id.clearSignature);
        actionButton = root.findViewById(R.id.actionButton);
        button = root.findViewById(R.id.button);
        actionIcon = root.findViewById(R.id.actionIcon);
        photoImage = root.findViewById(R.id.photoImage);
        loadingView = root.findViewById(R.id.loadingView);
        signaturePad = root.findViewById(R.id.signaturePad);
    }

    @NonNull
    public static SignatureFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with attachToRoot false means the root element's layout_width and
        // layout_height cannot be resolved against a parent. The view that receives the root
        // decides how it is sized.
        return new SignatureFormBinding(inflater.inflate(R.layout.register_confirm, null, false));
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same view on every call, so adding it to two parents at once would fail.
        return root;
    }
}
