/*
 * Binds the picker layout, a LinearLayout root holding one NumberPicker. inflate builds
 * AppResources.LayoutIds.pickerLayout and passes the root to bind, which looks up the picker and
 * either returns the binding or throws with the picker id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class PickerLayoutBinding implements ViewBinding {
    /**
     * Root view; bind's cast requires a LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final NumberPicker numberPicker;

    public PickerLayoutBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker numberPicker) {
        this.rootView = rootView;
        this.numberPicker = numberPicker;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent sets the root's layout params only; with attachToParent true, addView needs a
        // non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.pickerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PickerLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // With one lookup the only possible value of id on a break is numberPicker.
        missingId: {
            id = AppResources.ViewIds.numberPicker;
            // Assigning the result to NumberPicker casts it, so another view class under
            // numberPicker throws ClassCastException instead of breaking out.
            NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
            if (numberPicker == null) {
                break missingId;
            }

            // Reached only when the picker was found; a non-LinearLayout root fails the cast.
            return new PickerLayoutBinding((LinearLayout) rootView, numberPicker);
        }
        // Turns numberPicker into its resource name for the message; an id unknown to the
        // resources makes getResourceName throw.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
