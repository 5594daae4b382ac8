/*
 * Wraps one inflated button_images view tree and holds a final, typed reference to its
 * RelativeLayout root and to each of its eight required child views. Control runs one way: the
 * one-argument inflate calls the three-argument inflate, which inflates the layout, may add it to
 * a parent, and passes the view to bind. bind looks up each child by resource ID, throws at the
 * first one missing, and then calls the constructor. No field is reassigned after construction.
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

import vn.lansaria.tse.client.R;

/**
 * View binding cho layout button_images.
 *
 * Root: RelativeLayout
 * - action_button: Button
 * - first_image / second_image: ImageView
 * - first_container / second_container: LinearLayout
 * - first_label / second_label / third_label: TextView
 */
public final class ButtonImagesBinding implements ViewBinding {

    /**
     * The same View object that bind received, cast to RelativeLayout, so it is the top of the
     * inflated tree and not a separate container.
     */
    @NonNull public final RelativeLayout root;

    @NonNull public final Button actionButton;

    @NonNull public final ImageView firstImage;
    @NonNull public final ImageView secondImage;

    @NonNull public final LinearLayout firstContainer;
    @NonNull public final TextView firstLabel;
    @NonNull public final TextView secondLabel;
    @NonNull public final TextView thirdLabel;

    @NonNull public final LinearLayout secondContainer;

    /**
     * Stores the references exactly as given and does no lookup or check of its own, so only a
     * call through bind guarantees that each view really comes from the same layout.
     */
    public ButtonImagesBinding(
            @NonNull RelativeLayout root,
            @NonNull Button actionButton,
            @NonNull ImageView firstImage,
            @NonNull ImageView secondImage,
            @NonNull LinearLayout firstContainer,
            @NonNull TextView firstLabel,
            @NonNull TextView secondLabel,
            @NonNull TextView thirdLabel,
            @NonNull LinearLayout secondContainer
    ) {
        this.root = root;
        this.actionButton = actionButton;

        this.firstImage = firstImage;
        this.secondImage = secondImage;

        this.firstContainer = firstContainer;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;

        this.secondContainer = secondContainer;
    }

    /**
     * Declares RelativeLayout instead of ViewBinding's View return type, so callers can use
     * layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * With a null parent the inflater has no container to derive layout params from and nothing is
     * attached, so the caller must add getRoot() to a view tree itself.
     */
    @NonNull
    public static ButtonImagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonImagesBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is passed only so the inflater can build matching layout params for the root;
        // attaching is always left to the next line.
        View root = inflater.inflate(R.layout.button_images, parent, false);
        // When attachToParent is true, parent must be non-null. The view is added before bind
        // runs, so a missing ID throws after the view is already inside parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ButtonImagesBinding bind(@NonNull View root) {
        // Every lookup below follows the same pattern: a null result throws NullPointerException
        // whose message holds the full resource name from getResourceName, of the form
        // package:id/action_button. Checks run in field order, so only the first missing view is
        // reported.
        Button actionButton = ViewBindings.findChildViewById(root, R.id.action_button);

        if (actionButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.action_button));
        }

        ImageView firstImage = ViewBindings.findChildViewById(root, R.id.first_image);

        if (firstImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.first_image));
        }

        ImageView secondImage = ViewBindings.findChildViewById(root, R.id.second_image);

        if (secondImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.second_image));
        }

        LinearLayout firstContainer = ViewBindings.findChildViewById(root, R.id.first_container);

        if (firstContainer == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.first_container));
        }

        TextView firstLabel = ViewBindings.findChildViewById(root, R.id.first_label);

        if (firstLabel == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.first_label));
        }

        TextView secondLabel = ViewBindings.findChildViewById(root, R.id.second_label);

        if (secondLabel == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.second_label));
        }

        TextView thirdLabel = ViewBindings.findChildViewById(root, R.id.third_label);

        if (thirdLabel == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.third_label));
        }

        LinearLayout secondContainer = ViewBindings.findChildViewById(root, R.id.second_container);

        if (secondContainer == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.second_container));
        }

        // The cast runs only after all eight lookups have succeeded, and it throws
        // ClassCastException if the layout's top element is not a RelativeLayout.
        return new ButtonImagesBinding(
                (RelativeLayout) root,
                actionButton,
                firstImage,
                secondImage,
                firstContainer,
                firstLabel,
                secondLabel,
                thirdLabel,
                secondContainer
        );
    }
}
