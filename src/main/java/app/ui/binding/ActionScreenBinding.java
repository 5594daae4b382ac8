/*
 * Gives typed access to the views of the action-screen layout: a RelativeLayout root and twelve
 * children (four buttons, two images, five text views and a LinearLayout). The one-argument
 * inflate delegates to the three-argument inflate, which inflates
 * AppResources.LayoutIds.actionScreen, attaches it only on request and hands the root to bind.
 * bind looks up each child by id in a fixed order and either builds the binding or throws with the
 * name of the first id it could not find. Code that already holds an inflated view can call bind
 * directly, skipping inflation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class ActionScreenBinding implements ViewBinding {
    /**
     * Top-level view of the layout; bind casts whatever view it receives to RelativeLayout, so the
     * layout's root element must be one.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final Button thirdButton;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final TextView fifthText;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final Button fourthButton;

    /**
     * Stores the views as given without checking them; only bind confirms that each was actually
     * found.
     */
    public ActionScreenBinding(@NonNull RelativeLayout rootView, @NonNull Button firstButton,
            @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull ImageView firstImage,
            @NonNull TextView firstText, @NonNull ImageView secondImage, @NonNull TextView secondText,
            @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull TextView fifthText,
            @NonNull LinearLayout linearLayout, @NonNull Button fourthButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.firstImage = firstImage;
        this.firstText = firstText;
        this.secondImage = secondImage;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.linearLayout = linearLayout;
        this.fourthButton = fourthButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the inflater builds no layout params for the root from a
        // parent and the root's XML layout attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root, while
        // attach is always false; attaching is done by addView below, which needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.actionScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a child is missing the root stays attached to parent
        // when the exception propagates.
        return bind(root);
    }

    @NonNull
    public static ActionScreenBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each step sets id before its search, so a break leaves id equal to the lookup that
        // returned null; e.g. if the three buttons are found but actionFirstImage is not, id is
        // actionFirstImage and the eight later lookups never run.
        missingId: {
            // The first button sits under primaryView, the same id CameraScreenBinding reads as a
            // TextView, so in this layout that id must belong to a Button.
            id = AppResources.ViewIds.primaryView;
            // findChildViewById returns null when no view below rootView has the id; assigning its
            // generic result to Button casts it, so a view of another class under this id throws
            // ClassCastException rather than breaking out.
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.actionSecondButton;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.actionThirdButton;
            Button thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.actionFirstImage;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.actionFirstText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.actionSecondImage;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.actionSecondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.actionThirdText;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.actionFourthText;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.actionFifthText;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.actionLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.actionFourthButton;
            Button fourthButton = ViewBindings.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            // Reached only when all twelve lookups returned non-null; the cast throws
            // ClassCastException if rootView is not a RelativeLayout.
            return new ActionScreenBinding((RelativeLayout) rootView, firstButton, secondButton,
                    thirdButton, firstImage, firstText, secondImage, secondText, thirdText, fourthText,
                    fifthText, linearLayout, fourthButton);
        }
        // Converts the missing id into its resource name for the message; getResourceName throws
        // Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
