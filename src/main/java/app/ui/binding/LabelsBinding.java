/*
 * Binds the labels layout, a LinearLayout root with three text views. inflate builds
 * AppResources.LayoutIds.labels and passes the root to bind, which finds the three texts in order
 * and returns a binding or throws with the name of the first missing id.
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

public final class LabelsBinding implements ViewBinding {
    /**
     * Root view; bind casts to LinearLayout, so the layout must start with one.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    public LabelsBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
            @NonNull TextView secondText, @NonNull TextView thirdText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LabelsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the caller adds the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LabelsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; attaching is done by addView, which needs parent
        // non-null when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.labels, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LabelsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Order matters for the error: if both the second and third texts are absent, id stops at
        // labelsSecondText and labelsThirdText is never searched.
        missingId: {
            id = AppResources.ViewIds.labelsFirstText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.labelsSecondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.labelsThirdText;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            // Reached only when all three texts were found; a non-LinearLayout root fails the
            // cast.
            return new LabelsBinding((LinearLayout) rootView, firstText, secondText, thirdText);
        }
        // Resolves the id left by the failed step into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
