/*
 * Binds a sign-in and registration form whose root is a RelativeLayout. Three EditText fields, two
 * buttons, two text views and one FrameLayout become final fields. inflate loads the layout,
 * optionally attaches it to a parent, and calls bind, which searches for all eight children in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. The field
 * declaration order, the constructor parameter order and the lookup order differ from one another,
 * so each has to be read on its own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class LoginFormBinding implements ViewBinding {
   @NonNull
   public final RelativeLayout rootView;

   @NonNull
   public final Button buttonRegister;

   @NonNull
   public final Button buttonSignin;

   @NonNull
   public final EditText editTextEmail;

   @NonNull
   public final FrameLayout layoutSocials;

   @NonNull
   public final EditText editTextPassword;

   @NonNull
   public final EditText editTextPhoneNumber;

   @NonNull
   public final TextView textViewCreateAccount;

   @NonNull
   public final TextView textViewTerms;

   /**
    * Parameter order matches the lookup order in bind. Adjacent parameters share types, such as
    * buttonRegister and buttonSignin or the EditText values, so a swapped call still compiles.
    */
   public LoginFormBinding(@NonNull RelativeLayout rootView, @NonNull TextView textViewCreateAccount,
           @NonNull Button buttonRegister, @NonNull Button buttonSignin, @NonNull EditText editTextEmail,
           @NonNull FrameLayout layoutSocials, @NonNull EditText editTextPassword,
           @NonNull EditText editTextPhoneNumber, @NonNull TextView textViewTerms) {
      this.rootView = rootView;
      this.textViewCreateAccount = textViewCreateAccount;
      this.buttonRegister = buttonRegister;
      this.buttonSignin = buttonSignin;
      this.editTextEmail = editTextEmail;
      this.layoutSocials = layoutSocials;
      this.editTextPassword = editTextPassword;
      this.editTextPhoneNumber = editTextPhoneNumber;
      this.textViewTerms = textViewTerms;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static LoginFormBinding bind(@NonNull View rootView) {
      // Tracks the lookup in progress so that the error path can name the view that failed; when
      // several views are missing, the earliest one in this sequence is reported.
      int id;
      missingId: {
         id = AppResources.ViewIds.textViewCreateAccount;
         TextView textViewCreateAccount = ViewBindings.findChildViewById(rootView, id);
         if (textViewCreateAccount != null) {
            id = AppResources.ViewIds.buttonRegister;
            Button buttonRegister = ViewBindings.findChildViewById(rootView, id);
            if (buttonRegister != null) {
               id = AppResources.ViewIds.buttonSignin;
               Button buttonSignin = ViewBindings.findChildViewById(rootView, id);
               if (buttonSignin != null) {
                  id = AppResources.ViewIds.editTextEmail;
                  // A view under this id that is not an EditText fails the inferred cast with
                  // ClassCastException instead of giving the missing-view message.
                  EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
                  if (editTextEmail != null) {
                     id = AppResources.ViewIds.layoutSocials;
                     FrameLayout layoutSocials = ViewBindings.findChildViewById(rootView, id);
                     if (layoutSocials != null) {
                        id = AppResources.ViewIds.editTextPassword;
                        EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
                        if (editTextPassword != null) {
                           id = AppResources.ViewIds.editTextPhoneNumber;
                           EditText editTextPhoneNumber = ViewBindings.findChildViewById(rootView, id);
                           if (editTextPhoneNumber != null) {
                              id = AppResources.ViewIds.textViewTerms;
                              TextView textViewTerms = ViewBindings.findChildViewById(rootView, id);
                              if (textViewTerms != null) {
                                 // All eight children were found; casting the root to
                                 // RelativeLayout is the last check and throws ClassCastException
                                 // for any other root type.
                                 return new LoginFormBinding((RelativeLayout) rootView, textViewCreateAccount, buttonRegister, buttonSignin, editTextEmail, layoutSocials, editTextPassword, editTextPhoneNumber, textViewTerms);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
         break missingId;
      }
      // Example: with editTextPassword absent, the five earlier lookups succeed, id keeps the
      // password id, and the message ends with its resource name; an unresolvable id makes
      // getResourceName throw Resources.NotFoundException instead.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static LoginFormBinding inflate(@NonNull LayoutInflater inflater,
           @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated against parent without attaching, so the layout parameters fit that parent. When
      // attaching is requested, addView does it next, before bind checks the tree, and a null
      // parent then throws NullPointerException.
      View root = inflater.inflate(AppResources.LayoutIds.loginForm, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }
}
