/*
 * Binds a LinearLayout root that holds an icon ImageView and a label TextView, looked up by id in
 * that order. inflate loads the layout and passes the root to bind, which throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class ImageTextBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;

   @NonNull
   public final ImageView imageViewIcon;

   @NonNull
   public final TextView textViewLabel;

   public ImageTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewIcon,
           @NonNull TextView textViewLabel) {
      this.rootView = rootView;
      this.imageViewIcon = imageViewIcon;
      this.textViewLabel = textViewLabel;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   /**
    * If imageViewIcon is missing, the message names it and textViewLabel is never searched; the
    * reported id is always the first missing one in this order.
    */
   @NonNull
   public static ImageTextBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
         id = AppResources.ViewIds.imageViewIcon;
         ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
         if (imageViewIcon != null) {
            id = AppResources.ViewIds.textViewLabel;
            TextView textViewLabel = ViewBindings.findChildViewById(rootView, id);
            if (textViewLabel != null) {
               // The LinearLayout cast throws ClassCastException if the inflated root has another
               // type.
               return new ImageTextBinding((LinearLayout) rootView, imageViewIcon, textViewLabel);
            }
         }
         break missingId;
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static ImageTextBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
           @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated with attachToParent false so that parent only shapes the layout parameters. Any
      // attaching happens next and before bind, so a failing bind leaves the root in parent.
      View root = inflater.inflate(AppResources.LayoutIds.imageText, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }
}
