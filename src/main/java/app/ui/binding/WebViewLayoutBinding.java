/*
 * Wraps an inflated screen layout with a RelativeLayout root and twelve typed views below it:
 * three LinearLayouts, a Button, five FrameLayouts, a ProgressBar, a TableLayout and a WebView.
 * inflate builds the view tree under an optional parent, bind looks up all twelve ids in a fixed
 * order and constructs the binding only when every one is present, and getRoot returns the root
 * those lookups searched. The fields are public and final, so callers read views straight from
 * them once the binding exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

/**
 * View binding for the {@code AppResources.LayoutIds.webViewLayout} layout.
 */
public final class WebViewLayoutBinding implements ViewBinding {
  /**
   * Obtained by casting the view passed to bind, not by id lookup, so the layout's top element
   * must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final Button button;

  @NonNull
  public final FrameLayout firstContainer;

  @NonNull
  public final FrameLayout secondContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final TableLayout table;

  @NonNull
  public final FrameLayout thirdContainer;

  /**
   * Only a reference is held; nothing here configures or releases the WebView, so its settings and
   * lifecycle calls belong to whoever owns the binding.
   */
  @NonNull
  public final WebView webView;

  @NonNull
  public final FrameLayout fourthContainer;

  @NonNull
  public final FrameLayout fifthContainer;

  /**
   * Assigns the given views without checks; the non-null guarantee holds only for instances built
   * by bind.
   */
  public WebViewLayoutBinding(@NonNull RelativeLayout root, @NonNull LinearLayout header,
      @NonNull Button button, @NonNull FrameLayout firstContainer,
      @NonNull FrameLayout secondContainer, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout,
      @NonNull TableLayout table, @NonNull FrameLayout thirdContainer, @NonNull WebView webView,
      @NonNull FrameLayout fourthContainer, @NonNull FrameLayout fifthContainer) {
    this.root = root;
    this.header = header;
    this.button = button;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.progressBar = progressBar;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.table = table;
    this.thirdContainer = thirdContainer;
    this.webView = webView;
    this.fourthContainer = fourthContainer;
    this.fifthContainer = fifthContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the root detached and its root-level
    // layout attributes without a parent to build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the inflater never attaches, so the returned View is this layout's root and
    // parent only supplies its LayoutParams.
    View root = inflater.inflate(AppResources.LayoutIds.webViewLayout, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a missing view throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static WebViewLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first view that was not found.
    int id;
    missingId: {
      // Each id is stored before its lookup so a break leaves it naming the missing view; the
      // first failure ends the sequence, e.g. if webHeader and webButton resolve but
      // webFirstContainer does not, none of the nine later ids are searched.
      id = AppResources.ViewIds.webHeader;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = AppResources.ViewIds.webButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = AppResources.ViewIds.webFirstContainer;
      FrameLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.webSecondContainer;
      FrameLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.webProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.webFirstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.webSecondLayout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.webTable;
      TableLayout table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = AppResources.ViewIds.webThirdContainer;
      FrameLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.webView;
      // The generic lookup result is cast to WebView here, so a view with this id of another class
      // throws ClassCastException instead of returning null.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.webFourthContainer;
      FrameLayout fourthContainer = ViewBindings.findChildViewById(rootView, id);
      if (fourthContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.webFifthContainer;
      FrameLayout fifthContainer = ViewBindings.findChildViewById(rootView, id);
      if (fifthContainer == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned views; casting the root is the last step
      // that can fail, with ClassCastException.
      return new WebViewLayoutBinding((RelativeLayout) rootView, header, button, firstContainer,
          secondContainer, progressBar, firstLayout, secondLayout, table, thirdContainer,
          webView, fourthContainer, fifthContainer);
    }
    // Runs only after a break; getResourceName converts the id of the first absent view into its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException, which also propagates out of both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
