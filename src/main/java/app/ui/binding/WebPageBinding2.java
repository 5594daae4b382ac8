/*
 * Binds a web page screen whose root is a RelativeLayout. Its children are a WebView, a title
 * TextView and a footer TextView, cancel and confirm buttons, and a LinearLayout content
 * container. inflate loads the layout, optionally attaches it, and calls bind, which checks the
 * six ids in turn and throws a NullPointerException naming the first one it cannot find.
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

public final class WebPageBinding2 implements ViewBinding {
   @NonNull
   public final RelativeLayout rootView;

   @NonNull
   public final Button btnCancel;

   @NonNull
   public final Button btnConfirm;

   @NonNull
   public final LinearLayout layoutContent;

   @NonNull
   public final TextView textViewFooter;

   @NonNull
   public final TextView textViewTitle;

   @NonNull
   public final WebView webView;

   /**
    * Parameter order matches the lookup order in bind, with textViewFooter last. btnCancel and
    * btnConfirm are adjacent Buttons, and textViewTitle and textViewFooter are both TextViews, so
    * swapped arguments still compile.
    */
   public WebPageBinding2(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
           @NonNull Button btnConfirm, @NonNull LinearLayout layoutContent,
           @NonNull TextView textViewTitle, @NonNull WebView webView, @NonNull TextView textViewFooter) {
      this.rootView = rootView;
      this.btnCancel = btnCancel;
      this.btnConfirm = btnConfirm;
      this.layoutContent = layoutContent;
      this.textViewFooter = textViewFooter;
      this.textViewTitle = textViewTitle;
      this.webView = webView;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static WebPageBinding2 bind(@NonNull View rootView) {
      int id;
      missingId: {
         // The cancel, confirm, title and footer views use web-prefixed ids, so error messages
         // name webBtnCancel and the like rather than the field names.
         id = AppResources.ViewIds.webBtnCancel;
         Button btnCancel = ViewBindings.findChildViewById(rootView, id);
         if (btnCancel != null) {
            id = AppResources.ViewIds.webBtnConfirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm != null) {
               id = AppResources.ViewIds.layoutContent;
               LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
               if (layoutContent != null) {
                  id = AppResources.ViewIds.webTextViewTitle;
                  TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
                  if (textViewTitle != null) {
                     id = AppResources.ViewIds.webView;
                     // A view with this id that is not a WebView fails the inferred cast with
                     // ClassCastException, not with the missing-view message.
                     WebView webView = ViewBindings.findChildViewById(rootView, id);
                     if (webView != null) {
                        id = AppResources.ViewIds.webTextViewFooter;
                        TextView textViewFooter = ViewBindings.findChildViewById(rootView, id);
                        if (textViewFooter != null) {
                           return new WebPageBinding2((RelativeLayout) rootView, btnCancel, btnConfirm, layoutContent, textViewTitle, webView, textViewFooter);
                        }
                     }
                  }
               }
            }
         }
         // Example: if only webTextViewFooter is missing, five lookups succeed, id holds the
         // footer id, and the message names webTextViewFooter.
         break missingId;
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static WebPageBinding2 inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static WebPageBinding2 inflate(@NonNull LayoutInflater inflater,
           @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated without attaching, so parent only supplies the layout parameters. With
      // attachToParent true, parent must be non-null, and it receives the root before bind checks
      // it, so a failing bind leaves the root attached.
      View root = inflater.inflate(AppResources.LayoutIds.webPage2, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }
}
