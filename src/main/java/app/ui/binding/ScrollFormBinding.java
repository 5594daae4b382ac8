/*
 * Gives typed access to a scrollable form: a RelativeLayout root with three buttons, an image, a
 * ScrollView, an EditText, a CompleteTextView and a LinearLayout. inflate and inflateInto inflate
 * layout e0 and pass its root to bind. bind resolves the eight children by id in a fixed order,
 * then either builds the binding or throws, naming the first id it could not find. The fields are
 * declared in a different order from the constructor parameters, which follow the lookup order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.plugin.CompleteTextView;

/**
 * View binding for a scrollable form layout with input fields and buttons.
 */
public final class ScrollFormBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final LinearLayout buttonBar;

    /**
     * Bound from id cm, the sixth lookup. The view there must be a CompleteTextView or a subclass,
     * otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CompleteTextView completeInput;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final Button leftButton;

    @NonNull
    public final Button rightButton;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final EditText inputField;

    /**
     * Three parameters are Buttons and sit in different positions, so misordering them compiles
     * and wires the wrong button to a field.
     */
    public ScrollFormBinding(@NonNull RelativeLayout root, @NonNull Button leftButton,
            @NonNull Button rightButton, @NonNull ImageView logoImage,
            @NonNull ScrollView scrollView, @NonNull EditText inputField,
            @NonNull CompleteTextView completeInput, @NonNull LinearLayout buttonBar,
            @NonNull Button submitButton) {
        this.root = root;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.logoImage = logoImage;
        this.scrollView = scrollView;
        this.inputField = inputField;
        this.completeInput = completeInput;
        this.buttonBar = buttonBar;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ScrollFormBinding bind(@NonNull View view) {
        // Lookups run m2, Tj, Uj, Wl, bm, cm, en, fq, and each runs only after the previous one
        // succeeded. Example: if Wl is absent, the three earlier views are found, id stays Wl, and
        // inputField, completeInput, buttonBar and submitButton are never searched.
        int id = AppResources.ViewIds.m2;
        Button leftButton = ViewBindings.findChildViewById(view, id);
        if (leftButton != null) {
            id = AppResources.ViewIds.Tj;
            Button rightButton = ViewBindings.findChildViewById(view, id);
            if (rightButton != null) {
                id = AppResources.ViewIds.Uj;
                ImageView logoImage = ViewBindings.findChildViewById(view, id);
                if (logoImage != null) {
                    id = AppResources.ViewIds.Wl;
                    // Holds whatever view carries id Wl, cast to ScrollView, so that view must be
                    // a ScrollView or a subclass.
                    ScrollView scrollView = ViewBindings.findChildViewById(view, id);
                    if (scrollView != null) {
                        id = AppResources.ViewIds.bm;
                        EditText inputField = ViewBindings.findChildViewById(view, id);
                        if (inputField != null) {
                            id = AppResources.ViewIds.cm;
                            CompleteTextView completeInput = ViewBindings.findChildViewById(view, id);
                            if (completeInput != null) {
                                id = AppResources.ViewIds.en;
                                LinearLayout buttonBar = ViewBindings.findChildViewById(view, id);
                                if (buttonBar != null) {
                                    id = AppResources.ViewIds.fq;
                                    Button submitButton = ViewBindings.findChildViewById(view, id);
                                    if (submitButton != null) {
                                        // The root cast happens after all eight lookups succeed,
                                        // so a root that is not a RelativeLayout throws
                                        // ClassCastException here instead of the missing-view
                                        // message.
                                        return new ScrollFormBinding((RelativeLayout) view,
                                            leftButton, rightButton, logoImage, scrollView,
                                            inputField, completeInput, buttonBar, submitButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name for the id that failed.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static ScrollFormBinding inflateInto(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so that the returned view is the layout root that bind casts.
        // Passing parent still lets the inflater build matching LayoutParams. A true
        // attachToParent requires that parent be non-null.
        View root = inflater.inflate(AppResources.LayoutIds.e0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
