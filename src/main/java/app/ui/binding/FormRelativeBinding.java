/*
 * Holds typed references to a RelativeLayout root and the seven views under it, so callers reach
 * them without repeated id lookups. Both inflate overloads inflate the layout resource and pass
 * the new root to bind. bind looks up each child by id and builds the binding only when every one
 * is found, and throws otherwise. All fields are final and set once by the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class FormRelativeBinding implements ViewBinding {

	@NonNull
	public final RelativeLayout rootView;

	@NonNull
	public final Button button1;

	@NonNull
	public final LinearLayout container;

	@NonNull
	public final EditText editText;

	@NonNull
	public final Button button2;

	@NonNull
	public final ImageView imageView;

	@NonNull
	public final TextView textView;

	@NonNull
	public final FrameLayout frameLayout;

	public FormRelativeBinding(@NonNull RelativeLayout rootView,
			@NonNull Button button1, @NonNull LinearLayout container,
			@NonNull EditText editText, @NonNull Button button2,
			@NonNull ImageView imageView, @NonNull TextView textView,
			@NonNull FrameLayout frameLayout) {
		this.rootView = rootView;
		this.button1 = button1;
		this.container = container;
		this.editText = editText;
		this.button2 = button2;
		this.imageView = imageView;
		this.textView = textView;
		this.frameLayout = frameLayout;
	}

	/**
	 * Overrides ViewBinding.getRoot with the narrower RelativeLayout return type.
	 */
	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	/**
	 * Precondition: rootView must be a RelativeLayout, or the cast in the return throws
	 * ClassCastException once all lookups succeed. findChildViewById searches the root's
	 * descendants, not the root itself.
	 */
	@NonNull
	public static FormRelativeBinding bind(@NonNull View rootView) {
		// Each lookup records its id so that a missing view can be reported
		// by its resource name.
		int id;
		// Steps run in field order and stop at the first null findChildViewById result, so only the first
		// missing id is reported. Reordering the steps changes which name the error shows.
		missingId: {
			id = AppResources.ViewIds.main_button;
			Button button1 = ViewBindings.findChildViewById(rootView,
					id);
			if (button1 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.form_container;
			LinearLayout container = ViewBindings
					.findChildViewById(rootView, id);
			if (container == null) {
				break missingId;
			}

			// Example: with form_edit_text and form_image_view both absent, the first two lookups
			// pass and this one fails. The message then names form_edit_text, and the image view
			// is never searched.
			id = AppResources.ViewIds.form_edit_text;
			EditText editText = ViewBindings.findChildViewById(
					rootView, id);
			if (editText == null) {
				break missingId;
			}

			id = AppResources.ViewIds.form_button;
			Button button2 = ViewBindings.findChildViewById(rootView,
					id);
			if (button2 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.form_image_view;
			ImageView imageView = ViewBindings.findChildViewById(
					rootView, id);
			if (imageView == null) {
				break missingId;
			}

			id = AppResources.ViewIds.form_text_view;
			TextView textView = ViewBindings.findChildViewById(
					rootView, id);
			if (textView == null) {
				break missingId;
			}

			id = AppResources.ViewIds.form_frame_layout;
			FrameLayout frameLayout = ViewBindings
					.findChildViewById(rootView, id);
			if (frameLayout == null) {
				break missingId;
			}

			return new FormRelativeBinding((RelativeLayout) rootView, button1,
					container, editText, button2, imageView, textView,
					frameLayout);
		}
		// Reached only by a break, so id holds the lookup that returned null. The label lets every
		// failure share this one throw, while success returns from inside the block.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: "
				+ missingId);
	}

	@NonNull
	public static FormRelativeBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent: the root is inflated without container layout params and is returned
		// detached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FormRelativeBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// With attachToRoot false, the parent only supplies layout params and inflate returns the
		// new root rather than the parent, which is the view bind must receive.
		View root = inflater.inflate(AppResources.LayoutIds.form_relative, parent, false);
		// A true attachToParent needs a non-null parent, since addView is called on it.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

}
