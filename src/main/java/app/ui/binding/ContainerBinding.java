/*
 * Wraps the container layout, whose root LinearLayout is the only view exposed. inflate builds
 * AppResources.LayoutIds.container and bind wraps the root with no child lookups, so a missing
 * child can never make it fail.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import vn.lansaria.tse.client.AppResources;

public final class ContainerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public ContainerBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; with attachToParent true, addView attaches the root
        // and needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContainerBinding bind(@NonNull View rootView) {
        // With no lookups to fail, the only checks are on the root: null gives a
        // NullPointerException with message rootView, and a non-LinearLayout fails the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ContainerBinding((LinearLayout) rootView);
    }
}
