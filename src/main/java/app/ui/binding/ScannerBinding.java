/*
 * Gives typed access to a scanner screen: a RelativeLayout root holding two text views, a frame
 * and a ZalvitixScannerView. inflate and inflateInto inflate layout e1 and pass its root to bind.
 * bind resolves the four children by id in order, then either builds the binding or throws, naming
 * the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvitix.zalvitix.scanner.ZalvitixScannerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

/**
 * View binding for a layout holding a QR scanner view.
 */
public final class ScannerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final FrameLayout previewFrame;

    @NonNull
    public final ZalvitixScannerView scannerView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Parameters follow the lookup order. titleText and subtitleText share a type, so swapping
     * them compiles yet binds each view to the other's field.
     */
    public ScannerBinding(@NonNull RelativeLayout root, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull FrameLayout previewFrame,
            @NonNull ZalvitixScannerView scannerView) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.previewFrame = previewFrame;
        this.scannerView = scannerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ScannerBinding bind(@NonNull View view) {
        // The lookup order is Ub, Vb, ql, rl. The scanner view is looked up last, so the text
        // views and the frame must all be present before its type is ever checked.
        int id = AppResources.ViewIds.Ub;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = AppResources.ViewIds.Vb;
            TextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText != null) {
                id = AppResources.ViewIds.ql;
                FrameLayout previewFrame = ViewBindings.findChildViewById(view, id);
                if (previewFrame != null) {
                    id = AppResources.ViewIds.rl;
                    // The view under rl must be a ZalvitixScannerView or a subclass, or this cast
                    // throws ClassCastException instead of reporting a missing view.
                    ZalvitixScannerView scannerView = ViewBindings.findChildViewById(view, id);
                    if (scannerView != null) {
                        // The root cast runs only after all four children are found. A root that
                        // is not a RelativeLayout throws ClassCastException here.
                        return new ScannerBinding((RelativeLayout) view, titleText, subtitleText,
                            previewFrame, scannerView);
                    }
                }
            }
        }
        // id still holds the lookup that returned null, so the message names that one view even if
        // later ones are also absent.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ScannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static ScannerBinding inflateInto(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the layout root, not parent, reaches bind. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.e1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
