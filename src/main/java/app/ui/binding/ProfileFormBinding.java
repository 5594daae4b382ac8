/*
 * Binds a profile screen whose root is a RelativeLayout and exposes twenty-four children as final
 * fields. These are an EditText, an update button, a LinearLayout container, two FrameLayouts and
 * nineteen TextViews. Sixteen of the TextViews form pairs whose names differ only by a trailing 2,
 * and the other three start with labelValue. inflate loads the layout, optionally attaches it, and
 * calls bind, which checks every child id in a fixed sequence and throws a NullPointerException
 * naming the first one missing. The object is built only after all twenty-four lookups succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Holds references only; every field is final, so the set of bound views cannot change after
 * construction.
 */
public final class ProfileFormBinding implements ViewBinding {
   @NonNull
   public final RelativeLayout rootView;

   @NonNull
   public final Button buttonUpdateProfile;

   /**
    * The only EditText among the bound views; every other child is a TextView, a layout or the
    * update button.
    */
   @NonNull
   public final EditText editFullName;

   @NonNull
   public final LinearLayout layoutContainer;

   /**
    * Each label of this kind has a counterpart ending in 2 with its own id. bind requires both, so
    * removing either one from the layout makes binding fail.
    */
   @NonNull
   public final TextView labelAdaId;

   @NonNull
   public final TextView labelAdaId2;

   @NonNull
   public final TextView labelCertExpired;

   @NonNull
   public final TextView labelCertExpired2;

   @NonNull
   public final TextView labelDefaultRaId;

   @NonNull
   public final TextView labelDefaultRaId2;

   @NonNull
   public final TextView labelFullName;

   @NonNull
   public final TextView labelFullName2;

   @NonNull
   public final TextView labelOrganization;

   @NonNull
   public final TextView labelOrganization2;

   @NonNull
   public final TextView labelOrganizationUnit;

   @NonNull
   public final TextView labelOrganizationUnit2;

   @NonNull
   public final TextView labelTitle;

   @NonNull
   public final TextView labelTitle2;

   @NonNull
   public final TextView labelUid;

   @NonNull
   public final TextView labelUid2;

   /**
    * Only three labelValue views are bound, for AdaId, CertExpired and FullName; the other label
    * pairs have no labelValue counterpart in this binding.
    */
   @NonNull
   public final TextView labelValueAdaId;

   @NonNull
   public final TextView labelValueCertExpired;

   @NonNull
   public final TextView labelValueFullName;

   /**
    * Typed as FrameLayout even though the name reads like a label, so a TextView placed under this
    * id fails the inferred cast.
    */
   @NonNull
   public final FrameLayout layoutLabelFullName;

   @NonNull
   public final FrameLayout layoutLabelFullName2;

   /**
    * Parameter order follows the lookup order in bind, which differs from the field order near the
    * end: layoutLabelFullName comes before labelValueFullName and then layoutLabelFullName2. With
    * nineteen TextView parameters, a shifted argument still compiles, so direct callers must match
    * this list exactly.
    */
   public ProfileFormBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonUpdateProfile,
           @NonNull EditText editFullName, @NonNull LinearLayout layoutContainer,
           @NonNull TextView labelAdaId, @NonNull TextView labelAdaId2, @NonNull TextView labelCertExpired,
           @NonNull TextView labelCertExpired2, @NonNull TextView labelDefaultRaId,
           @NonNull TextView labelDefaultRaId2, @NonNull TextView labelFullName,
           @NonNull TextView labelFullName2, @NonNull TextView labelOrganization,
           @NonNull TextView labelOrganization2, @NonNull TextView labelOrganizationUnit,
           @NonNull TextView labelOrganizationUnit2, @NonNull TextView labelTitle, @NonNull TextView labelTitle2,
           @NonNull TextView labelUid, @NonNull TextView labelUid2, @NonNull TextView labelValueAdaId,
           @NonNull TextView labelValueCertExpired, @NonNull FrameLayout layoutLabelFullName,
           @NonNull TextView labelValueFullName, @NonNull FrameLayout layoutLabelFullName2) {
      this.rootView = rootView;
      this.buttonUpdateProfile = buttonUpdateProfile;
      this.editFullName = editFullName;
      this.layoutContainer = layoutContainer;
      this.labelAdaId = labelAdaId;
      this.labelAdaId2 = labelAdaId2;
      this.labelCertExpired = labelCertExpired;
      this.labelCertExpired2 = labelCertExpired2;
      this.labelDefaultRaId = labelDefaultRaId;
      this.labelDefaultRaId2 = labelDefaultRaId2;
      this.labelFullName = labelFullName;
      this.labelFullName2 = labelFullName2;
      this.labelOrganization = labelOrganization;
      this.labelOrganization2 = labelOrganization2;
      this.labelOrganizationUnit = labelOrganizationUnit;
      this.labelOrganizationUnit2 = labelOrganizationUnit2;
      this.labelTitle = labelTitle;
      this.labelTitle2 = labelTitle2;
      this.labelUid = labelUid;
      this.labelUid2 = labelUid2;
      this.labelValueAdaId = labelValueAdaId;
      this.labelValueCertExpired = labelValueCertExpired;
      this.layoutLabelFullName = layoutLabelFullName;
      this.labelValueFullName = labelValueFullName;
      this.layoutLabelFullName2 = layoutLabelFullName2;
   }

   /**
    * Returns the same RelativeLayout that was given to the constructor, the top of the bound tree.
    */
   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return rootView;
   }

   /**
    * Performs twenty-four lookups, each one reached only if the one before it succeeded, so
    * failure reporting follows this sequence.
    */
   @NonNull
   public static ProfileFormBinding bind(@NonNull View rootView) {
      // Reassigned right before each search; after a failure it still holds the id that was just
      // searched, which the error path reports.
      int id;
      // Any null result leaves the nested ifs and reaches the break, while full success returns
      // from the innermost branch.
      missingId: {
         id = AppResources.ViewIds.buttonUpdateProfile;
         // The return type is inferred from this declaration, so a view with this id but another
         // widget class throws ClassCastException here instead of giving the missing-view error.
         Button buttonUpdateProfile = ViewBindings.findChildViewById(rootView, id);
         if (buttonUpdateProfile != null) {
            id = AppResources.ViewIds.editFullName;
            EditText editFullName = ViewBindings.findChildViewById(rootView, id);
            if (editFullName != null) {
               id = AppResources.ViewIds.layoutContainer;
               LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
               if (layoutContainer != null) {
                  id = AppResources.ViewIds.labelAdaId;
                  TextView labelAdaId = ViewBindings.findChildViewById(rootView, id);
                  if (labelAdaId != null) {
                     id = AppResources.ViewIds.labelAdaId2;
                     // Each paired view is checked right after its partner, so if labelAdaId
                     // exists but labelAdaId2 does not, the message names labelAdaId2.
                     TextView labelAdaId2 = ViewBindings.findChildViewById(rootView, id);
                     if (labelAdaId2 != null) {
                        id = AppResources.ViewIds.labelCertExpired;
                        TextView labelCertExpired = ViewBindings.findChildViewById(rootView, id);
                        if (labelCertExpired != null) {
                           id = AppResources.ViewIds.labelCertExpired2;
                           TextView labelCertExpired2 = ViewBindings.findChildViewById(rootView, id);
                           if (labelCertExpired2 != null) {
                              id = AppResources.ViewIds.labelDefaultRaId;
                              TextView labelDefaultRaId = ViewBindings.findChildViewById(rootView, id);
                              if (labelDefaultRaId != null) {
                                 id = AppResources.ViewIds.labelDefaultRaId2;
                                 TextView labelDefaultRaId2 = ViewBindings.findChildViewById(rootView, id);
                                 if (labelDefaultRaId2 != null) {
                                    id = AppResources.ViewIds.labelFullName;
                                    TextView labelFullName = ViewBindings.findChildViewById(rootView, id);
                                    if (labelFullName != null) {
                                       id = AppResources.ViewIds.labelFullName2;
                                       TextView labelFullName2 = ViewBindings.findChildViewById(rootView, id);
                                       if (labelFullName2 != null) {
                                          id = AppResources.ViewIds.labelOrganization;
                                          TextView labelOrganization = ViewBindings.findChildViewById(rootView, id);
                                          if (labelOrganization != null) {
                                             id = AppResources.ViewIds.labelOrganization2;
                                             TextView labelOrganization2 = ViewBindings.findChildViewById(rootView, id);
                                             if (labelOrganization2 != null) {
                                                // Worked case: with labelOrganizationUnit absent,
                                                // the first thirteen lookups succeed, id holds this
                                                // view's id, and the exception text ends with its
                                                // resource name.
                                                id = AppResources.ViewIds.labelOrganizationUnit;
                                                TextView labelOrganizationUnit = ViewBindings.findChildViewById(rootView, id);
                                                if (labelOrganizationUnit != null) {
                                                   id = AppResources.ViewIds.labelOrganizationUnit2;
                                                   TextView labelOrganizationUnit2 = ViewBindings.findChildViewById(rootView, id);
                                                   if (labelOrganizationUnit2 != null) {
                                                      id = AppResources.ViewIds.labelTitle;
                                                      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
                                                      if (labelTitle != null) {
                                                         id = AppResources.ViewIds.labelTitle2;
                                                         TextView labelTitle2 = ViewBindings.findChildViewById(rootView, id);
                                                         if (labelTitle2 != null) {
                                                            id = AppResources.ViewIds.labelUid;
                                                            TextView labelUid = ViewBindings.findChildViewById(rootView, id);
                                                            if (labelUid != null) {
                                                               id = AppResources.ViewIds.labelUid2;
                                                               TextView labelUid2 = ViewBindings.findChildViewById(rootView, id);
                                                               if (labelUid2 != null) {
                                                                  id = AppResources.ViewIds.labelValueAdaId;
                                                                  TextView labelValueAdaId = ViewBindings.findChildViewById(rootView, id);
                                                                  if (labelValueAdaId != null) {
                                                                     id = AppResources.ViewIds.labelValueCertExpired;
                                                                     TextView labelValueCertExpired = ViewBindings.findChildViewById(rootView, id);
                                                                     if (labelValueCertExpired != null) {
                                                                        // Searched before labelValueFullName, which matches
                                                                        // the constructor order but not the field
                                                                        // declaration order.
                                                                        id = AppResources.ViewIds.layoutLabelFullName;
                                                                        FrameLayout layoutLabelFullName = ViewBindings.findChildViewById(rootView, id);
                                                                        if (layoutLabelFullName != null) {
                                                                           id = AppResources.ViewIds.labelValueFullName;
                                                                           TextView labelValueFullName = ViewBindings.findChildViewById(rootView, id);
                                                                           if (labelValueFullName != null) {
                                                                              id = AppResources.ViewIds.layoutLabelFullName2;
                                                                              FrameLayout layoutLabelFullName2 = ViewBindings.findChildViewById(rootView, id);
                                                                              if (layoutLabelFullName2 != null) {
                                                                                 // Reached only after all lookups succeed; the cast
                                                                                 // of rootView to RelativeLayout is the last check
                                                                                 // and throws ClassCastException for any other root
                                                                                 // type.
                                                                                 return new ProfileFormBinding((RelativeLayout) rootView, buttonUpdateProfile, editFullName, layoutContainer, labelAdaId, labelAdaId2, labelCertExpired, labelCertExpired2, labelDefaultRaId, labelDefaultRaId2, labelFullName, labelFullName2, labelOrganization, labelOrganization2, labelOrganizationUnit, labelOrganizationUnit2, labelTitle, labelTitle2, labelUid, labelUid2, labelValueAdaId, labelValueCertExpired, layoutLabelFullName, labelValueFullName, layoutLabelFullName2);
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
                        }
                     }
                  }
               }
            }
         }
         // Leaves the block with id unchanged, carrying the id of the failed lookup to the
         // message.
         break missingId;
      }
      // getResourceName gives the package:id/entry form; an id the resources cannot resolve throws
      // Resources.NotFoundException here instead.
      String missingId = rootView.getResources().getResourceName(id);
      // Throws rather than returning null, so callers never receive a binding with empty fields.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * No parent is given, so the inflater has no container from which to build layout parameters
    * for the root, and the root stays detached.
    */
   @NonNull
   public static ProfileFormBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * parent may be null only when attachToParent is false; true with a null parent throws
    * NullPointerException at addView.
    */
   @NonNull
   public static ProfileFormBinding inflate(@NonNull LayoutInflater inflater,
           @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false keeps the inflater from attaching, while parent still shapes the layout
      // parameters of the root.
      View root = inflater.inflate(AppResources.LayoutIds.profileForm, parent, false);
      if (attachToParent) {
         // The root is added before bind runs, so a failing bind leaves it attached to parent.
         parent.addView(root);
      }
      // Every inflate checks the whole tree, so a layout missing any required id fails here rather
      // than when a field is first used.
      return bind(root);
   }
}
