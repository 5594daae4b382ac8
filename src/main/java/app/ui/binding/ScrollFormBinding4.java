/*
 * Holds typed references to a RelativeLayout root and nine views below it, including a ScrollView
 * and a LinearLayout, so screens use them without repeated id lookups. The inflate overloads
 * inflate the layout and pass its root to bind. bind resolves each view by id in constructor order
 * and builds the binding only if every lookup succeeds. Otherwise it throws a NullPointerException
 * naming the first id that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class ScrollFormBinding4 implements ViewBinding {

	@NonNull
	public final RelativeLayout rootView;

	/**
	 * Resolved by main_button, the id FormRelativeBinding and LargeFormBinding also use for their
	 * first button.
	 */
	@NonNull
	public final Button button1;

	@NonNull
	public final TextView textView1;

	@NonNull
	public final TextView textView2;

	@NonNull
	public final TextView textView3;

	@NonNull
	public final Button button2;

	@NonNull
	public final ImageView imageView;

	@NonNull
	public final Button button3;

	@NonNull
	public final ScrollView scrollView;

	/**
	 * Resolved by content_layout, the same id LargeFormBinding uses for its linearLayout field.
	 */
	@NonNull
	public final LinearLayout linearLayout;

	public ScrollFormBinding4(@NonNull RelativeLayout rootView,
			@NonNull Button button1, @NonNull TextView textView1,
			@NonNull TextView textView2, @NonNull TextView textView3,
			@NonNull Button button2, @NonNull ImageView imageView,
			@NonNull Button button3, @NonNull ScrollView scrollView,
			@NonNull LinearLayout linearLayout) {
		this.rootView = rootView;
		this.button1 = button1;
		this.textView1 = textView1;
		this.textView2 = textView2;
		this.textView3 = textView3;
		this.button2 = button2;
		this.imageView = imageView;
		this.button3 = button3;
		this.scrollView = scrollView;
		this.linearLayout = linearLayout;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	/**
	 * rootView must be a ViewGroup for any lookup to succeed and a RelativeLayout for the final
	 * cast. findChildViewById searches below the root, so a match anywhere in the tree counts,
	 * including inside the ScrollView.
	 */
	@NonNull
	public static ScrollFormBinding4 bind(@NonNull View rootView) {
		// Each lookup records its id so that a missing view can be reported
		// by its resource name.
		int id;
		missingId: {
			id = AppResources.ViewIds.main_button;
			Button button1 = ViewBindings.findChildViewById(rootView,
					id);
			if (button1 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.scroll_form_text_view1;
			TextView textView1 = ViewBindings.findChildViewById(
					rootView, id);
			if (textView1 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.scroll_form_text_view2;
			TextView textView2 = ViewBindings.findChildViewById(
					rootView, id);
			if (textView2 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.scroll_form_text_view3;
			TextView textView3 = ViewBindings.findChildViewById(
					rootView, id);
			if (textView3 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.scroll_form_button2;
			Button button2 = ViewBindings.findChildViewById(rootView,
					id);
			if (button2 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.scroll_form_image_view;
			ImageView imageView = ViewBindings.findChildViewById(
					rootView, id);
			if (imageView == null) {
				break missingId;
			}

			id = AppResources.ViewIds.scroll_form_button3;
			Button button3 = ViewBindings.findChildViewById(rootView,
					id);
			if (button3 == null) {
				break missingId;
			}

			// Example: if scroll_form_scroll_view is absent, the first seven lookups pass and this
			// one breaks with id set to the scroll view id. content_layout is then never looked
			// up, even if present.
			id = AppResources.ViewIds.scroll_form_scroll_view;
			ScrollView scrollView = ViewBindings
					.findChildViewById(rootView, id);
			if (scrollView == null) {
				break missingId;
			}

			id = AppResources.ViewIds.content_layout;
			LinearLayout linearLayout = ViewBindings
					.findChildViewById(rootView, id);
			if (linearLayout == null) {
				break missingId;
			}

			return new ScrollFormBinding4((RelativeLayout) rootView, button1,
					textView1, textView2, textView3, button2, imageView,
					button3, scrollView, linearLayout);
		}
		// Only reached by a break; getResourceName turns id into its package:type/entry name for
		// the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: "
				+ missingId);
	}

	@NonNull
	public static ScrollFormBinding4 inflate(@NonNull LayoutInflater inflater) {
		// No parent: the root is inflated without container layout params and not attached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ScrollFormBinding4 inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot false keeps the return value as the new root; passing parent only lets it
		// supply layout params.
		View root = inflater.inflate(AppResources.LayoutIds.scroll_form, parent, false);
		// Needs a non-null parent when true, since addView is called on it.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

}
