/*
 * Binds the scanner_screen layout: a RelativeLayout root holding a CodeScannerView from the
 * codescanner library and a LinearLayout of controls. The inflate overloads build the tree and
 * pass it to bind. bind looks up the scanner view first and the controls bar second, and throws at
 * the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.budiyev.android.codescanner.CodeScannerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.R;

public final class ScannerScreenBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final CodeScannerView scannerView;

    @NonNull
    public final LinearLayout controlsBar;

    /**
     * Stores the three views as given; bind is the path that checks both children exist and have
     * the declared types.
     */
    public ScannerScreenBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull CodeScannerView scannerView,
            @NonNull LinearLayout controlsBar
    ) {
        this.rootLayout = rootLayout;
        this.scannerView = scannerView;
        this.controlsBar = controlsBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ScannerScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScannerScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false, the inflater builds layout params from the parent without
        // adding the root; the add follows only when asked, and then parent must be non-null.
        View root = inflater.inflate(R.layout.scanner_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScannerScreenBinding bind(@NonNull View rootView) {
        // Keeps the ID of the current lookup so that the failure path knows which view was
        // missing.
        int id;

        id = R.id.scanner_view;
        CodeScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
        if (scannerView != null) {
            id = R.id.scanner_controls_bar;
            LinearLayout controlsBar = ViewBindings.findChildViewById(rootView, id);
            if (controlsBar != null) {
                return new ScannerScreenBinding(
                        (RelativeLayout) rootView,
                        scannerView,
                        controlsBar
                );
            }
        }

        // If the scanner view is missing, id still holds R.id.scanner_view and the controls bar is
        // never searched; if only the bar is missing, id holds R.id.scanner_controls_bar and that
        // name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
