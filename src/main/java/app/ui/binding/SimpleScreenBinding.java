/*
 * Wraps the simple-screen layout, whose binding holds only its RelativeLayout root. inflate and
 * inflateWithParent inflate the layout and pass the root to bind, which wraps it without looking
 * up any child views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import vn.lansaria.tse.client.AppResources;

public final class SimpleScreenBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    public SimpleScreenBinding(@NonNull RelativeLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SimpleScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static SimpleScreenBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachParent) {
        // The layout is inflated unattached, so a given parent only supplies layout parameters. If
        // attachParent is true, the root is then added here, which needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.simpleScreen, parent, false);
        if (attachParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleScreenBinding bind(@NonNull View root) {
        // A null root fails here with the message rootView. Otherwise the cast below throws
        // ClassCastException unless the root is a RelativeLayout.
        if (root == null) {
            throw new NullPointerException("rootView");
        }
        return new SimpleScreenBinding((RelativeLayout) root);
    }
}
