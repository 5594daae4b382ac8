/*
 * Wraps an inflated form layout in final, typed references: a ConstraintLayout root with one
 * Button, one EditText and two FrameLayouts below it. Both inflate overloads build the tree and
 * pass its root to bind. bind finds each child by id in a fixed order and either returns a full
 * binding or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;

public final class ConstraintFormBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final FrameLayout firstContainer;

    @NonNull
    public final FrameLayout secondContainer;

    public ConstraintFormBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull Button submitButton,
            @NonNull EditText inputField,
            @NonNull FrameLayout firstContainer,
            @NonNull FrameLayout secondContainer) {
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ConstraintFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConstraintFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent gives the root layout params from that container, and false keeps inflate
        // returning the inflated root itself instead of parent.
        View root = inflater.inflate(AppResources.LayoutIds.o0, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it before
        // bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintFormBinding bind(@NonNull View rootView) {
        int id;
        // Any missing view breaks out with its id for the error below.
        missingId: {
        id = AppResources.ViewIds.Xg;
        // A view with this id but of another class fails the implicit cast to Button with a
        // ClassCastException, not with the missing-view error.
        Button submitButton = ViewBindings.findChildViewById(rootView, id);
        if (submitButton == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Zg;
        EditText inputField = ViewBindings.findChildViewById(rootView, id);
        if (inputField == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Zk;
        FrameLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
        if (firstContainer == null) {
            break missingId;
        }

        id = AppResources.ViewIds.dm;
        FrameLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
        if (secondContainer == null) {
            break missingId;
        }

        // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
        return new ConstraintFormBinding((ConstraintLayout) rootView,
                submitButton,
                inputField,
                firstContainer,
                secondContainer);
        }
        // Only a break reaches this line, so id holds the lookup that failed; the name comes back
        // in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
