/*
 * Binds the two_button_form layout, a RelativeLayout root holding nine required children, to typed
 * public fields. The children are a title, two buttons, three further TextViews and three
 * LinearLayouts. Both inflate overloads inflate the tree and pass it to bind, which looks up the
 * children in a fixed order and creates the binding only when each one is present. A missing child
 * stops the chain and raises an exception carrying that child's resource name, so the fields are
 * never left null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class TwoButtonFormBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView titleText;

    /**
     * Both buttons share one declaration, so the NonNull annotation applies to each of them.
     */
    @NonNull
    public final Button firstButton, secondButton;

    @NonNull
    public final TextView success;

    @NonNull
    public final LinearLayout session;

    @NonNull
    public final TextView warn;

    @NonNull
    public final LinearLayout item;

    @NonNull
    public final TextView btchoi;

    @NonNull
    public final LinearLayout container;

    /**
     * Arguments map one-to-one onto the fields in declaration order; no lookup or validation
     * happens here.
     */
    public TwoButtonFormBinding(@NonNull RelativeLayout root,
            @NonNull TextView titleText,
            @NonNull Button firstButton,
            @NonNull Button secondButton,
            @NonNull TextView success,
            @NonNull LinearLayout session,
            @NonNull TextView warn,
            @NonNull LinearLayout item,
            @NonNull TextView btchoi,
            @NonNull LinearLayout container) {
        this.root = root;
        this.titleText = titleText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.success = success;
        this.session = session;
        this.warn = warn;
        this.item = item;
        this.btchoi = btchoi;
        this.container = container;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static TwoButtonFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoButtonFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can create matching layout params. Attaching
        // happens below and then requires a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.two_button_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoButtonFormBinding bind(@NonNull View rootView) {
        // Each lookup first writes its ID here. If, say, the warn view is absent, id stays at
        // two_button_form_warn and the later lookups are skipped.
        int id;
        id = AppResources.ViewIds.two_button_form_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {id = AppResources.ViewIds.two_button_form_first_button;
        Button firstButton = ViewBindings.findChildViewById(rootView, id);
        if (firstButton != null) {id = AppResources.ViewIds.two_button_form_second_button;
        Button secondButton = ViewBindings.findChildViewById(rootView, id);
        if (secondButton != null) {id = AppResources.ViewIds.two_button_form_success;
        TextView success = ViewBindings.findChildViewById(rootView, id);
        if (success != null) {id = AppResources.ViewIds.two_button_form_session;
        LinearLayout session = ViewBindings.findChildViewById(rootView, id);
        if (session != null) {id = AppResources.ViewIds.two_button_form_warn;
        TextView warn = ViewBindings.findChildViewById(rootView, id);
        if (warn != null) {id = AppResources.ViewIds.two_button_form_item;
        LinearLayout item = ViewBindings.findChildViewById(rootView, id);
        if (item != null) {id = AppResources.ViewIds.two_button_form_btchoi;
        TextView btchoi = ViewBindings.findChildViewById(rootView, id);
        if (btchoi != null) {id = AppResources.ViewIds.two_button_form_container;
        LinearLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container != null) {
          // All nine views were found; the cast requires the layout's root to be a RelativeLayout.
          return new TwoButtonFormBinding((RelativeLayout) rootView, titleText, firstButton, secondButton, success, session, warn, item, btchoi, container);
        }
        }
        }
        }
        }
        }
        }
        }
        }
    // Every failed check ends up here, where the last tried ID is turned into its resource name
    // for the message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
