/*
 * Binds a one-line status row: a LinearLayout root and a single TextView found under textViewId,
 * the same ID constant that IconRowBinding2 uses for its label. inflate builds the view, and bind
 * either returns the binding or throws a NullPointerException naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;

public final class StatusRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView statusText;

    public StatusRowBinding(@NonNull LinearLayout rootLayout, @NonNull TextView statusText) {
        this.rootLayout = rootLayout;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static StatusRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StatusRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only lends layout params here. When attachToParent is true, parent must be
        // non-null for addView.
        View view = inflater.inflate(AppResources.LayoutIds.statusRow, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static StatusRowBinding bind(@NonNull View view) {
        int id = AppResources.ViewIds.textViewId;
        TextView statusText = ViewBindings.findChildViewById(view, id);
        if (statusText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast runs after the lookup succeeds, so a root that is not a LinearLayout throws
        // ClassCastException.
        return new StatusRowBinding((LinearLayout) view, statusText);
    }

}
