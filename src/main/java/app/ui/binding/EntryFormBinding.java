/*
 * Binds the entry-form layout: a RelativeLayout root with four text views, a button, a
 * FrameLayout, an EditText and a LinearLayout. inflate builds AppResources.LayoutIds.entryForm,
 * attaches it only on request and passes it to bind. bind checks the eight children in a fixed
 * order and either returns the binding or throws with the resource name of the first missing one.
 * Fields are final, so a binding always points at the views found when bind ran.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class EntryFormBinding implements ViewBinding {
    /**
     * Root view; bind casts the view it receives to RelativeLayout, so the layout must start with
     * one.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final Button button;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final LinearLayout linearLayout;

    /**
     * Assigns the views without checks; bind is where each is confirmed non-null.
     */
    public EntryFormBinding(@NonNull RelativeLayout rootView, @NonNull TextView firstText,
            @NonNull Button button, @NonNull FrameLayout frameLayout, @NonNull TextView secondText,
            @NonNull TextView thirdText, @NonNull EditText editText, @NonNull TextView fourthText,
            @NonNull LinearLayout linearLayout) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.button = button;
        this.frameLayout = frameLayout;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.editText = editText;
        this.fourthText = fourthText;
        this.linearLayout = linearLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EntryFormBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root's XML layout params are not applied and the
        // caller places the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntryFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here so that attaching is decided by attachToParent below; when
        // it is true, parent must be non-null for addView.
        View root = inflater.inflate(AppResources.LayoutIds.entryForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EntryFormBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Lookups run in the order listed and stop at the first null; e.g. with the first text,
        // button and frame present but entrySecondText absent, id stays at entrySecondText and the
        // four later lookups never run.
        missingId: {
            id = AppResources.ViewIds.entryFirstText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.entryButton;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = AppResources.ViewIds.entryFrame;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.entrySecondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.entryThirdText;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.entryEditText;
            // The result is cast to EditText on assignment, so a plain TextView under
            // entryEditText throws ClassCastException instead of breaking out.
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.entryFourthText;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.entryLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the cast requires the root to be a
            // RelativeLayout.
            return new EntryFormBinding((RelativeLayout) rootView, firstText, button, frameLayout,
                    secondText, thirdText, editText, fourthText, linearLayout);
        }
        // id still holds the failed lookup's value, so the message names exactly one missing view
        // even if several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
