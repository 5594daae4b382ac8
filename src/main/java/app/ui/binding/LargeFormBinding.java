/*
 * Holds typed references to a RelativeLayout root and twenty-three views beneath it: two buttons,
 * three image views, nine text views, eight frame layouts and one linear layout. Both inflate
 * overloads inflate the layout resource and hand the new root to bind. bind resolves each child by
 * id in constructor order and returns a binding only if all are found; otherwise it throws a
 * NullPointerException that names the first missing id. The fields are final and set once in the
 * constructor, and no lookups happen after bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class LargeFormBinding implements ViewBinding {

	/**
	 * The same object that was passed to bind, stored under its concrete RelativeLayout type;
	 * getRoot returns it.
	 */
	@NonNull
	public final RelativeLayout rootView;

	/**
	 * Found by the main_button id, which FormRelativeBinding and ScrollFormBinding4 also look up
	 * first for their own first button.
	 */
	@NonNull
	public final Button button1;

	@NonNull
	public final FrameLayout frameLayout1;

	@NonNull
	public final ImageView imageView1;

	@NonNull
	public final ImageView imageView2;

	@NonNull
	public final ImageView imageView3;

	@NonNull
	public final TextView textView1;

	@NonNull
	public final TextView textView2;

	@NonNull
	public final TextView textView3;

	@NonNull
	public final TextView textView4;

	@NonNull
	public final TextView textView5;

	@NonNull
	public final TextView textView6;

	@NonNull
	public final TextView textView7;

	@NonNull
	public final TextView textView8;

	@NonNull
	public final TextView textView9;

	@NonNull
	public final FrameLayout frameLayout2;

	@NonNull
	public final FrameLayout frameLayout3;

	@NonNull
	public final FrameLayout frameLayout4;

	@NonNull
	public final FrameLayout frameLayout5;

	@NonNull
	public final FrameLayout frameLayout6;

	@NonNull
	public final FrameLayout frameLayout7;

	@NonNull
	public final FrameLayout frameLayout8;

	/**
	 * Looked up by content_layout, the same id ScrollFormBinding4 uses for its LinearLayout field,
	 * rather than by a large_form id like its neighbours.
	 */
	@NonNull
	public final LinearLayout linearLayout;

	@NonNull
	public final Button button2;

	/**
	 * Views are taken by position, and several neighbours share a type (eight FrameLayouts, nine
	 * TextViews, three ImageViews). Swapped arguments still compile, so bind must pass them in
	 * exactly this order.
	 */
	public LargeFormBinding(@NonNull RelativeLayout rootView,
			@NonNull Button button1, @NonNull FrameLayout frameLayout1,
			@NonNull ImageView imageView1, @NonNull ImageView imageView2,
			@NonNull ImageView imageView3, @NonNull TextView textView1,
			@NonNull TextView textView2, @NonNull TextView textView3,
			@NonNull TextView textView4, @NonNull TextView textView5,
			@NonNull TextView textView6, @NonNull TextView textView7,
			@NonNull TextView textView8, @NonNull TextView textView9,
			@NonNull FrameLayout frameLayout2,
			@NonNull FrameLayout frameLayout3,
			@NonNull FrameLayout frameLayout4,
			@NonNull FrameLayout frameLayout5,
			@NonNull FrameLayout frameLayout6,
			@NonNull FrameLayout frameLayout7,
			@NonNull FrameLayout frameLayout8,
			@NonNull LinearLayout linearLayout, @NonNull Button button2) {
		this.rootView = rootView;
		this.button1 = button1;
		this.frameLayout1 = frameLayout1;
		this.imageView1 = imageView1;
		this.imageView2 = imageView2;
		this.imageView3 = imageView3;
		this.textView1 = textView1;
		this.textView2 = textView2;
		this.textView3 = textView3;
		this.textView4 = textView4;
		this.textView5 = textView5;
		this.textView6 = textView6;
		this.textView7 = textView7;
		this.textView8 = textView8;
		this.textView9 = textView9;
		this.frameLayout2 = frameLayout2;
		this.frameLayout3 = frameLayout3;
		this.frameLayout4 = frameLayout4;
		this.frameLayout5 = frameLayout5;
		this.frameLayout6 = frameLayout6;
		this.frameLayout7 = frameLayout7;
		this.frameLayout8 = frameLayout8;
		this.linearLayout = linearLayout;
		this.button2 = button2;
	}

	/**
	 * Narrows ViewBinding's View return type to RelativeLayout.
	 */
	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	/**
	 * A root that is not a ViewGroup has no children to search, so the first lookup fails. A root
	 * that is some other ViewGroup holding every view passes all lookups and then fails the final
	 * cast with ClassCastException.
	 */
	@NonNull
	public static LargeFormBinding bind(@NonNull View rootView) {
		// Each lookup records its id so that a missing view can be reported
		// by its resource name.
		int id;
		// The labelled block gives every failed lookup one exit: break skips the return and lands
		// on the shared throw below. id is assigned before any break, so it is always set there.
		missingId: {
			id = AppResources.ViewIds.main_button;
			Button button1 = ViewBindings.findChildViewById(rootView,
					id);
			if (button1 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_frame_layout1;
			FrameLayout frameLayout1 = ViewBindings
					.findChildViewById(rootView, id);
			if (frameLayout1 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_image_view1;
			ImageView imageView1 = ViewBindings.findChildViewById(
					rootView, id);
			if (imageView1 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_image_view2;
			ImageView imageView2 = ViewBindings.findChildViewById(
					rootView, id);
			if (imageView2 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_image_view3;
			ImageView imageView3 = ViewBindings.findChildViewById(
					rootView, id);
			if (imageView3 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_text_view1;
			TextView textView1 = ViewBindings.findChildViewById(
					rootView, id);
			if (textView1 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_text_view2;
			TextView textView2 = ViewBindings.findChildViewById(
					rootView, id);
			if (textView2 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_text_view3;
			TextView textView3 = ViewBindings.findChildViewById(
					rootView, id);
			if (textView3 == null) {
				break missingId;
			}

			// Worked example: if large_form_text_view4 and large_form_frame_layout6 are both
			// absent, lookups one to eight pass and this ninth one breaks with id set to the text
			// view id. The frame layout is never searched, so fixing one missing view can expose
			// the next on a later run.
			id = AppResources.ViewIds.large_form_text_view4;
			TextView textView4 = ViewBindings.findChildViewById(
					rootView, id);
			if (textView4 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_text_view5;
			TextView textView5 = ViewBindings.findChildViewById(
					rootView, id);
			if (textView5 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_text_view6;
			TextView textView6 = ViewBindings.findChildViewById(
					rootView, id);
			if (textView6 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_text_view7;
			TextView textView7 = ViewBindings.findChildViewById(
					rootView, id);
			if (textView7 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_text_view8;
			TextView textView8 = ViewBindings.findChildViewById(
					rootView, id);
			if (textView8 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_text_view9;
			TextView textView9 = ViewBindings.findChildViewById(
					rootView, id);
			if (textView9 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_frame_layout2;
			FrameLayout frameLayout2 = ViewBindings
					.findChildViewById(rootView, id);
			if (frameLayout2 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_frame_layout3;
			FrameLayout frameLayout3 = ViewBindings
					.findChildViewById(rootView, id);
			if (frameLayout3 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_frame_layout4;
			FrameLayout frameLayout4 = ViewBindings
					.findChildViewById(rootView, id);
			if (frameLayout4 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_frame_layout5;
			FrameLayout frameLayout5 = ViewBindings
					.findChildViewById(rootView, id);
			if (frameLayout5 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_frame_layout6;
			FrameLayout frameLayout6 = ViewBindings
					.findChildViewById(rootView, id);
			if (frameLayout6 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_frame_layout7;
			FrameLayout frameLayout7 = ViewBindings
					.findChildViewById(rootView, id);
			if (frameLayout7 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_frame_layout8;
			FrameLayout frameLayout8 = ViewBindings
					.findChildViewById(rootView, id);
			if (frameLayout8 == null) {
				break missingId;
			}

			id = AppResources.ViewIds.content_layout;
			LinearLayout linearLayout = ViewBindings
					.findChildViewById(rootView, id);
			if (linearLayout == null) {
				break missingId;
			}

			id = AppResources.ViewIds.large_form_button2;
			Button button2 = ViewBindings.findChildViewById(rootView,
					id);
			if (button2 == null) {
				break missingId;
			}

			// The cast here is the only place the root's type is checked.
			return new LargeFormBinding((RelativeLayout) rootView, button1,
					frameLayout1, imageView1, imageView2, imageView3, textView1,
					textView2, textView3, textView4, textView5, textView6,
					textView7, textView8, textView9, frameLayout2, frameLayout3,
					frameLayout4, frameLayout5, frameLayout6, frameLayout7,
					frameLayout8, linearLayout, button2);
		}
		// getResourceName turns the numeric id into its package:type/entry form, so the message
		// reads as a resource name rather than a number.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: "
				+ missingId);
	}

	@NonNull
	public static LargeFormBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent: the root is inflated without container layout params and returned detached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LargeFormBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot is fixed at false so inflate returns the new root, not the parent.
		// Attaching, when asked, happens by hand below, so bind still receives the layout root.
		View root = inflater.inflate(AppResources.LayoutIds.large_form, parent, false);
		// Requires a non-null parent when true, since addView is called on it directly.
		if (attachToParent) {
			parent.addView(root);
		}

		return bind(root);
	}

}
