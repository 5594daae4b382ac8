/*
 * Binds a layout whose LinearLayout root holds a nested LinearLayout and two text views. inflate
 * produces the root and passes it to bind. bind resolves the three children by id in constructor
 * order and either returns the complete binding or throws a NullPointerException naming the first
 * id not found.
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

public final class LinearTwoTextBinding implements ViewBinding {

	@NonNull
	public final LinearLayout rootView;

	/**
	 * A LinearLayout found under the root; it is never rootView itself, because findChildViewById
	 * does not match the root.
	 */
	@NonNull
	public final LinearLayout container;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final TextView subtitleText;

	public LinearTwoTextBinding(@NonNull LinearLayout rootView,
			@NonNull LinearLayout container, @NonNull TextView titleText,
			@NonNull TextView subtitleText) {
		this.rootView = rootView;
		this.container = container;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Example: with two_text_title missing, the container lookup passes and the second breaks with
	 * id set to two_text_title, so the subtitle is never searched.
	 */
	@NonNull
	public static LinearTwoTextBinding bind(@NonNull View rootView) {
		// Each lookup records its id so that a missing view can be reported
		// by its resource name.
		int id;
		missingId: {
			id = AppResources.ViewIds.two_text_container;
			LinearLayout container = ViewBindings
					.findChildViewById(rootView, id);
			if (container == null) {
				break missingId;
			}

			id = AppResources.ViewIds.two_text_title;
			TextView titleText = ViewBindings.findChildViewById(
					rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = AppResources.ViewIds.two_text_subtitle;
			TextView subtitleText = ViewBindings.findChildViewById(
					rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			return new LinearTwoTextBinding((LinearLayout) rootView, container,
					titleText, subtitleText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: "
				+ missingId);
	}

	@NonNull
	public static LinearTwoTextBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LinearTwoTextBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent supplies layout params only; inflate returns the new root because
		// attachToRoot is false.
		View root = inflater.inflate(AppResources.LayoutIds.linear_two_text, parent, false);
		// Needs a non-null parent when true.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

}
