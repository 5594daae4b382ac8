package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import h.n0_2;
import h.p0_2;
import v6.b_2;
import v6.c_2;
import vn.lansaria.tse.client.AppResources;

/**
 * Binds linear_image_text: a LinearLayout root with one image view and one text view, both
 * required.
 */
public final class LinearImageTextBinding implements b_2 {

	@n0_2
	public final LinearLayout rootView;

	@n0_2
	public final ImageView imageView;

	@n0_2
	public final TextView textView;

	public LinearImageTextBinding(@n0_2 LinearLayout rootView,
			@n0_2 ImageView imageView, @n0_2 TextView textView) {
		this.rootView = rootView;
		this.imageView = imageView;
		this.textView = textView;
	}

	@Override
	@n0_2
	public LinearLayout getRoot() {
		return rootView;
	}

	@n0_2
	public static LinearImageTextBinding bind(@n0_2 View rootView) {
		// Each lookup records its id so that a missing view can be reported
		// by its resource name.
		int id;
		// The image view is checked first, so when both views are missing, the error names
		// image_text_image_view.
		missingId: {
			id = AppResources.ViewIds.image_text_image_view;
			ImageView imageView = (ImageView) c_2.a(
					rootView, id);
			if (imageView == null) {
				break missingId;
			}

			id = AppResources.ViewIds.image_text_text_view;
			TextView textView = (TextView) c_2.a(
					rootView, id);
			if (textView == null) {
				break missingId;
			}

			return new LinearImageTextBinding((LinearLayout) rootView,
					imageView, textView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: "
				+ missingId);
	}

	@n0_2
	public static LinearImageTextBinding inflate(
			@n0_2 LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@n0_2
	public static LinearImageTextBinding inflate(
			@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent,
			boolean attachToParent) {
		// Inflated without attaching so the returned view is the layout root that bind() casts.
		// Adding it to parent happens below, and only on request.
		View root = inflater
				.inflate(AppResources.LayoutIds.linear_image_text, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

}
