/*
 * Binds a single-row layout from AppResources.LayoutIds.text_row: a LinearLayout root with one
 * message TextView. Both inflate methods end in bind, which builds the binding only if that
 * TextView is found and otherwise throws with its ID name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class TextRowBinding3 implements ViewBinding {
    
    @NonNull
    public final LinearLayout rootLayout;
    
    @NonNull
    public final TextView messageText;

    /**
     * Stores both views without checks; the annotations are not enforced at run time.
     */
    public TextRowBinding3(@NonNull LinearLayout rootView, @NonNull TextView messageText) {
        this.rootLayout = rootView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TextRowBinding3 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextRowBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the row's root. A true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.text_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextRowBinding3 bind(@NonNull View rootView) {
        int id;
        // With a single child, the only ID that can reach the exception is text_row_message_text.
        missingId: {
            id = AppResources.ViewIds.text_row_message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here.
            return new TextRowBinding3((LinearLayout) rootView, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
