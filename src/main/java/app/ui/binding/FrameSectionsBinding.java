/*
 * Binds the frame_sections layout, a RelativeLayout root holding thirteen required child views, to
 * typed public fields so callers can reach those views directly. Both inflate overloads create the
 * tree and pass it to bind. bind looks up each child by ID in a fixed order and constructs the
 * binding only once every lookup has succeeded. A layout that lacks any of the IDs fails at bind
 * time with an exception naming the missing view, so no field is left null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class FrameSectionsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final FrameLayout header;

    @NonNull
    public final View titleDivider;

    @NonNull
    public final LinearLayout section;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final View bodyDivider;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final FrameLayout bodyFrame;

    @NonNull
    public final FrameLayout footerFrame;

    @NonNull
    public final FrameLayout footerContainer;

    @NonNull
    public final View footerDivider;

    @NonNull
    public final TextView footerText;

    /**
     * Takes views already resolved by bind and stores each argument as-is in the field of the same
     * name, with no lookup or check here, so a direct caller must supply non-null views from the
     * same tree.
     */
    public FrameSectionsBinding(@NonNull RelativeLayout root,
            @NonNull FrameLayout header,
            @NonNull View titleDivider,
            @NonNull LinearLayout section,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView detailText,
            @NonNull View bodyDivider,
            @NonNull TextView noteText,
            @NonNull FrameLayout bodyFrame,
            @NonNull FrameLayout footerFrame,
            @NonNull FrameLayout footerContainer,
            @NonNull View footerDivider,
            @NonNull TextView footerText) {
        this.root = root;
        this.header = header;
        this.titleDivider = titleDivider;
        this.section = section;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.bodyDivider = bodyDivider;
        this.noteText = noteText;
        this.bodyFrame = bodyFrame;
        this.footerFrame = footerFrame;
        this.footerContainer = footerContainer;
        this.footerDivider = footerDivider;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FrameSectionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent, so the root is returned detached and without layout
        // params derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameSectionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater receives parent only for layout params. Attaching is done separately so the
        // same bind path runs whether or not the view is added, and attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.frame_sections, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameSectionsBinding bind(@NonNull View rootView) {
        // id always holds the ID of the most recent lookup, so when the chain breaks it names the
        // first view that was not found. For example, if header and titleDivider resolve but
        // section does not, id is left at frame_sections_section.
        int id;
        id = AppResources.ViewIds.frame_sections_header;
        // findChildViewById searches the descendants of rootView and yields null when no view has
        // the ID; each view that is found gates the next lookup.
        FrameLayout header = ViewBindings.findChildViewById(rootView, id);
        if (header != null) {id = AppResources.ViewIds.frame_sections_title_divider;
        View titleDivider = ViewBindings.findChildViewById(rootView, id);
        if (titleDivider != null) {id = AppResources.ViewIds.frame_sections_section;
        LinearLayout section = ViewBindings.findChildViewById(rootView, id);
        if (section != null) {id = AppResources.ViewIds.frame_sections_title_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {id = AppResources.ViewIds.frame_sections_subtitle_text;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText != null) {id = AppResources.ViewIds.frame_sections_detail_text;
        TextView detailText = ViewBindings.findChildViewById(rootView, id);
        if (detailText != null) {id = AppResources.ViewIds.frame_sections_body_divider;
        View bodyDivider = ViewBindings.findChildViewById(rootView, id);
        if (bodyDivider != null) {id = AppResources.ViewIds.frame_sections_note_text;
        TextView noteText = ViewBindings.findChildViewById(rootView, id);
        if (noteText != null) {id = AppResources.ViewIds.frame_sections_body_frame;
        FrameLayout bodyFrame = ViewBindings.findChildViewById(rootView, id);
        if (bodyFrame != null) {id = AppResources.ViewIds.frame_sections_footer_frame;
        FrameLayout footerFrame = ViewBindings.findChildViewById(rootView, id);
        if (footerFrame != null) {id = AppResources.ViewIds.frame_sections_footer_container;
        FrameLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
        if (footerContainer != null) {id = AppResources.ViewIds.frame_sections_footer_divider;
        View footerDivider = ViewBindings.findChildViewById(rootView, id);
        if (footerDivider != null) {id = AppResources.ViewIds.frame_sections_footer_text;
        TextView footerText = ViewBindings.findChildViewById(rootView, id);
        if (footerText != null) {
          // Reached only when all thirteen lookups succeeded. The cast requires the inflated root
          // to be a RelativeLayout; otherwise a ClassCastException is thrown instead of the
          // missing-view error.
          return new FrameSectionsBinding((RelativeLayout) rootView, header,
              titleDivider, section, titleText, subtitleText, detailText, bodyDivider, noteText, bodyFrame, footerFrame, footerContainer, footerDivider, footerText);
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
    // Any null lookup falls through to here, and getResourceName turns the last tried ID into its
    // full resource name for the exception message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
