/*
 * Holds typed references to the seven child views of the button panel layout (three button and
 * label pairs plus an image) under a RelativeLayout root. Both inflate methods build the tree from
 * AppResources.LayoutIds.button_panel and end in bind. bind looks up every child by ID and calls
 * the constructor only when all of them are found, so an instance built that way has every field
 * set. A missing child makes bind throw before any binding exists, and the message names the ID it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class ButtonPanelBinding3 implements ViewBinding {
    
    @NonNull
    public final RelativeLayout rootLayout;
    
    @NonNull
    public final Button firstButton;
    
    @NonNull
    public final TextView firstLabel;
    
    @NonNull
    public final Button secondButton;
    
    @NonNull
    public final TextView secondLabel;
    
    @NonNull
    public final ImageView imageView;
    
    @NonNull
    public final Button thirdButton;
    
    @NonNull
    public final TextView thirdLabel;

    public ButtonPanelBinding3(@NonNull RelativeLayout rootView, @NonNull Button firstButton,
            @NonNull TextView firstLabel, @NonNull Button secondButton,
            @NonNull TextView secondLabel, @NonNull ImageView imageView,
            @NonNull Button thirdButton, @NonNull TextView thirdLabel) {
        this.rootLayout = rootView;
        this.firstButton = firstButton;
        this.firstLabel = firstLabel;
        this.secondButton = secondButton;
        this.secondLabel = secondLabel;
        this.imageView = imageView;
        this.thirdButton = thirdButton;
        this.thirdLabel = thirdLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ButtonPanelBinding3 inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has nothing to generate layout params from, so the
        // returned root is detached until the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonPanelBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, because inflate would otherwise return the
        // parent instead of the inflated root that bind needs. A non-null parent still supplies
        // layout params.
        View root = inflater.inflate(AppResources.LayoutIds.button_panel, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent; with a null parent this call
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonPanelBinding3 bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before the lookup, so a break leaves id holding the first
        // child that was not found. Lookups run in field order and stop at that first miss.
        missingId: {
            id = AppResources.ViewIds.button_panel_first_button;
            // A view with this ID whose class is not Button fails here with ClassCastException
            // rather than the missing-view exception, since the generic result is cast on
            // assignment.
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.button_panel_first_label;
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = AppResources.ViewIds.button_panel_second_button;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.button_panel_second_label;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = AppResources.ViewIds.button_panel_image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.button_panel_third_button;
            Button thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.button_panel_third_label;
            TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            // The root is cast only after all seven children are found; a root that is not a
            // RelativeLayout throws ClassCastException.
            return new ButtonPanelBinding3((RelativeLayout) rootView, firstButton,
                    firstLabel, secondButton, secondLabel,
                    imageView, thirdButton, thirdLabel);
        }
        // Turns the numeric ID into its resource name in package:type/entry form. For example, a
        // panel lacking only the second label reports the name of button_panel_second_label.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
