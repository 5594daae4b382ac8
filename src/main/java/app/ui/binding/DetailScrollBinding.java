/*
 * Binds the detail scroll layout by collecting typed references to a root RelativeLayout and
 * seventeen views beneath it, among them seven LinearLayout sections and a ScrollView. Inflation
 * through either inflate method and direct binding of an existing tree both go through bind. bind
 * finds the children by id one after another and only then calls the constructor. A missing child
 * aborts bind with an exception naming that id, so no half-filled binding can be created. Every
 * field is final and set once, tying each binding to one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

/**
 * Each instance wraps one inflated tree; calling bind twice on the same root gives two bindings
 * that share the same view objects.
 */
public final class DetailScrollBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView ageText;

    @NonNull
    public final TextView cityText;

    @NonNull
    public final TextView countryText;

    @NonNull
    public final TextView zipText;

    @NonNull
    public final TextView phoneText;

    @NonNull
    public final TextView emailText;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final LinearLayout sectionOne;

    @NonNull
    public final LinearLayout sectionTwo;

    @NonNull
    public final LinearLayout sectionThree;

    @NonNull
    public final LinearLayout sectionFour;

    @NonNull
    public final LinearLayout sectionFive;

    @NonNull
    public final LinearLayout sectionSix;

    @NonNull
    public final LinearLayout sectionSeven;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Plain assignment of each argument; bind is the only caller in this class, and it reaches
     * this only after all seventeen lookups have passed.
     */
    public DetailScrollBinding(@NonNull RelativeLayout rootView, @NonNull TextView nameText,
            @NonNull TextView ageText, @NonNull TextView cityText, @NonNull TextView countryText,
            @NonNull TextView zipText, @NonNull TextView phoneText, @NonNull TextView emailText,
            @NonNull Button actionButton, @NonNull TextView footerText,
            @NonNull LinearLayout sectionOne, @NonNull LinearLayout sectionTwo,
            @NonNull LinearLayout sectionThree, @NonNull LinearLayout sectionFour,
            @NonNull LinearLayout sectionFive, @NonNull LinearLayout sectionSix,
            @NonNull LinearLayout sectionSeven, @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.ageText = ageText;
        this.cityText = cityText;
        this.countryText = countryText;
        this.zipText = zipText;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.actionButton = actionButton;
        this.footerText = footerText;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
        this.sectionFive = sectionFive;
        this.sectionSix = sectionSix;
        this.sectionSeven = sectionSeven;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * One-argument form with no parent, so the root's layout attributes have no container to build
     * layout parameters from.
     */
    @NonNull
    public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, since the root is added to it by hand
     * after inflation.
     */
    @NonNull
    public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach so that it returns the inflated RelativeLayout rather
        // than the parent; bind needs this value to be the layout root.
        View root = inflater.inflate(AppResources.LayoutIds.detailScroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the seventeen children in field order and returns a binding only when all exist;
     * rootView must be this layout's RelativeLayout root.
     */
    @NonNull
    public static DetailScrollBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        // Any break out of this block lands on the error code after it, where id still names the
        // failed lookup.
        missingId: {
            // id is reassigned before each lookup, which keeps the error path in step with
            // whichever lookup ran last.
            id = AppResources.ViewIds.detailNameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.detailAgeText;
            TextView ageText = ViewBindings.findChildViewById(rootView, id);
            if (ageText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.detailCityText;
            TextView cityText = ViewBindings.findChildViewById(rootView, id);
            if (cityText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.detailCountryText;
            TextView countryText = ViewBindings.findChildViewById(rootView, id);
            if (countryText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.detailZipText;
            TextView zipText = ViewBindings.findChildViewById(rootView, id);
            if (zipText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.detailPhoneText;
            TextView phoneText = ViewBindings.findChildViewById(rootView, id);
            if (phoneText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.detailEmailText;
            TextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.detailActionButton;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.detailFooterText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The seven sections are required like every other view; a layout that drops one fails
            // binding at that section's id.
            id = AppResources.ViewIds.detailSectionOne;
            LinearLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
            if (sectionOne == null) {
                break missingId;
            }

            id = AppResources.ViewIds.detailSectionTwo;
            LinearLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
            if (sectionTwo == null) {
                break missingId;
            }

            id = AppResources.ViewIds.detailSectionThree;
            LinearLayout sectionThree = ViewBindings.findChildViewById(rootView, id);
            if (sectionThree == null) {
                break missingId;
            }

            id = AppResources.ViewIds.detailSectionFour;
            LinearLayout sectionFour = ViewBindings.findChildViewById(rootView, id);
            if (sectionFour == null) {
                break missingId;
            }

            id = AppResources.ViewIds.detailSectionFive;
            LinearLayout sectionFive = ViewBindings.findChildViewById(rootView, id);
            if (sectionFive == null) {
                break missingId;
            }

            id = AppResources.ViewIds.detailSectionSix;
            LinearLayout sectionSix = ViewBindings.findChildViewById(rootView, id);
            if (sectionSix == null) {
                break missingId;
            }

            id = AppResources.ViewIds.detailSectionSeven;
            LinearLayout sectionSeven = ViewBindings.findChildViewById(rootView, id);
            if (sectionSeven == null) {
                break missingId;
            }

            // scrollView is a child found by id, not the root; the root stays the RelativeLayout
            // that contains it.
            id = AppResources.ViewIds.detailScrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the argument order mirrors the
            // constructor, and the seven LinearLayout sections in particular could be swapped
            // without a compile error.
            return new DetailScrollBinding((RelativeLayout) rootView, nameText, ageText, cityText,
                countryText, zipText, phoneText, emailText, actionButton, footerText, sectionOne,
                sectionTwo, sectionThree, sectionFour, sectionFive, sectionSix, sectionSeven,
                scrollView);
        }

        // Resolves the failing numeric id to its resource name, so the exception text reads as the
        // layout's own id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws NullPointerException with that name appended to the fixed prefix; when only the
        // zip text is absent, for instance, the message ends in the zip text's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
