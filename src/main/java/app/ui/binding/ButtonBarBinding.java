/*
 * Gives typed access to the button-bar layout: a RelativeLayout root holding a FrameLayout, an
 * ImageView and four buttons. inflate builds AppResources.LayoutIds.buttonBar and passes the root
 * to bind, which searches for the six children in order and either returns a binding holding them
 * or throws for the first one absent. Every field is final and set once by the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class ButtonBarBinding implements ViewBinding {
    /**
     * Root of the layout; the cast in bind requires it to be a RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final Button thirdButton;

    @NonNull
    public final Button fourthButton;

    /**
     * Takes the views exactly as passed; only bind checks that each was found.
     */
    public ButtonBarBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout,
            @NonNull Button firstButton, @NonNull ImageView imageView, @NonNull Button secondButton,
            @NonNull Button thirdButton, @NonNull Button fourthButton) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.firstButton = firstButton;
        this.imageView = imageView;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the caller must add the returned root
        // to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater for layout params only; attaching, when requested,
        // happens in addView next and needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.buttonBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonBarBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The frame is searched first, so a layout missing both the frame and the first button
        // reports barFrame, not barFirstButton.
        missingId: {
            id = AppResources.ViewIds.barFrame;
            // Null means no view below rootView carries barFrame; a view of another class under
            // that id fails the implicit cast with ClassCastException instead.
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.barFirstButton;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.barImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.barSecondButton;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.barThirdButton;
            Button thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.barFourthButton;
            Button fourthButton = ViewBindings.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            // Reached only after all six lookups return non-null; a root that is not a
            // RelativeLayout throws ClassCastException here.
            return new ButtonBarBinding((RelativeLayout) rootView, frameLayout, firstButton,
                    imageView, secondButton, thirdButton, fourthButton);
        }
        // id still holds the value set just before the failed lookup, so its resource name
        // identifies the missing child in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
