/*
 * Binds a layout that exposes no child views, only its RelativeLayout root. bind checks the root
 * for null and casts it, with no id lookups. Either inflate overload inflates the layout resource
 * and passes the result to bind.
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

public final class RelativeRootBinding implements ViewBinding {

	@NonNull
	public final RelativeLayout rootView;

	public RelativeRootBinding(@NonNull RelativeLayout rootView) {
		this.rootView = rootView;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static RelativeRootBinding bind(@NonNull View rootView) {
		// Throws before the cast, so a null root is reported as rootView. Any non-null root that
		// is not a RelativeLayout fails the cast with ClassCastException.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		return new RelativeRootBinding((RelativeLayout) rootView);
	}

	@NonNull
	public static RelativeRootBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static RelativeRootBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(AppResources.LayoutIds.relative_root, parent, false);
		// Attaching is done by hand because inflate was told not to, which keeps root as the
		// inflated view; parent must be non-null in this case.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

}
