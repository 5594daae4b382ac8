package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import h.n0_2;
import h.p0_2;
import v6.b_2;
import v6.c_2;
import vn.lansaria.tse.client.AppResources;

/**
 * Binds the screenDetail layout: the root plus twenty child views (eighteen labels, one button,
 * one switch). Every field is non-null once bind returns and is never reassigned.
 */
public final class ScreenDetailBinding implements b_2 {
  @n0_2
  public final RelativeLayout rootView;

  @n0_2
  public final TextView firstLabel;

  @n0_2
  public final TextView secondLabel;

  @n0_2
  public final TextView thirdLabel;

  @n0_2
  public final TextView fourthLabel;

  @n0_2
  public final TextView fifthLabel;

  @n0_2
  public final TextView sixthLabel;

  @n0_2
  public final TextView seventhLabel;

  @n0_2
  public final Button actionButton;

  @n0_2
  public final TextView eighthLabel;

  @n0_2
  public final TextView ninthLabel;

  @n0_2
  public final TextView tenthLabel;

  @n0_2
  public final TextView eleventhLabel;

  @n0_2
  public final TextView twelfthLabel;

  @n0_2
  public final TextView thirteenthLabel;

  @n0_2
  public final TextView fourteenthLabel;

  @n0_2
  public final SwitchCompat toggleSwitch;

  @n0_2
  public final TextView fifteenthLabel;

  @n0_2
  public final TextView sixteenthLabel;

  @n0_2
  public final TextView seventeenthLabel;

  @n0_2
  public final TextView eighteenthLabel;

  /**
   * Parameters are positional and mostly TextView, so a reordered argument still compiles but
   * swaps two labels. Keep this list and the call in bind in the same order.
   */
  public ScreenDetailBinding(@n0_2 RelativeLayout rootView, @n0_2 TextView firstLabel,
      @n0_2 TextView secondLabel, @n0_2 TextView thirdLabel, @n0_2 TextView fourthLabel,
      @n0_2 TextView fifthLabel, @n0_2 TextView sixthLabel, @n0_2 TextView seventhLabel,
      @n0_2 Button actionButton, @n0_2 TextView eighthLabel, @n0_2 TextView ninthLabel,
      @n0_2 TextView tenthLabel, @n0_2 TextView eleventhLabel, @n0_2 TextView twelfthLabel,
      @n0_2 TextView thirteenthLabel, @n0_2 TextView fourteenthLabel,
      @n0_2 SwitchCompat toggleSwitch, @n0_2 TextView fifteenthLabel,
      @n0_2 TextView sixteenthLabel, @n0_2 TextView seventeenthLabel,
      @n0_2 TextView eighteenthLabel) {
    this.rootView = rootView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.seventhLabel = seventhLabel;
    this.actionButton = actionButton;
    this.eighthLabel = eighthLabel;
    this.ninthLabel = ninthLabel;
    this.tenthLabel = tenthLabel;
    this.eleventhLabel = eleventhLabel;
    this.twelfthLabel = twelfthLabel;
    this.thirteenthLabel = thirteenthLabel;
    this.fourteenthLabel = fourteenthLabel;
    this.toggleSwitch = toggleSwitch;
    this.fifteenthLabel = fifteenthLabel;
    this.sixteenthLabel = sixteenthLabel;
    this.seventeenthLabel = seventeenthLabel;
    this.eighteenthLabel = eighteenthLabel;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no ViewGroup to build layout params from, so layout_*
   * attributes on the layout's root element are dropped.
   */
  @n0_2
  public static ScreenDetailBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ScreenDetailBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflate would otherwise return the parent, and bind needs
    // the layout's own root. Passing parent still lets the inflater create matching layout params.
    View root = inflater.inflate(AppResources.LayoutIds.screenDetail, parent, false);
    // If attachToParent is true and parent is null, this fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ScreenDetailBinding bind(@n0_2 View rootView) {
    // id is overwritten before every lookup. After a break it still holds the ID whose lookup
    // returned null, so the error below names that exact view.
    int id;
    // Any null lookup breaks out to the throw below. The return inside is reached only when all
    // twenty views are present.
    missingId: {
      // Lookups run in field order and stop at the first null, so only the first missing view in
      // this sequence is reported.
      id = AppResources.ViewIds.detailFirstLabel;
      TextView firstLabel = c_2.a(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailSecondLabel;
      TextView secondLabel = c_2.a(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailThirdLabel;
      TextView thirdLabel = c_2.a(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailFourthLabel;
      TextView fourthLabel = c_2.a(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailFifthLabel;
      TextView fifthLabel = c_2.a(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailSixthLabel;
      TextView sixthLabel = c_2.a(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailSeventhLabel;
      TextView seventhLabel = c_2.a(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailActionButton;
      Button actionButton = c_2.a(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailEighthLabel;
      TextView eighthLabel = c_2.a(rootView, id);
      if (eighthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailNinthLabel;
      TextView ninthLabel = c_2.a(rootView, id);
      if (ninthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailTenthLabel;
      TextView tenthLabel = c_2.a(rootView, id);
      if (tenthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailEleventhLabel;
      TextView eleventhLabel = c_2.a(rootView, id);
      if (eleventhLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailTwelfthLabel;
      TextView twelfthLabel = c_2.a(rootView, id);
      if (twelfthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailThirteenthLabel;
      TextView thirteenthLabel = c_2.a(rootView, id);
      if (thirteenthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailFourteenthLabel;
      TextView fourteenthLabel = c_2.a(rootView, id);
      if (fourteenthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailToggleSwitch;
      SwitchCompat toggleSwitch = c_2.a(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailFifteenthLabel;
      TextView fifteenthLabel = c_2.a(rootView, id);
      if (fifteenthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailSixteenthLabel;
      TextView sixteenthLabel = c_2.a(rootView, id);
      if (sixteenthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailSeventeenthLabel;
      TextView seventeenthLabel = c_2.a(rootView, id);
      if (seventeenthLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailEighteenthLabel;
      TextView eighteenthLabel = c_2.a(rootView, id);
      if (eighteenthLabel == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every lookup succeeded. A root of another type
      // passes all checks and then fails with ClassCastException instead of the missing-view
      // error.
      return new ScreenDetailBinding((RelativeLayout) rootView, firstLabel, secondLabel, thirdLabel,
          fourthLabel, fifthLabel, sixthLabel, seventhLabel, actionButton, eighthLabel, ninthLabel,
          tenthLabel, eleventhLabel, twelfthLabel, thirteenthLabel, fourteenthLabel, toggleSwitch,
          fifteenthLabel, sixteenthLabel, seventeenthLabel, eighteenthLabel);
    }
    // This line is reached only through a break. Java keeps labels and locals in separate
    // namespaces, so this variable does not clash with the block label.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers handling this failure must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
