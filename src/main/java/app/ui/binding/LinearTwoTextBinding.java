package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import h.n0_2;
import h.p0_2;
import v6.b_2;
import v6.c_2;
import vn.lansaria.tse.client.AppResources;

/**
 * Binds linear_two_text: a LinearLayout root holding a LinearLayout container and two text views,
 * all required.
 */
public final class LinearTwoTextBinding implements b_2 {

	@n0_2
	public final LinearLayout rootView;

	@n0_2
	public final LinearLayout container;

	@n0_2
	public final TextView titleText;

	@n0_2
	public final TextView subtitleText;

	public LinearTwoTextBinding(@n0_2 LinearLayout rootView,
			@n0_2 LinearLayout container, @n0_2 TextView titleText,
			@n0_2 TextView subtitleText) {
		this.rootView = rootView;
		this.container = container;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
	}

	@Override
	@n0_2
	public LinearLayout getRoot() {
		return rootView;
	}

	@n0_2
	public static LinearTwoTextBinding bind(@n0_2 View rootView) {
		// Each lookup records its id so that a missing view can be reported
		// by its resource name.
		int id;
		// The three steps stop at the first null result, so if several views are absent, only the
		// earliest in this order is named.
		missingId: {
			id = AppResources.ViewIds.two_text_container;
			LinearLayout container = (LinearLayout) c_2
					.a(rootView, id);
			if (container == null) {
				break missingId;
			}

			id = AppResources.ViewIds.two_text_title;
			TextView titleText = (TextView) c_2.a(
					rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = AppResources.ViewIds.two_text_subtitle;
			TextView subtitleText = (TextView) c_2.a(
					rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			// This cast throws ClassCastException if the root is not a LinearLayout.
			return new LinearTwoTextBinding((LinearLayout) rootView, container,
					titleText, subtitleText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: "
				+ missingId);
	}

	@n0_2
	public static LinearTwoTextBinding inflate(@n0_2 LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@n0_2
	public static LinearTwoTextBinding inflate(@n0_2 LayoutInflater inflater,
			@p0_2 ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(AppResources.LayoutIds.linear_two_text, parent, false);
		// attachToParent true with a null parent throws NullPointerException here.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

}
