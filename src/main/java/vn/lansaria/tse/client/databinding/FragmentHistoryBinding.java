/*
 * View binding for a list page. inflate inflates the fragment_history layout, and the private
 * constructor looks up the list and the empty-text view by their ids from ResourceIds. The root is
 * cast to FrameLayout, so the layout's top view must be one.
 */
package vn.lansaria.tse.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import inputform.ResourceIds;

/** View binding of the module's list pages (scan history, wallet): a list and its empty text. */
public final class FragmentHistoryBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView noHistory;

    private FragmentHistoryBinding(@NonNull View root) {
        this.root = (FrameLayout) root;
        // findViewById gives null if the id is missing from the layout, despite the @NonNull
        // field.
        this.recyclerView = root.findViewById(ResourceIds.ViewIds.recyclerView);
        this.noHistory = root.findViewById(ResourceIds.ViewIds.noHistory);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true, LayoutInflater.inflate returns parent rather than the inflated
        // layout, so parent is what gets cast and searched.
        return new FragmentHistoryBinding(inflater.inflate(ResourceIds.layout.fragment_history, parent, attachToParent));
    }
}
