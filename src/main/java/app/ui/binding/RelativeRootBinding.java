package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import h.n0_2;
import h.p0_2;
import v6.b_2;
import vn.lansaria.tse.client.AppResources;

/**
 * Binds the relative_root layout. Only the root is bound, and it must be a RelativeLayout.
 */
public final class RelativeRootBinding implements b_2 {

	@n0_2
	public final RelativeLayout rootView;

	public RelativeRootBinding(@n0_2 RelativeLayout rootView) {
		this.rootView = rootView;
	}

	@Override
	@n0_2
	public RelativeLayout getRoot() {
		return rootView;
	}

	@n0_2
	public static RelativeRootBinding bind(@n0_2 View rootView) {
		// Casting null to RelativeLayout succeeds, so without this check a null root would produce
		// a binding whose root is null.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		return new RelativeRootBinding((RelativeLayout) rootView);
	}

	@n0_2
	public static RelativeRootBinding inflate(@n0_2 LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@n0_2
	public static RelativeRootBinding inflate(@n0_2 LayoutInflater inflater,
			@p0_2 ViewGroup parent, boolean attachToParent) {
		// Attach is false here, so the return value is the inflated view and not parent. A given
		// parent only supplies layout params.
		View root = inflater.inflate(AppResources.LayoutIds.relative_root, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

}
