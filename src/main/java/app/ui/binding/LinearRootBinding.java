/*
 * Binds a layout that exposes nothing but its LinearLayout root, giving ViewBinding-typed access
 * to it. inflate builds the tree and bind only null-checks and casts that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import vn.lansaria.tse.client.AppResources.LayoutIds;

public final class LinearRootBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    public LinearRootBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinearRootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the inflated root; the optional addView below does the attaching and needs
        // a non-null parent.
        View root = inflater.inflate(LayoutIds.MAIN, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static LinearRootBinding bind(@NonNull View rootView) {
        // @NonNull does not stop a null at run time, and casting null succeeds in Java. Without
        // this check a binding with a null root could be built; here it fails at once with the
        // message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookups are made; the only requirement is that the root is a LinearLayout, else
        // the cast throws ClassCastException.
        return new LinearRootBinding((LinearLayout) rootView);
    }
}
