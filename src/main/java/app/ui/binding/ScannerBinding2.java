package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScannerView;

import h.n0_2;
import h.p0_2;
import v6.b_2;
import v6.c_2;
import vn.lansaria.tse.client.AppResources;

/**
 * Binding for the scanner layout. It holds a button, a text view, the CodeScannerView and two side
 * containers, and all are required.
 */
public final class ScannerBinding2 implements b_2 {
  @n0_2
  public final RelativeLayout rootView;

  @n0_2
  public final Button button;

  @n0_2
  public final TextView textView;

  @n0_2
  public final CodeScannerView scannerView;

  @n0_2
  public final LinearLayout leftContainer;

  @n0_2
  public final LinearLayout rightContainer;

  public ScannerBinding2(@n0_2 final RelativeLayout rootView, @n0_2 final Button button,
      @n0_2 final TextView textView, @n0_2 final CodeScannerView scannerView,
      @n0_2 final LinearLayout leftContainer, @n0_2 final LinearLayout rightContainer) {
    this.rootView = rootView;
    this.button = button;
    this.textView = textView;
    this.scannerView = scannerView;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ScannerBinding2 bind(@n0_2 final View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found.
    missingId: {
      final Button button;
      // The button field shares the actionButton ID with the loading layout, so errors for it name
      // actionButton.
      id = AppResources.ViewIds.actionButton;
      button = c_2.a(rootView, id);
      if (button == null) {
        break missingId;
      }

      final TextView textView;
      id = AppResources.ViewIds.scannerText;
      textView = c_2.a(rootView, id);
      if (textView == null) {
        break missingId;
      }

      final CodeScannerView scannerView;
      id = AppResources.ViewIds.scannerView;
      scannerView = c_2.a(rootView, id);
      if (scannerView == null) {
        break missingId;
      }

      final LinearLayout leftContainer;
      id = AppResources.ViewIds.leftContainer;
      leftContainer = c_2.a(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      final LinearLayout rightContainer;
      // rightContainer is looked up by the details ID, which the loading layout also uses. A
      // missing one is reported as details.
      id = AppResources.ViewIds.details;
      rightContainer = c_2.a(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise the cast throws ClassCastException.
      return new ScannerBinding2((RelativeLayout) rootView, button, textView, scannerView,
          leftContainer, rightContainer);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @n0_2
  public static ScannerBinding2 inflate(@n0_2 final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ScannerBinding2 inflate(@n0_2 final LayoutInflater inflater,
      @p0_2 final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false so the returned view is the scanner root, not the parent, and bind
    // casts that root.
    final View root = inflater.inflate(AppResources.LayoutIds.scanner, parent, false);
    // When this is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
