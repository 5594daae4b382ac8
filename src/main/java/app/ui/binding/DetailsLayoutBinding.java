package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import h.n0_2;
import h.p0_2;
import v6.b_2;
import v6.c_2;
import vn.lansaria.tse.client.AppResources;

/**
 * View binding for the {@code AppResources.LayoutIds.detailsLayout} layout.
 */
public final class DetailsLayoutBinding implements b_2 {
  @n0_2
  public final RelativeLayout root;

  @n0_2
  public final TextView title;

  @n0_2
  public final FrameLayout containerOne;

  @n0_2
  public final FrameLayout containerTwo;

  @n0_2
  public final TextView labelTwo;

  @n0_2
  public final TextView valueTwo;

  @n0_2
  public final TextView extraTwo;

  @n0_2
  public final FrameLayout containerThree;

  @n0_2
  public final TextView labelThree;

  @n0_2
  public final TextView valueThree;

  @n0_2
  public final FrameLayout containerFour;

  @n0_2
  public final TextView labelFour;

  @n0_2
  public final TextView valueFour;

  @n0_2
  public final FrameLayout containerFive;

  @n0_2
  public final TextView labelFive;

  @n0_2
  public final TextView valueFive;

  @n0_2
  public final TextView caption;

  /**
   * Stores the views as given and checks none of them; only bind guarantees that every field is
   * non-null.
   */
  public DetailsLayoutBinding(@n0_2 RelativeLayout root, @n0_2 TextView title,
      @n0_2 FrameLayout containerOne, @n0_2 FrameLayout containerTwo,
      @n0_2 TextView labelTwo, @n0_2 TextView valueTwo, @n0_2 TextView extraTwo,
      @n0_2 FrameLayout containerThree, @n0_2 TextView labelThree,
      @n0_2 TextView valueThree, @n0_2 FrameLayout containerFour,
      @n0_2 TextView labelFour, @n0_2 TextView valueFour,
      @n0_2 FrameLayout containerFive, @n0_2 TextView labelFive,
      @n0_2 TextView valueFive, @n0_2 TextView caption) {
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
  @n0_2
  public RelativeLayout getRoot() {
    return root;
  }

  @n0_2
  public static DetailsLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
    // With no parent, the root's own layout attributes have nothing to be resolved against, and
    // the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @n0_2
  public static DetailsLayoutBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachment false gives the root parent-based layout params without
    // adding it; adding is left to the check below.
    View root = inflater.inflate(AppResources.LayoutIds.detailsLayout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static DetailsLayoutBinding bind(@n0_2 View rootView) {
    // Leaving the block reports the id of the first view that was not found.
    int id;
    missingId: {
      // This title id is the same constant the scan layout binds, so renaming it affects both
      // bindings.
      id = AppResources.ViewIds.title;
      TextView title = (TextView) c_2.a(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only containers two to five get label and value views; containerOne is bound alone.
      id = AppResources.ViewIds.detailsContainerOne;
      // A view found under the id but of another class throws ClassCastException, not the
      // missing-view error.
      FrameLayout containerOne = (FrameLayout) c_2.a(rootView, id);
      if (containerOne == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsContainerTwo;
      FrameLayout containerTwo = (FrameLayout) c_2.a(rootView, id);
      if (containerTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsLabelTwo;
      TextView labelTwo = (TextView) c_2.a(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsValueTwo;
      TextView valueTwo = (TextView) c_2.a(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsExtraTwo;
      TextView extraTwo = (TextView) c_2.a(rootView, id);
      if (extraTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsContainerThree;
      FrameLayout containerThree = (FrameLayout) c_2.a(rootView, id);
      if (containerThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsLabelThree;
      TextView labelThree = (TextView) c_2.a(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsValueThree;
      TextView valueThree = (TextView) c_2.a(rootView, id);
      if (valueThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsContainerFour;
      FrameLayout containerFour = (FrameLayout) c_2.a(rootView, id);
      if (containerFour == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsLabelFour;
      TextView labelFour = (TextView) c_2.a(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsValueFour;
      TextView valueFour = (TextView) c_2.a(rootView, id);
      if (valueFour == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsContainerFive;
      FrameLayout containerFive = (FrameLayout) c_2.a(rootView, id);
      if (containerFive == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsLabelFive;
      TextView labelFive = (TextView) c_2.a(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsValueFive;
      TextView valueFive = (TextView) c_2.a(rootView, id);
      if (valueFive == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsCaption;
      TextView caption = (TextView) c_2.a(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // All sixteen lookups succeeded; the root must be a RelativeLayout or this cast throws.
      return new DetailsLayoutBinding((RelativeLayout) rootView, title, containerOne,
          containerTwo, labelTwo, valueTwo, extraTwo, containerThree, labelThree, valueThree,
          containerFour, labelFour, valueFour, containerFive, labelFive, valueFive, caption);
    }
    // id still holds the last constant assigned before the break, which is the one whose lookup
    // came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
