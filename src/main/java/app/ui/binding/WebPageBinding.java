package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import h.n0_2;
import h.p0_2;
import v6.b_2;
import v6.c_2;
import vn.lansaria.tse.client.AppResources;

/**
 * Binding for the web page layout. It holds a back button, a container, a title and a WebView, and
 * all are required.
 */
public final class WebPageBinding implements b_2 {
  @n0_2
  public final RelativeLayout rootView;

  @n0_2
  public final Button backButton;

  @n0_2
  public final LinearLayout container;

  @n0_2
  public final TextView titleText;

  @n0_2
  public final WebView webView;

  public WebPageBinding(@n0_2 final RelativeLayout rootView,
      @n0_2 final Button backButton, @n0_2 final LinearLayout container,
      @n0_2 final TextView titleText, @n0_2 final WebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.titleText = titleText;
    this.webView = webView;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static WebPageBinding bind(@n0_2 final View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found.
    missingId: {
      final Button backButton;
      id = AppResources.ViewIds.backButton;
      backButton = c_2.a(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      final LinearLayout container;
      // container maps to the webContainer ID, and titleText maps to webTitle. Missing-view errors
      // name these IDs, not the fields.
      id = AppResources.ViewIds.webContainer;
      container = c_2.a(rootView, id);
      if (container == null) {
        break missingId;
      }

      final TextView titleText;
      id = AppResources.ViewIds.webTitle;
      titleText = c_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      final WebView webView;
      id = AppResources.ViewIds.webView;
      webView = c_2.a(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise the cast throws ClassCastException.
      return new WebPageBinding((RelativeLayout) rootView, backButton, container, titleText, webView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @n0_2
  public static WebPageBinding inflate(@n0_2 final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static WebPageBinding inflate(@n0_2 final LayoutInflater inflater,
      @p0_2 final ViewGroup parent, final boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done below, so the root, not the
    // parent, reaches bind.
    final View root = inflater.inflate(AppResources.LayoutIds.webPage, parent, false);
    // If this is true with a null parent, addView fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
