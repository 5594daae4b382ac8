/*
 * Binds the code-scanning layout: a RelativeLayout root holding an action button, a status text, a
 * CodeScannerView and a LinearLayout of buttons. Inflation from AppResources.LayoutIds.code_scan
 * always passes through bind. bind resolves the four children by ID and builds the binding only
 * when all are present; otherwise it throws with the missing ID's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScannerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class CodeScanBinding implements ViewBinding {
    
    @NonNull
    public final RelativeLayout rootLayout;
    
    @NonNull
    public final Button actionButton;
    
    @NonNull
    public final TextView statusText;
    
    /**
     * The scanner widget is exposed as found; this class neither starts, stops nor configures it.
     */
    @NonNull
    public final CodeScannerView scannerView;
    
    @NonNull
    public final LinearLayout buttonsLayout;

    /**
     * Assigns parameters to fields without checks. The annotations do not enforce non-null values
     * at run time.
     */
    public CodeScanBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton,
            @NonNull TextView statusText, @NonNull CodeScannerView scannerView,
            @NonNull LinearLayout buttonsLayout) {
        this.rootLayout = rootView;
        this.actionButton = actionButton;
        this.statusText = statusText;
        this.scannerView = scannerView;
        this.buttonsLayout = buttonsLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CodeScanBinding inflate(@NonNull LayoutInflater inflater) {
        // The root comes back without a parent and must be added to a container by the caller
        // before it can be shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CodeScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the inflated root rather than the
        // parent. When attachToParent is true, the following addView needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.code_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CodeScanBinding bind(@NonNull View rootView) {
        int id;
        // For a layout without the scanner view, the first two lookups succeed. The third then
        // sets id to code_scan_scanner_view and breaks, and that ID's name goes into the
        // exception.
        missingId: {
            id = AppResources.ViewIds.code_scan_action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.code_scan_status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.code_scan_scanner_view;
            // A view with this ID that is not a CodeScannerView throws ClassCastException on
            // assignment instead of reaching the missing-view path.
            CodeScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
            if (scannerView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.code_scan_buttons_layout;
            LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }

            // The root cast to RelativeLayout happens only after all four children are found.
            return new CodeScanBinding((RelativeLayout) rootView, actionButton, statusText, scannerView,
                    buttonsLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
