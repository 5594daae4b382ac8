/*
 * Gives typed access to a search list layout. It holds a RelativeLayout root with an icon, a title
 * and subtitle, an EditText search field, the emptyText view, a RecyclerView and a footer frame.
 * inflate creates the tree from the layout resource and passes the root to bind. bind finds the
 * seven children in order and builds the binding, or throws on the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class SearchListBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final EditText searchField;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final FrameLayout footerFrame;

    /**
     * Stores references only; bind is the path that checks each one was found.
     */
    public SearchListBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull EditText searchField, @NonNull TextView emptyText, @NonNull RecyclerView itemList, @NonNull FrameLayout footerFrame) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.searchField = searchField;
        this.emptyText = emptyText;
        this.itemList = itemList;
        this.footerFrame = footerFrame;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no container layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the layout's own root comes back for bind. With attachToParent true,
        // parent must be non-null because addView is called on it.
        View root = inflater.inflate(AppResources.LayoutIds.searchList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchListBinding bind(@NonNull View rootView) {
        // The id of the last lookup is kept so a missing view can be named in the exception.
        int id;
        // Any null lookup breaks out of this block past the return, so the exception code runs
        // with id holding the missing view's value.
        missingId: {
            id = AppResources.ViewIds.searchIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.searchTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.searchSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.searchField;
            EditText searchField = ViewBindings.findChildViewById(rootView, id);
            if (searchField == null) {
                break missingId;
            }

            id = AppResources.ViewIds.searchEmptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.searchItemList;
            // The generic result is cast to RecyclerView at this assignment. A view with this id
            // of another class throws ClassCastException, not the missing-view exception.
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = AppResources.ViewIds.searchFooterFrame;
            FrameLayout footerFrame = ViewBindings.findChildViewById(rootView, id);
            if (footerFrame == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if bind got a view that is not a
            // RelativeLayout.
            return new SearchListBinding((RelativeLayout) rootView, iconImage, titleText,
                    subtitleText, searchField, emptyText, itemList, footerFrame);
        }
        // For example, with searchField absent, the three lookups before it passed and id was last
        // set to searchField, so its resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
