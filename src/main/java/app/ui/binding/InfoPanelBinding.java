/*
 * Binds the three TextViews of the info_panel layout under a LinearLayout root. inflate creates
 * the tree and passes it to bind, which finds each TextView by id and only then builds the
 * binding. The first absent view aborts with an exception that names it.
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

public final class InfoPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    public InfoPanelBinding(@NonNull LinearLayout root, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView valueText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static InfoPanelBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves it on the missing view. For example,
        // if info_subtitle_text is absent, id holds that id and info_value_text is never looked
        // up.
        missingId: {
            id = vn.lansaria.tse.client.R.id.info_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.R.id.info_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = vn.lansaria.tse.client.R.id.info_value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // A rootView that is not a LinearLayout fails this cast with ClassCastException.
            return new InfoPanelBinding((LinearLayout) rootView, titleText, subtitleText, valueText);
        }
        // Resolving the id to its resource name makes the exception message point at the exact
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the panel's own root and uses parent only for
        // layout params. A true attachToParent then needs a non-null parent for the addView call.
        View root = inflater.inflate(vn.lansaria.tse.client.R.layout.info_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
