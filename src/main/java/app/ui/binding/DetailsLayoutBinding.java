/*
 * Wraps an inflated details layout whose root is a RelativeLayout and gives typed access to
 * sixteen views below it: a title, a caption, five FrameLayout containers, label and value
 * TextViews for containers two to five, and one extra TextView beside the second pair. Both
 * inflate overloads end in bind, which resolves every view by id under the root and only then
 * calls the constructor, so a binding obtained that way never holds a null field. getRoot returns
 * the same root the lookups searched, ready to add to a hierarchy or set as content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

/**
 * View binding for the {@code AppResources.LayoutIds.detailsLayout} layout.
 */
public final class DetailsLayoutBinding implements ViewBinding {
  /**
   * Not looked up by id: bind casts the view it was given, so the layout's top element must be a
   * RelativeLayout or bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout containerOne;

  @NonNull
  public final FrameLayout containerTwo;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final TextView extraTwo;

  @NonNull
  public final FrameLayout containerThree;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView valueThree;

  @NonNull
  public final FrameLayout containerFour;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView valueFour;

  @NonNull
  public final FrameLayout containerFive;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView valueFive;

  @NonNull
  public final TextView caption;

  public DetailsLayoutBinding(@NonNull RelativeLayout root, @NonNull TextView title,
      @NonNull FrameLayout containerOne, @NonNull FrameLayout containerTwo,
      @NonNull TextView labelTwo, @NonNull TextView valueTwo, @NonNull TextView extraTwo,
      @NonNull FrameLayout containerThree, @NonNull TextView labelThree,
      @NonNull TextView valueThree, @NonNull FrameLayout containerFour,
      @NonNull TextView labelFour, @NonNull TextView valueFour,
      @NonNull FrameLayout containerFive, @NonNull TextView labelFive,
      @NonNull TextView valueFive, @NonNull TextView caption) {
    this.root = root;
    this.title = title;
    this.containerOne = containerOne;
    this.containerTwo = containerTwo;
    this.labelTwo = labelTwo;
    this.valueTwo = valueTwo;
    this.extraTwo = extraTwo;
    this.containerThree = containerThree;
    this.labelThree = labelThree;
    this.valueThree = valueThree;
    this.containerFour = containerFour;
    this.labelFour = labelFour;
    this.valueFour = valueFour;
    this.containerFive = containerFive;
    this.labelFive = labelFive;
    this.valueFive = valueFive;
    this.caption = caption;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * With no parent, root-level layout attributes in the XML have no parent to build LayoutParams
   * from, and the returned root is detached.
   */
  @NonNull
  public static DetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies the root's
    // LayoutParams and the returned View is the layout root itself rather than the parent, which
    // is what inflate returns when it attaches.
    View root = inflater.inflate(AppResources.LayoutIds.detailsLayout, parent, false);
    // attachToParent true needs a non-null parent; with null, this addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so when a view is missing the exception arrives with the
    // root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static DetailsLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first view that was not found.
    int id;
    missingId: {
      // Each step stores the id before searching, so a break leaves id naming exactly the view
      // that failed; e.g. if title resolves but detailsContainerOne does not, id still holds
      // detailsContainerOne and later ids are never searched.
      id = AppResources.ViewIds.title;
      // findChildViewById is generic, so its result is cast to the declared type here; a view with
      // the right id but another class throws ClassCastException instead of yielding null.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsContainerOne;
      FrameLayout containerOne = ViewBindings.findChildViewById(rootView, id);
      if (containerOne == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsContainerTwo;
      FrameLayout containerTwo = ViewBindings.findChildViewById(rootView, id);
      if (containerTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsLabelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsValueTwo;
      TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsExtraTwo;
      TextView extraTwo = ViewBindings.findChildViewById(rootView, id);
      if (extraTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsContainerThree;
      FrameLayout containerThree = ViewBindings.findChildViewById(rootView, id);
      if (containerThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsLabelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsValueThree;
      TextView valueThree = ViewBindings.findChildViewById(rootView, id);
      if (valueThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsContainerFour;
      FrameLayout containerFour = ViewBindings.findChildViewById(rootView, id);
      if (containerFour == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsLabelFour;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsValueFour;
      TextView valueFour = ViewBindings.findChildViewById(rootView, id);
      if (valueFour == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsContainerFive;
      FrameLayout containerFive = ViewBindings.findChildViewById(rootView, id);
      if (containerFive == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsLabelFive;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsValueFive;
      TextView valueFive = ViewBindings.findChildViewById(rootView, id);
      if (valueFive == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsCaption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root is cast rather than searched
      // for.
      return new DetailsLayoutBinding((RelativeLayout) rootView, title, containerOne,
          containerTwo, labelTwo, valueTwo, extraTwo, containerThree, labelThree, valueThree,
          containerFour, labelFour, valueFour, containerFive, labelFive, valueFive, caption);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException from bind and from both inflate overloads,
    // so callers that catch failures must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
