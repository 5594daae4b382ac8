/*
 * Wraps a layout whose root LinearLayout has no bound children, so binding means only checking and
 * casting the root view.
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

public final class LinearContainerBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Keeps the root reference as given; bind is what supplies a checked, cast view.
     */
    public LinearContainerBinding(@NonNull LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LinearContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, with attachToRoot false, and added by hand when attachToParent is
        // true; a null parent in that case makes addView throw.
        int layoutId = AppResources.LayoutIds.linearContainer;
        View v = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static LinearContainerBinding bind(@NonNull View rootView) {
        // Unlike the other bindings, no child lookup would fail on a null view here, so null is
        // rejected explicitly with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new LinearContainerBinding((LinearLayout) rootView);
    }
}
