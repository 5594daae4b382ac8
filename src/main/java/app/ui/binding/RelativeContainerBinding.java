/*
 * Wraps a layout whose only bound view is its RelativeLayout root, so bind performs no child
 * lookups and just checks and casts the root. The inflate overloads inflate the layout and pass
 * the new root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import vn.lansaria.tse.client.AppResources;

public final class RelativeContainerBinding implements ViewBinding {

	@NonNull
	public final RelativeLayout rootView;

	public RelativeContainerBinding(@NonNull RelativeLayout rootView) {
		this.rootView = rootView;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static RelativeContainerBinding bind(@NonNull View rootView) {
		// The explicit check reports a null root as a NullPointerException with the message
		// rootView. A non-null view of another type instead fails the cast below with
		// ClassCastException.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		return new RelativeContainerBinding((RelativeLayout) rootView);
	}

	@NonNull
	public static RelativeContainerBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static RelativeContainerBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot false makes inflate return the new root rather than the parent, and addView
		// attaches it only when asked.
		View root = inflater.inflate(AppResources.LayoutIds.relative_container, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

}
