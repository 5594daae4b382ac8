/*
 * Wraps the inflated constraint_screen layout in a holder that exposes only its root, which must
 * itself be a ConstraintLayout. Both inflate overloads end in bind, which checks for null and
 * casts, and no child views are looked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import vn.lansaria.tse.client.R;

public final class ConstraintScreenBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Stores the root as given with no checks; bind is the path that rejects a null root.
     */
    public ConstraintScreenBinding2(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ConstraintScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConstraintScreenBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent with attach set to false, so it can build the root's layout
        // params from the parent while the add happens separately; parent must therefore be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.constraint_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintScreenBinding2 bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other type fails this cast with ClassCastException.
        return new ConstraintScreenBinding2((ConstraintLayout) rootView);
    }
}
