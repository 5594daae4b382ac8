/*
 * Binds the scanner screen to final fields: a RelativeLayout holding a button, a text view, a
 * CodeScannerView and two LinearLayout containers. inflate creates the layout detached, optionally
 * adds it to a parent, and passes the root to bind. bind looks up five children in order and
 * throws with the resource name of the first missing id. The scanner view is only referenced here;
 * this binding does not start or stop it.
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

public final class ScannerBinding2 implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView textView;

  /**
   * A view from the code scanner library that bind requires as a child like any other.
   */
  @NonNull
  public final CodeScannerView scannerView;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final LinearLayout rightContainer;

  public ScannerBinding2(@NonNull final RelativeLayout rootView, @NonNull final Button button,
      @NonNull final TextView textView, @NonNull final CodeScannerView scannerView,
      @NonNull final LinearLayout leftContainer, @NonNull final LinearLayout rightContainer) {
    this.rootView = rootView;
    this.button = button;
    this.textView = textView;
    this.scannerView = scannerView;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerBinding2 bind(@NonNull final View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found.
    missingId: {
      final Button button;
      id = AppResources.ViewIds.actionButton;
      button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      final TextView textView;
      id = AppResources.ViewIds.scannerText;
      textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      final CodeScannerView scannerView;
      id = AppResources.ViewIds.scannerView;
      // The type is taken from the local variable, so a view with this id of another type throws
      // ClassCastException here.
      scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) {
        break missingId;
      }

      final LinearLayout leftContainer;
      id = AppResources.ViewIds.leftContainer;
      leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      final LinearLayout rightContainer;
      id = AppResources.ViewIds.details;
      rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      // Built only after all five children are found; the RelativeLayout cast runs last.
      return new ScannerBinding2((RelativeLayout) rootView, button, textView, scannerView,
          leftContainer, rightContainer);
    }
    // Example: if scannerText is absent, the button lookup succeeds and the second check breaks
    // out, so the message names scannerText and the later ids are never looked up.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ScannerBinding2 inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannerBinding2 inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(AppResources.LayoutIds.scanner, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }
}
