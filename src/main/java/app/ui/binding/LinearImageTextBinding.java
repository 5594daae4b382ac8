/*
 * Binds a layout whose root is a LinearLayout holding one image view and one text view. The
 * inflate overloads inflate the layout and pass its root to bind. bind finds both children by id
 * and throws, naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class LinearImageTextBinding implements ViewBinding {

	@NonNull
	public final LinearLayout rootView;

	@NonNull
	public final ImageView imageView;

	@NonNull
	public final TextView textView;

	public LinearImageTextBinding(@NonNull LinearLayout rootView,
			@NonNull ImageView imageView, @NonNull TextView textView) {
		this.rootView = rootView;
		this.imageView = imageView;
		this.textView = textView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * The image view is searched first, so if both are missing the message names
	 * image_text_image_view. rootView must be a LinearLayout for the cast in the return.
	 */
	@NonNull
	public static LinearImageTextBinding bind(@NonNull View rootView) {
		// Each lookup records its id so that a missing view can be reported
		// by its resource name.
		int id;
		missingId: {
			id = AppResources.ViewIds.image_text_image_view;
			ImageView imageView = ViewBindings.findChildViewById(
					rootView, id);
			if (imageView == null) {
				break missingId;
			}

			id = AppResources.ViewIds.image_text_text_view;
			TextView textView = ViewBindings.findChildViewById(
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

	@NonNull
	public static LinearImageTextBinding inflate(
			@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LinearImageTextBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// attachToRoot stays false so inflate returns the new root. The parent, if given, only
		// supplies layout params unless attachToParent adds the root afterwards.
		View root = inflater
				.inflate(AppResources.LayoutIds.linear_image_text, parent, false);
		// A true attachToParent needs a non-null parent.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

}
