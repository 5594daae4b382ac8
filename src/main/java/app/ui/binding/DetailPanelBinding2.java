/*
 * Wraps an inflated panel layout whose root is a RelativeLayout and exposes eighteen of its child
 * views as final fields. The inflate overloads load the layout resource, optionally attach it to a
 * parent, and then hand the root to bind. bind looks up each required child by resource id in a
 * fixed order and builds the instance only when all of them are found. The first missing child
 * ends the search with an exception that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

/**
 * Holds view references only: every field is final and set once in the constructor, and getRoot
 * returns the same RelativeLayout the binding was built with.
 */
public final class DetailPanelBinding2 implements ViewBinding {
   @NonNull
   public final RelativeLayout rootView;

   @NonNull
   public final Button btnCancel;

   @NonNull
   public final Button btnConfirm;

   @NonNull
   public final FrameLayout frameLayout;

   @NonNull
   public final FrameLayout frameLayout2;

   @NonNull
   public final FrameLayout frameLayout3;

   @NonNull
   public final LinearLayout layoutFooter;

   @NonNull
   public final LinearLayout layoutLabels;

   @NonNull
   public final TextView textViewFooter;

   @NonNull
   public final TextView textViewLabel1;

   @NonNull
   public final TextView textViewLabel2;

   @NonNull
   public final TextView textViewLabel3;

   @NonNull
   public final TextView textViewLabel4;

   @NonNull
   public final TextView textViewLabel5;

   @NonNull
   public final TextView textViewLabel6;

   @NonNull
   public final TextView textViewLabel7;

   @NonNull
   public final TextView textViewNotice;

   @NonNull
   public final TextView textViewStatus;

   @NonNull
   public final TextView textViewTitle;

   /**
    * Parameters follow the lookup order in bind, not the field declaration order; for example
    * frameLayout comes second and textViewTitle third. Many adjacent parameters share a type, so a
    * swapped argument still compiles, and a direct caller must match this list exactly.
    */
   public DetailPanelBinding2(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout,
           @NonNull TextView textViewTitle, @NonNull FrameLayout frameLayout2,
           @NonNull FrameLayout frameLayout3, @NonNull TextView textViewFooter,
           @NonNull LinearLayout layoutLabels, @NonNull TextView textViewLabel1,
           @NonNull TextView textViewLabel2, @NonNull TextView textViewLabel3,
           @NonNull TextView textViewLabel4, @NonNull TextView textViewLabel5,
           @NonNull TextView textViewLabel6, @NonNull TextView textViewLabel7,
           @NonNull Button btnCancel, @NonNull TextView textViewNotice, @NonNull Button btnConfirm,
           @NonNull TextView textViewStatus, @NonNull LinearLayout layoutFooter) {
      this.rootView = rootView;
      this.btnCancel = btnCancel;
      this.btnConfirm = btnConfirm;
      this.frameLayout = frameLayout;
      this.frameLayout2 = frameLayout2;
      this.frameLayout3 = frameLayout3;
      this.layoutFooter = layoutFooter;
      this.layoutLabels = layoutLabels;
      this.textViewFooter = textViewFooter;
      this.textViewLabel1 = textViewLabel1;
      this.textViewLabel2 = textViewLabel2;
      this.textViewLabel3 = textViewLabel3;
      this.textViewLabel4 = textViewLabel4;
      this.textViewLabel5 = textViewLabel5;
      this.textViewLabel6 = textViewLabel6;
      this.textViewLabel7 = textViewLabel7;
      this.textViewNotice = textViewNotice;
      this.textViewStatus = textViewStatus;
      this.textViewTitle = textViewTitle;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return rootView;
   }

   /**
    * Returns a binding only when all eighteen children are present; otherwise it throws and never
    * returns a partial object.
    */
   @NonNull
   public static DetailPanelBinding2 bind(@NonNull View rootView) {
      // Reassigned just before each search, so after a failed lookup it still holds the id of the
      // view that was missing.
      int id;
      // Labeled block used for control flow: full success returns from the innermost branch, and
      // any null result falls out of the nested ifs to the break below.
      missingId: {
         id = AppResources.ViewIds.frameLayout;
         // findChildViewById takes its return type from this declaration, so a view with the right
         // id but a different widget class fails here with ClassCastException, not with the
         // missing-view message.
         FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
         if (frameLayout != null) {
            // The title, footer, cancel and confirm lookups use detail-prefixed ids, so an error
            // for one of them names the prefixed resource rather than the field name.
            id = AppResources.ViewIds.detailTextViewTitle;
            TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle != null) {
               id = AppResources.ViewIds.frameLayout2;
               FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
               if (frameLayout2 != null) {
                  id = AppResources.ViewIds.frameLayout3;
                  FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
                  if (frameLayout3 != null) {
                     id = AppResources.ViewIds.detailTextViewFooter;
                     TextView textViewFooter = ViewBindings.findChildViewById(rootView, id);
                     if (textViewFooter != null) {
                        id = AppResources.ViewIds.layoutLabels;
                        LinearLayout layoutLabels = ViewBindings.findChildViewById(rootView, id);
                        if (layoutLabels != null) {
                           id = AppResources.ViewIds.textViewLabel1;
                           TextView textViewLabel1 = ViewBindings.findChildViewById(rootView, id);
                           if (textViewLabel1 != null) {
                              id = AppResources.ViewIds.textViewLabel2;
                              TextView textViewLabel2 = ViewBindings.findChildViewById(rootView, id);
                              if (textViewLabel2 != null) {
                                 // Worked case: if textViewLabel1 and textViewLabel2 are found but
                                 // this lookup returns null, id keeps the textViewLabel3 value,
                                 // control reaches the break, and the message names
                                 // textViewLabel3.
                                 id = AppResources.ViewIds.textViewLabel3;
                                 TextView textViewLabel3 = ViewBindings.findChildViewById(rootView, id);
                                 if (textViewLabel3 != null) {
                                    id = AppResources.ViewIds.textViewLabel4;
                                    TextView textViewLabel4 = ViewBindings.findChildViewById(rootView, id);
                                    if (textViewLabel4 != null) {
                                       id = AppResources.ViewIds.textViewLabel5;
                                       TextView textViewLabel5 = ViewBindings.findChildViewById(rootView, id);
                                       if (textViewLabel5 != null) {
                                          id = AppResources.ViewIds.textViewLabel6;
                                          TextView textViewLabel6 = ViewBindings.findChildViewById(rootView, id);
                                          if (textViewLabel6 != null) {
                                             id = AppResources.ViewIds.textViewLabel7;
                                             TextView textViewLabel7 = ViewBindings.findChildViewById(rootView, id);
                                             if (textViewLabel7 != null) {
                                                id = AppResources.ViewIds.detailBtnCancel;
                                                Button btnCancel = ViewBindings.findChildViewById(rootView, id);
                                                if (btnCancel != null) {
                                                   id = AppResources.ViewIds.textViewNotice;
                                                   TextView textViewNotice = ViewBindings.findChildViewById(rootView, id);
                                                   if (textViewNotice != null) {
                                                      id = AppResources.ViewIds.detailBtnConfirm;
                                                      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
                                                      if (btnConfirm != null) {
                                                         id = AppResources.ViewIds.textViewStatus;
                                                         TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
                                                         if (textViewStatus != null) {
                                                            id = AppResources.ViewIds.layoutFooter;
                                                            LinearLayout layoutFooter = ViewBindings.findChildViewById(rootView, id);
                                                            if (layoutFooter != null) {
                                                               // Reached only after every lookup succeeds; the cast
                                                               // of rootView comes last and throws
                                                               // ClassCastException if the root is not a
                                                               // RelativeLayout.
                                                               return new DetailPanelBinding2((RelativeLayout) rootView, frameLayout, textViewTitle, frameLayout2, frameLayout3, textViewFooter, layoutLabels, textViewLabel1, textViewLabel2, textViewLabel3, textViewLabel4, textViewLabel5, textViewLabel6, textViewLabel7, btnCancel, textViewNotice, btnConfirm, textViewStatus, layoutFooter);
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
         // Runs only after some lookup returned null, and carries id, as last assigned, to the
         // error path.
         break missingId;
      }
      // Turns the numeric id into its full name of the form package:id/entry; an id the resources
      // cannot resolve makes getResourceName throw Resources.NotFoundException instead.
      String missingId = rootView.getResources().getResourceName(id);
      // Callers that guard bind or inflate must catch NullPointerException to handle a layout
      // without a required view.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * With no parent, the inflater has no container from which to build layout parameters for the
    * root, and the root stays detached.
    */
   @NonNull
   public static DetailPanelBinding2 inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * parent may be null only when attachToParent is false; true with a null parent throws
    * NullPointerException at addView.
    */
   @NonNull
   public static DetailPanelBinding2 inflate(@NonNull LayoutInflater inflater,
           @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false while still giving parent lets the inflater fit the layout parameters to
      // that parent without attaching.
      View root = inflater.inflate(AppResources.LayoutIds.detailPanel2, parent, false);
      if (attachToParent) {
         // The view is attached before bind runs, so if bind throws, the root stays added to
         // parent.
         parent.addView(root);
      }
      // Every inflate checks the whole tree, so a layout missing any required id fails at once
      // rather than when a field is first used.
      return bind(root);
   }
}
