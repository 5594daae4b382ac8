/*
 * Binds the summary-screen layout, a LinearLayout root with four required text views. inflate
 * passes a null parent to inflateWithParent, which inflates the layout and sends its root to bind.
 * bind checks each child and builds the holder, throwing when one is absent. The fields are final
 * and set once in the constructor.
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

public final class SummaryScreenBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView fourthText;

    public SummaryScreenBinding(@NonNull LinearLayout rootLayout,
                                @NonNull TextView firstText,
                                @NonNull TextView secondText,
                                @NonNull TextView thirdText,
                                @NonNull TextView fourthText) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SummaryScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static SummaryScreenBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachParent) {
        // The parent is used only for layout parameters here. Attachment happens below when
        // attachParent is true, which then requires a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.summaryScreen, parent, false);
        if (attachParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SummaryScreenBinding bind(@NonNull View root) {
        // The lookups are nested, so each runs only after the previous one succeeded. id is
        // updated before each lookup, so if thirdText is missing the checks stop there, fourthText
        // is never searched, and id names thirdText.
        int id = AppResources.ViewIds.firstText;
        TextView firstText = ViewBindings.findChildViewById(root, id);
        if (firstText != null) {
            id = AppResources.ViewIds.secondText;
            TextView secondText = ViewBindings.findChildViewById(root, id);
            if (secondText != null) {
                id = AppResources.ViewIds.thirdText;
                TextView thirdText = ViewBindings.findChildViewById(root, id);
                if (thirdText != null) {
                    id = AppResources.ViewIds.fourthText;
                    TextView fourthText = ViewBindings.findChildViewById(root, id);
                    if (fourthText != null) {
                        // Unlike the RelativeLayout screens, this root is cast to LinearLayout,
                        // and any other root type throws ClassCastException.
                        return new SummaryScreenBinding((LinearLayout) root,
                                firstText,
                                secondText,
                                thirdText,
                                fourthText);
                    }
                }
            }
        }
        // The exception reports only the first missing view in lookup order, by its full resource
        // name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
