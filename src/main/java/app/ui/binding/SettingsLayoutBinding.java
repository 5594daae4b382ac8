/*
 * Binds the settings_layout view tree to one object exposing its RelativeLayout root and 53 typed
 * children: labels, switches, value and footer texts, three inner LinearLayouts and one Button.
 * Either inflate variant inflates the layout and passes the root to bind. bind looks up each child
 * by id in a fixed order and calls the positional constructor only after all are found. The first
 * absent id ends the search and is named in the exception message. Field order, constructor
 * parameter order and lookup order mostly agree, but footerLayout sits at a different position
 * among the fields, so the constructor call and its signature must be kept aligned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources.LayoutIds;
import vn.lansaria.tse.client.AppResources.ViewIds;

public final class SettingsLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it receives, so the layout's root must
   * be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * First child looked up in bind, so when it is absent every other check is skipped and its id is
   * the one reported.
   */
  @NonNull
  public final LinearLayout containerLayout;

  /**
   * Nine label TextViews, primary through nonary, are looked up in this order right after
   * containerLayout; all nine share a type, so swapping two of them in the constructor call still
   * compiles.
   */
  @NonNull
  public final TextView labelPrimary;

  @NonNull
  public final TextView labelSecondary;

  @NonNull
  public final TextView labelTertiary;

  @NonNull
  public final TextView labelQuaternary;

  @NonNull
  public final TextView labelQuinary;

  @NonNull
  public final TextView labelSenary;

  @NonNull
  public final TextView labelSeptenary;

  @NonNull
  public final TextView labelOctary;

  @NonNull
  public final TextView labelNonary;

  /**
   * SwitchCompat comes from AppCompat, so the layout must declare that class for these ids; a
   * plain Switch with the same id fails the assignment with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final SwitchCompat switchOne;

  @NonNull
  public final SwitchCompat switchTwo;

  @NonNull
  public final SwitchCompat switchThree;

  @NonNull
  public final SwitchCompat switchFour;

  @NonNull
  public final SwitchCompat switchFive;

  @NonNull
  public final SwitchCompat switchSix;

  /**
   * Second of three inner LinearLayouts, looked up after switchSix and before the value texts.
   */
  @NonNull
  public final LinearLayout groupLayout;

  /**
   * valueOne through valueTwelve are read in sequence before actionButton; like the labels they
   * are all TextViews, so only argument position ties each one to its field.
   */
  @NonNull
  public final TextView valueOne;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final TextView valueThree;

  @NonNull
  public final TextView valueFour;

  @NonNull
  public final TextView valueFive;

  @NonNull
  public final TextView valueSix;

  @NonNull
  public final TextView valueSeven;

  @NonNull
  public final TextView valueEight;

  @NonNull
  public final TextView valueNine;

  @NonNull
  public final TextView valueTen;

  @NonNull
  public final TextView valueEleven;

  @NonNull
  public final TextView valueTwelve;

  /**
   * The only Button here, checked between valueTwelve and valueThirteen.
   */
  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView valueThirteen;

  @NonNull
  public final TextView valueFourteen;

  @NonNull
  public final TextView valueFifteen;

  @NonNull
  public final TextView valueSixteen;

  @NonNull
  public final TextView valueSeventeen;

  /**
   * The seventh switch is declared apart from the other six, between valueSeventeen and
   * valueEighteen, and bind reads it at that same point.
   */
  @NonNull
  public final SwitchCompat switchSeven;

  @NonNull
  public final TextView valueEighteen;

  @NonNull
  public final TextView valueNineteen;

  /**
   * Declared ahead of valueTwenty, though the constructor and bind both handle it after
   * valueTwentySeven.
   */
  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView valueTwenty;

  @NonNull
  public final TextView valueTwentyOne;

  @NonNull
  public final TextView valueTwentyTwo;

  @NonNull
  public final TextView valueTwentyThree;

  @NonNull
  public final TextView valueTwentyFour;

  @NonNull
  public final TextView valueTwentyFive;

  @NonNull
  public final TextView valueTwentySix;

  @NonNull
  public final TextView valueTwentySeven;

  /**
   * The six footer texts are the last lookups, so footer_six is reported only when every other
   * child exists.
   */
  @NonNull
  public final TextView footerOne;

  @NonNull
  public final TextView footerTwo;

  @NonNull
  public final TextView footerThree;

  @NonNull
  public final TextView footerFour;

  @NonNull
  public final TextView footerFive;

  @NonNull
  public final TextView footerSix;

  public SettingsLayoutBinding(@NonNull RelativeLayout rootLayout,
      @NonNull LinearLayout containerLayout, @NonNull TextView labelPrimary,
      @NonNull TextView labelSecondary, @NonNull TextView labelTertiary,
      @NonNull TextView labelQuaternary, @NonNull TextView labelQuinary,
      @NonNull TextView labelSenary, @NonNull TextView labelSeptenary,
      @NonNull TextView labelOctary, @NonNull TextView labelNonary,
      @NonNull SwitchCompat switchOne, @NonNull SwitchCompat switchTwo,
      @NonNull SwitchCompat switchThree, @NonNull SwitchCompat switchFour,
      @NonNull SwitchCompat switchFive, @NonNull SwitchCompat switchSix,
      @NonNull LinearLayout groupLayout, @NonNull TextView valueOne, @NonNull TextView valueTwo,
      @NonNull TextView valueThree, @NonNull TextView valueFour, @NonNull TextView valueFive,
      @NonNull TextView valueSix, @NonNull TextView valueSeven, @NonNull TextView valueEight,
      @NonNull TextView valueNine, @NonNull TextView valueTen, @NonNull TextView valueEleven,
      @NonNull TextView valueTwelve, @NonNull Button actionButton,
      @NonNull TextView valueThirteen, @NonNull TextView valueFourteen,
      @NonNull TextView valueFifteen, @NonNull TextView valueSixteen,
      @NonNull TextView valueSeventeen, @NonNull SwitchCompat switchSeven,
      @NonNull TextView valueEighteen, @NonNull TextView valueNineteen,
      @NonNull TextView valueTwenty,
      @NonNull TextView valueTwentyOne, @NonNull TextView valueTwentyTwo,
      @NonNull TextView valueTwentyThree, @NonNull TextView valueTwentyFour,
      @NonNull TextView valueTwentyFive, @NonNull TextView valueTwentySix,
      @NonNull TextView valueTwentySeven, @NonNull LinearLayout footerLayout,
      @NonNull TextView footerOne,
      @NonNull TextView footerTwo, @NonNull TextView footerThree, @NonNull TextView footerFour,
      @NonNull TextView footerFive, @NonNull TextView footerSix) {
    // Fields are final and set once here, so a binding never points at a different view later;
    // rebinding means creating a new instance through bind.
    this.rootLayout = rootLayout;
    this.containerLayout = containerLayout;
    this.labelPrimary = labelPrimary;
    this.labelSecondary = labelSecondary;
    this.labelTertiary = labelTertiary;
    this.labelQuaternary = labelQuaternary;
    this.labelQuinary = labelQuinary;
    this.labelSenary = labelSenary;
    this.labelSeptenary = labelSeptenary;
    this.labelOctary = labelOctary;
    this.labelNonary = labelNonary;
    this.switchOne = switchOne;
    this.switchTwo = switchTwo;
    this.switchThree = switchThree;
    this.switchFour = switchFour;
    this.switchFive = switchFive;
    this.switchSix = switchSix;
    this.groupLayout = groupLayout;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
    this.valueFour = valueFour;
    this.valueFive = valueFive;
    this.valueSix = valueSix;
    this.valueSeven = valueSeven;
    this.valueEight = valueEight;
    this.valueNine = valueNine;
    this.valueTen = valueTen;
    this.valueEleven = valueEleven;
    this.valueTwelve = valueTwelve;
    this.actionButton = actionButton;
    this.valueThirteen = valueThirteen;
    this.valueFourteen = valueFourteen;
    this.valueFifteen = valueFifteen;
    this.valueSixteen = valueSixteen;
    this.valueSeventeen = valueSeventeen;
    this.switchSeven = switchSeven;
    this.valueEighteen = valueEighteen;
    this.valueNineteen = valueNineteen;
    // Assignment is by name, so footerLayout can be set in field order even though its parameter
    // comes after valueTwentySeven.
    this.footerLayout = footerLayout;
    this.valueTwenty = valueTwenty;
    this.valueTwentyOne = valueTwentyOne;
    this.valueTwentyTwo = valueTwentyTwo;
    this.valueTwentyThree = valueTwentyThree;
    this.valueTwentyFour = valueTwentyFour;
    this.valueTwentyFive = valueTwentyFive;
    this.valueTwentySix = valueTwentySix;
    this.valueTwentySeven = valueTwentySeven;
    this.footerOne = footerOne;
    this.footerTwo = footerTwo;
    this.footerThree = footerThree;
    this.footerFour = footerFour;
    this.footerFive = footerFive;
    this.footerSix = footerSix;
  }

  /**
   * Typed as RelativeLayout, narrowing the View return type of ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here because attach is false; addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns bind's result, so an incomplete layout throws from inflate too, possibly after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree, inflated here or elsewhere, as long as each id resolves under rootView
   * to a view of the declared class.
   */
  @NonNull
  public static SettingsLayoutBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing leaves the block with its id set.
    int id;
    // The labeled block is left by break on the first null lookup, skipping the return and
    // reaching the throw with id set to the failed lookup. For example, if label_senary and
    // value_five are both absent, the run stops at label_senary after six successful lookups and
    // value_five is never checked.
    missingId: {
      id = ViewIds.container_layout;
      // findChildViewById returns a generic type, so a view found with the right id but the wrong
      // class throws ClassCastException at this assignment instead of breaking out.
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // Labels are read primary to nonary, so when several labels are missing the earliest one in
      // that sequence is reported.
      id = ViewIds.label_primary;
      TextView labelPrimary = ViewBindings.findChildViewById(rootView, id);
      if (labelPrimary == null) {
        break missingId;
      }

      id = ViewIds.label_secondary;
      TextView labelSecondary = ViewBindings.findChildViewById(rootView, id);
      if (labelSecondary == null) {
        break missingId;
      }

      id = ViewIds.label_tertiary;
      TextView labelTertiary = ViewBindings.findChildViewById(rootView, id);
      if (labelTertiary == null) {
        break missingId;
      }

      id = ViewIds.label_quaternary;
      TextView labelQuaternary = ViewBindings.findChildViewById(rootView, id);
      if (labelQuaternary == null) {
        break missingId;
      }

      id = ViewIds.label_quinary;
      TextView labelQuinary = ViewBindings.findChildViewById(rootView, id);
      if (labelQuinary == null) {
        break missingId;
      }

      id = ViewIds.label_senary;
      TextView labelSenary = ViewBindings.findChildViewById(rootView, id);
      if (labelSenary == null) {
        break missingId;
      }

      id = ViewIds.label_septenary;
      TextView labelSeptenary = ViewBindings.findChildViewById(rootView, id);
      if (labelSeptenary == null) {
        break missingId;
      }

      id = ViewIds.label_octary;
      TextView labelOctary = ViewBindings.findChildViewById(rootView, id);
      if (labelOctary == null) {
        break missingId;
      }

      id = ViewIds.label_nonary;
      TextView labelNonary = ViewBindings.findChildViewById(rootView, id);
      if (labelNonary == null) {
        break missingId;
      }

      // Switches one to six are read next, in numeric order, and each must be a SwitchCompat.
      id = ViewIds.switch_one;
      SwitchCompat switchOne = ViewBindings.findChildViewById(rootView, id);
      if (switchOne == null) {
        break missingId;
      }

      id = ViewIds.switch_two;
      SwitchCompat switchTwo = ViewBindings.findChildViewById(rootView, id);
      if (switchTwo == null) {
        break missingId;
      }

      id = ViewIds.switch_three;
      SwitchCompat switchThree = ViewBindings.findChildViewById(rootView, id);
      if (switchThree == null) {
        break missingId;
      }

      id = ViewIds.switch_four;
      SwitchCompat switchFour = ViewBindings.findChildViewById(rootView, id);
      if (switchFour == null) {
        break missingId;
      }

      id = ViewIds.switch_five;
      SwitchCompat switchFive = ViewBindings.findChildViewById(rootView, id);
      if (switchFive == null) {
        break missingId;
      }

      id = ViewIds.switch_six;
      SwitchCompat switchSix = ViewBindings.findChildViewById(rootView, id);
      if (switchSix == null) {
        break missingId;
      }

      id = ViewIds.group_layout;
      LinearLayout groupLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupLayout == null) {
        break missingId;
      }

      // valueOne starts a run of twelve TextView lookups; a missing value_three after value_one
      // and value_two are found reports value_three and stops there.
      id = ViewIds.value_one;
      TextView valueOne = ViewBindings.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = ViewIds.value_two;
      TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      id = ViewIds.value_three;
      TextView valueThree = ViewBindings.findChildViewById(rootView, id);
      if (valueThree == null) {
        break missingId;
      }

      id = ViewIds.value_four;
      TextView valueFour = ViewBindings.findChildViewById(rootView, id);
      if (valueFour == null) {
        break missingId;
      }

      id = ViewIds.value_five;
      TextView valueFive = ViewBindings.findChildViewById(rootView, id);
      if (valueFive == null) {
        break missingId;
      }

      id = ViewIds.value_six;
      TextView valueSix = ViewBindings.findChildViewById(rootView, id);
      if (valueSix == null) {
        break missingId;
      }

      id = ViewIds.value_seven;
      TextView valueSeven = ViewBindings.findChildViewById(rootView, id);
      if (valueSeven == null) {
        break missingId;
      }

      id = ViewIds.value_eight;
      TextView valueEight = ViewBindings.findChildViewById(rootView, id);
      if (valueEight == null) {
        break missingId;
      }

      id = ViewIds.value_nine;
      TextView valueNine = ViewBindings.findChildViewById(rootView, id);
      if (valueNine == null) {
        break missingId;
      }

      id = ViewIds.value_ten;
      TextView valueTen = ViewBindings.findChildViewById(rootView, id);
      if (valueTen == null) {
        break missingId;
      }

      id = ViewIds.value_eleven;
      TextView valueEleven = ViewBindings.findChildViewById(rootView, id);
      if (valueEleven == null) {
        break missingId;
      }

      id = ViewIds.value_twelve;
      TextView valueTwelve = ViewBindings.findChildViewById(rootView, id);
      if (valueTwelve == null) {
        break missingId;
      }

      // A view of another class under action_button fails the assignment rather than the null
      // check.
      id = ViewIds.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.value_thirteen;
      TextView valueThirteen = ViewBindings.findChildViewById(rootView, id);
      if (valueThirteen == null) {
        break missingId;
      }

      id = ViewIds.value_fourteen;
      TextView valueFourteen = ViewBindings.findChildViewById(rootView, id);
      if (valueFourteen == null) {
        break missingId;
      }

      id = ViewIds.value_fifteen;
      TextView valueFifteen = ViewBindings.findChildViewById(rootView, id);
      if (valueFifteen == null) {
        break missingId;
      }

      id = ViewIds.value_sixteen;
      TextView valueSixteen = ViewBindings.findChildViewById(rootView, id);
      if (valueSixteen == null) {
        break missingId;
      }

      id = ViewIds.value_seventeen;
      TextView valueSeventeen = ViewBindings.findChildViewById(rootView, id);
      if (valueSeventeen == null) {
        break missingId;
      }

      // switch_seven is checked between value_seventeen and value_eighteen, matching its
      // constructor position.
      id = ViewIds.switch_seven;
      SwitchCompat switchSeven = ViewBindings.findChildViewById(rootView, id);
      if (switchSeven == null) {
        break missingId;
      }

      id = ViewIds.value_eighteen;
      TextView valueEighteen = ViewBindings.findChildViewById(rootView, id);
      if (valueEighteen == null) {
        break missingId;
      }

      id = ViewIds.value_nineteen;
      TextView valueNineteen = ViewBindings.findChildViewById(rootView, id);
      if (valueNineteen == null) {
        break missingId;
      }

      // value_twenty through value_twenty_seven follow in numeric order, the eight value lookups
      // before footerLayout.
      id = ViewIds.value_twenty;
      TextView valueTwenty = ViewBindings.findChildViewById(rootView, id);
      if (valueTwenty == null) {
        break missingId;
      }

      id = ViewIds.value_twenty_one;
      TextView valueTwentyOne = ViewBindings.findChildViewById(rootView, id);
      if (valueTwentyOne == null) {
        break missingId;
      }

      id = ViewIds.value_twenty_two;
      TextView valueTwentyTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueTwentyTwo == null) {
        break missingId;
      }

      id = ViewIds.value_twenty_three;
      TextView valueTwentyThree = ViewBindings.findChildViewById(rootView, id);
      if (valueTwentyThree == null) {
        break missingId;
      }

      id = ViewIds.value_twenty_four;
      TextView valueTwentyFour = ViewBindings.findChildViewById(rootView, id);
      if (valueTwentyFour == null) {
        break missingId;
      }

      id = ViewIds.value_twenty_five;
      TextView valueTwentyFive = ViewBindings.findChildViewById(rootView, id);
      if (valueTwentyFive == null) {
        break missingId;
      }

      id = ViewIds.value_twenty_six;
      TextView valueTwentySix = ViewBindings.findChildViewById(rootView, id);
      if (valueTwentySix == null) {
        break missingId;
      }

      id = ViewIds.value_twenty_seven;
      TextView valueTwentySeven = ViewBindings.findChildViewById(rootView, id);
      if (valueTwentySeven == null) {
        break missingId;
      }

      // Checked here, next to where the constructor call consumes it; moving this lookup earlier
      // would only change which id is reported when several are missing.
      id = ViewIds.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.footer_one;
      TextView footerOne = ViewBindings.findChildViewById(rootView, id);
      if (footerOne == null) {
        break missingId;
      }

      id = ViewIds.footer_two;
      TextView footerTwo = ViewBindings.findChildViewById(rootView, id);
      if (footerTwo == null) {
        break missingId;
      }

      id = ViewIds.footer_three;
      TextView footerThree = ViewBindings.findChildViewById(rootView, id);
      if (footerThree == null) {
        break missingId;
      }

      id = ViewIds.footer_four;
      TextView footerFour = ViewBindings.findChildViewById(rootView, id);
      if (footerFour == null) {
        break missingId;
      }

      id = ViewIds.footer_five;
      TextView footerFive = ViewBindings.findChildViewById(rootView, id);
      if (footerFive == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 53 children were found.
      id = ViewIds.footer_six;
      TextView footerSix = ViewBindings.findChildViewById(rootView, id);
      if (footerSix == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not field declaration order, which is
      // why footerLayout comes after valueTwentySeven; the cast assumes a RelativeLayout root.
      return new SettingsLayoutBinding((RelativeLayout) rootView, containerLayout, labelPrimary,
          labelSecondary, labelTertiary, labelQuaternary, labelQuinary, labelSenary, labelSeptenary,
          labelOctary, labelNonary, switchOne, switchTwo, switchThree, switchFour, switchFive,
          switchSix, groupLayout, valueOne, valueTwo, valueThree, valueFour, valueFive, valueSix,
          valueSeven, valueEight, valueNine, valueTen, valueEleven, valueTwelve, actionButton,
          valueThirteen, valueFourteen, valueFifteen, valueSixteen, valueSeventeen, switchSeven,
          valueEighteen, valueNineteen, valueTwenty, valueTwentyOne, valueTwentyTwo,
          valueTwentyThree, valueTwentyFour, valueTwentyFive, valueTwentySix, valueTwentySeven,
          footerLayout, footerOne, footerTwo, footerThree, footerFour, footerFive, footerSix);
    }
    // Reached only through a break, with id naming the first missing child; getResourceName gives
    // the package:type/entry form that ends the message, and throwing here means no binding object
    // is created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
