/*
 * Connects the detail-screen layout to typed view references. inflate passes a null parent to
 * inflateWithParent, which inflates the layout and hands its root to bind. bind can also be called
 * directly on a view that was inflated elsewhere. bind looks up four required child views and
 * builds the holder. The public final fields are set once in the constructor, and getRoot returns
 * that same root on every call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class DetailScreenBinding3 implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;

    public DetailScreenBinding3(@NonNull RelativeLayout rootLayout,
                                @NonNull TextView headerText,
                                @NonNull Button actionButton,
                                @NonNull TextView primaryText,
                                @NonNull TextView secondaryText) {
        this.rootLayout = rootLayout;
        this.headerText = headerText;
        this.actionButton = actionButton;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DetailScreenBinding3 inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static DetailScreenBinding3 inflateWithParent(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachParent) {
        // attachToRoot is false here, so a given parent only supplies layout parameters. When
        // attachParent is true the root is added by hand below, which needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.detailScreen, parent, false);
        if (attachParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailScreenBinding3 bind(@NonNull View root) {
        // id is reassigned before each lookup, so when a lookup returns null it still holds the id
        // that failed. For example, if headerText is found but actionButton is not, id holds
        // actionButton's id and the exception names it.
        int id = AppResources.ViewIds.headerText;
        TextView headerText = ViewBindings.findChildViewById(root, id);
        if (headerText != null) {
            id = AppResources.ViewIds.actionButton;
            Button actionButton = ViewBindings.findChildViewById(root, id);
            if (actionButton != null) {
                id = AppResources.ViewIds.primaryText;
                TextView primaryText = ViewBindings.findChildViewById(root, id);
                if (primaryText != null) {
                    id = AppResources.ViewIds.secondaryText;
                    TextView secondaryText = ViewBindings.findChildViewById(root, id);
                    if (secondaryText != null) {
                        // This is reached only when all four lookups succeed. The root must be a
                        // RelativeLayout, or the cast throws ClassCastException.
                        return new DetailScreenBinding3((RelativeLayout) root,
                                headerText,
                                actionButton,
                                primaryText,
                                secondaryText);
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message points to the missing view in the layout.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
