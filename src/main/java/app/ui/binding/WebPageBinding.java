/*
 * Holds final references to the web page screen's back button, LinearLayout container, title text
 * and WebView, all below a RelativeLayout root. inflate builds the layout without attaching, adds
 * it to the parent only when asked, and passes the root to bind. bind resolves the four children
 * in that order and builds the binding if all exist, otherwise throwing with the first missing id.
 * The WebView is only looked up here and is not configured by this class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class WebPageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleText;

  /**
   * A view with this id that is not a WebView fails in bind with ClassCastException.
   */
  @NonNull
  public final WebView webView;

  public WebPageBinding(@NonNull final RelativeLayout rootView,
      @NonNull final Button backButton, @NonNull final LinearLayout container,
      @NonNull final TextView titleText, @NonNull final WebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.titleText = titleText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding bind(@NonNull final View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found.
    missingId: {
      final Button backButton;
      id = AppResources.ViewIds.backButton;
      backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      final LinearLayout container;
      id = AppResources.ViewIds.webContainer;
      container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      final TextView titleText;
      id = AppResources.ViewIds.webTitle;
      titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      final WebView webView;
      id = AppResources.ViewIds.webView;
      webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all four children are present; a root that is not a RelativeLayout fails
      // at this cast.
      return new WebPageBinding((RelativeLayout) rootView, backButton, container, titleText, webView);
    }
    // If id is not in these resources, getResourceName throws Resources.NotFoundException, and
    // that exception propagates in place of this message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent here only supplies LayoutParams; attaching happens below when requested, and needs a
    // non-null parent.
    final View root = inflater.inflate(AppResources.LayoutIds.webPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
