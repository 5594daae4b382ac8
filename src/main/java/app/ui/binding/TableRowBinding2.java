/*
 * Inflates the table_row_item layout, or wraps an existing TableRow, and exposes the row and its
 * single TextView. bind resolves that one child by ID and throws NullPointerException with its
 * resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;

public final class TableRowBinding2 implements ViewBinding {
  @NonNull
  public final TableRow rootView;

  @NonNull
  public final TextView textView;

  public TableRowBinding2(@NonNull TableRow rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static TableRowBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is created without LayoutParams and left for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableRowBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; when attachToParent is true the row is then added by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.table_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableRowBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.ViewIds.table_row_item_text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a TableRow for this cast to succeed.
      return new TableRowBinding2((TableRow) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
