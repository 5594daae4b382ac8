/*
 * Binds the camera-screen layout: a RelativeLayout root containing three text views, a
 * LinearLayout, a DetectionPreview and a ProgressBar. inflate builds
 * AppResources.LayoutIds.cameraScreen and passes the root to bind; bind finds the six children in
 * a fixed order and returns a binding or throws naming the first absent id. The layout must
 * declare DetectionPreview or a subclass under cameraPreview for that lookup to be assignable.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldezo.icao.camera.DetectionPreview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class CameraScreenBinding implements ViewBinding {
    /**
     * Root view; bind's cast makes RelativeLayout a requirement of the layout.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final DetectionPreview detectionPreview;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    public CameraScreenBinding(@NonNull RelativeLayout rootView, @NonNull TextView firstText,
            @NonNull LinearLayout linearLayout, @NonNull DetectionPreview detectionPreview,
            @NonNull ProgressBar progressBar, @NonNull TextView secondText,
            @NonNull TextView thirdText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.linearLayout = linearLayout;
        this.detectionPreview = detectionPreview;
        this.progressBar = progressBar;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater size the root from it while attach stays false; addView
        // attaches instead, and requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.cameraScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraScreenBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // The first text view is found under primaryView, the same id ActionScreenBinding
            // reads as a Button, so within this layout that id must belong to a TextView.
            id = AppResources.ViewIds.primaryView;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            // If the text is present but cameraLayout is not, id is left at cameraLayout and the
            // four later lookups are skipped.
            id = AppResources.ViewIds.cameraLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.cameraPreview;
            // Assigning the result to DetectionPreview casts it, so a plain view under
            // cameraPreview throws ClassCastException rather than breaking out.
            DetectionPreview detectionPreview = ViewBindings.findChildViewById(rootView, id);
            if (detectionPreview == null) {
                break missingId;
            }

            id = AppResources.ViewIds.cameraProgress;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.cameraSecondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.cameraThirdText;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            // Reached only when all six children were found; a root that is not a RelativeLayout
            // fails the cast.
            return new CameraScreenBinding((RelativeLayout) rootView, firstText, linearLayout,
                    detectionPreview, progressBar, secondText, thirdText);
        }
        // The resource name of the last id tried becomes the suffix of the message; an id unknown
        // to the resources makes getResourceName throw instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
