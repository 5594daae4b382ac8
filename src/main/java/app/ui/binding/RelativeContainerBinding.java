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
 * Binds relative_container with no child views. The root passed in must be a RelativeLayout, or
 * the cast below throws ClassCastException.
 */
public final class RelativeContainerBinding implements b_2 {

	@n0_2
	public final RelativeLayout rootView;

	public RelativeContainerBinding(@n0_2 RelativeLayout rootView) {
		this.rootView = rootView;
	}

	@Override
	@n0_2
	public RelativeLayout getRoot() {
		return rootView;
	}

	@n0_2
	public static RelativeContainerBinding bind(@n0_2 View rootView) {
		// Null passes the cast below, so this check is the only thing stopping a binding from
		// having a null root.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		return new RelativeContainerBinding((RelativeLayout) rootView);
	}

	@n0_2
	public static RelativeContainerBinding inflate(@n0_2 LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@n0_2
	public static RelativeContainerBinding inflate(@n0_2 LayoutInflater inflater,
			@p0_2 ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(AppResources.LayoutIds.relative_container, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

}
