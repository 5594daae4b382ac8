/*
 * Binds the recycler_screen layout: a RelativeLayout root holding a title TextView and a
 * RecyclerView, both required and stored in final fields. inflate creates the tree and may attach
 * it, then calls bind. bind looks up the two children by ID and stops with a NullPointerException
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.R;

/**
 * View binding cho layout recycler_screen.
 */
public final class RecyclerScreenBinding implements ViewBinding {
    @NonNull public final RelativeLayout root;

    @NonNull public final TextView titleText;
    @NonNull public final RecyclerView recyclerView;

    public RecyclerScreenBinding(
            @NonNull RelativeLayout root,
            @NonNull TextView titleText,
            @NonNull RecyclerView recyclerView) {

        this.root = root;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerScreenBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Inflating with attach set to false and adding the view afterwards means parent only
        // shapes the layout params here. A true attachToParent with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.recycler_screen, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static RecyclerScreenBinding bind(@NonNull View root) {
        TextView titleText = ViewBindings.findChildViewById(root, R.id.title_text);

        if (titleText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.title_text));
        }

        // The RecyclerView is only located here; no adapter or layout manager is set, so those
        // must be configured on this reference after binding.
        RecyclerView recyclerView = ViewBindings.findChildViewById(root, R.id.recycler_view);

        if (recyclerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources().getResourceName(R.id.recycler_view));
        }

        // The cast requires the layout's top element to be a RelativeLayout, and it runs only
        // after both child lookups have succeeded.
        return new RecyclerScreenBinding(
                (RelativeLayout) root,
                titleText,
                recyclerView
        );
    }
}
