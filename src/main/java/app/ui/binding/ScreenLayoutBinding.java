/*
 * Turns one screen layout into a set of typed, final references, so callers can reach each child
 * view without their own id lookups or casts. inflate builds the view tree from
 * AppResources.LayoutIds.screenLayout, may add it to a parent, and passes the root to bind. bind
 * finds each child by id, wraps the header view in a TextRowBinding3, and passes everything to the
 * constructor, which only stores it. A binding therefore exists only when every lookup succeeded,
 * and after construction it holds no state besides these final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.plugin.slidelayout.SlideLayout;

/**
 * Implements ViewBinding, so code written against that interface can get the top-level view
 * through getRoot without knowing the concrete layout.
 */
public final class ScreenLayoutBinding implements ViewBinding {
  /**
   * The top view of the inflated layout and the view that getRoot returns. bind casts the view it
   * receives to RelativeLayout, so the layout's outermost element must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;
  /**
   * Holds a nested binding, not a View. The header's child views are reached through this object.
   * The header view it was built from is not stored in this class.
   */
  @NonNull
  public final TextRowBinding3 header;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final LinearLayout footerLayout;
  @NonNull
  public final Button primaryButton;
  @NonNull
  public final Button secondaryButton;
  /**
   * Typed as SlideLayout, a widget from a plugin package. The element with this id must be, or
   * extend, that class; otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final SlideLayout slideLayout;
  @NonNull
  public final Button cancelButton;
  @NonNull
  public final Button confirmButton;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final TextView amountText;
  @NonNull
  public final TextView feeText;
  @NonNull
  public final TextView dateText;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final TextView referenceText;
  @NonNull
  public final TextView senderText;
  @NonNull
  public final TextView receiverText;
  @NonNull
  public final TextView bankText;
  @NonNull
  public final TextView accountText;
  @NonNull
  public final TextView noteText;
  @NonNull
  public final TextView timeText;
  @NonNull
  public final TextView codeText;
  @NonNull
  public final TextView serialText;
  @NonNull
  public final TextView valueText;
  @NonNull
  public final TextView totalText;
  @NonNull
  public final TextView balanceText;
  /**
   * Like the other fields, this is assigned once in the constructor and never changes. Any later
   * visibility or content changes are made on the view itself, not by replacing the reference.
   */
  @NonNull
  public final FrameLayout overlayFrame;
  @NonNull
  public final Button actionButton;
  @NonNull
  public final LinearLayout detailsLayout;
  @NonNull
  public final LinearLayout summaryLayout;
  @NonNull
  public final Button closeButton;
  @NonNull
  public final TextView labelOneText;
  @NonNull
  public final TextView labelTwoText;
  @NonNull
  public final TextView labelThreeText;
  @NonNull
  public final TextView labelFourText;
  @NonNull
  public final LinearLayout progressContainer;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final LinearLayout loadingLayout;
  @NonNull
  public final ImageView iconImage;
  @NonNull
  public final TextView messageText;
  @NonNull
  public final TextView hintText;
  @NonNull
  public final LinearLayout rowOneLayout;
  @NonNull
  public final LinearLayout rowTwoLayout;
  @NonNull
  public final LinearLayout rowThreeLayout;
  @NonNull
  public final LinearLayout rowFourLayout;
  /**
   * Typed as TableLayout, so callers can add TableRow children to it without a cast.
   */
  @NonNull
  public final TableLayout tableOne;
  @NonNull
  public final TextView captionText;
  @NonNull
  public final FrameLayout frameTwo;
  @NonNull
  public final LinearLayout blockLayout;
  @NonNull
  public final TableLayout tableTwo;
  @NonNull
  public final TextView footnoteText;
  @NonNull
  public final TextView remarkText;
  @NonNull
  public final FrameLayout frameThree;
  @NonNull
  public final TextView extraText;
  @NonNull
  public final LinearLayout extraLayout;
  /**
   * The five divider fields are typed as plain View. Their lookups therefore accept an element of
   * any widget class, and callers get only the base View methods without a cast.
   */
  @NonNull
  public final View dividerOne;
  @NonNull
  public final View dividerTwo;
  @NonNull
  public final View dividerThree;
  @NonNull
  public final View dividerFour;
  @NonNull
  public final LinearLayout bottomLayout;
  @NonNull
  public final View dividerFive;
  @NonNull
  public final LinearLayout lastLayout;
  public ScreenLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextRowBinding3 header,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout footerLayout,
      @NonNull Button primaryButton, @NonNull Button secondaryButton,
      @NonNull SlideLayout slideLayout, @NonNull Button cancelButton, @NonNull Button confirmButton,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView amountText,
      @NonNull TextView feeText, @NonNull TextView dateText, @NonNull TextView statusText,
      @NonNull TextView referenceText, @NonNull TextView senderText, @NonNull TextView receiverText,
      @NonNull TextView bankText, @NonNull TextView accountText, @NonNull TextView noteText,
      @NonNull TextView timeText, @NonNull TextView codeText, @NonNull TextView serialText,
      @NonNull TextView valueText, @NonNull TextView totalText, @NonNull TextView balanceText,
      @NonNull FrameLayout overlayFrame, @NonNull Button actionButton,
      @NonNull LinearLayout detailsLayout, @NonNull LinearLayout summaryLayout,
      @NonNull Button closeButton, @NonNull TextView labelOneText, @NonNull TextView labelTwoText,
      @NonNull TextView labelThreeText, @NonNull TextView labelFourText,
      @NonNull LinearLayout progressContainer, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout loadingLayout, @NonNull ImageView iconImage,
      @NonNull TextView messageText, @NonNull TextView hintText,
      @NonNull LinearLayout rowOneLayout, @NonNull LinearLayout rowTwoLayout,
      @NonNull LinearLayout rowThreeLayout, @NonNull LinearLayout rowFourLayout,
      @NonNull TableLayout tableOne, @NonNull TextView captionText, @NonNull FrameLayout frameTwo,
      @NonNull LinearLayout blockLayout, @NonNull TableLayout tableTwo,
      @NonNull TextView footnoteText, @NonNull TextView remarkText,
      @NonNull FrameLayout frameThree, @NonNull TextView extraText,
      @NonNull LinearLayout extraLayout, @NonNull View dividerOne, @NonNull View dividerTwo,
      @NonNull View dividerThree, @NonNull View dividerFour, @NonNull LinearLayout bottomLayout,
      @NonNull View dividerFive, @NonNull LinearLayout lastLayout) {
    this.rootView = rootView;
    this.header = header;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.slideLayout = slideLayout;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.amountText = amountText;
    this.feeText = feeText;
    this.dateText = dateText;
    this.statusText = statusText;
    this.referenceText = referenceText;
    this.senderText = senderText;
    this.receiverText = receiverText;
    this.bankText = bankText;
    this.accountText = accountText;
    this.noteText = noteText;
    this.timeText = timeText;
    this.codeText = codeText;
    this.serialText = serialText;
    this.valueText = valueText;
    this.totalText = totalText;
    this.balanceText = balanceText;
    this.overlayFrame = overlayFrame;
    this.actionButton = actionButton;
    this.detailsLayout = detailsLayout;
    this.summaryLayout = summaryLayout;
    this.closeButton = closeButton;
    this.labelOneText = labelOneText;
    this.labelTwoText = labelTwoText;
    this.labelThreeText = labelThreeText;
    this.labelFourText = labelFourText;
    this.progressContainer = progressContainer;
    this.progressBar = progressBar;
    this.loadingLayout = loadingLayout;
    this.iconImage = iconImage;
    this.messageText = messageText;
    this.hintText = hintText;
    this.rowOneLayout = rowOneLayout;
    this.rowTwoLayout = rowTwoLayout;
    this.rowThreeLayout = rowThreeLayout;
    this.rowFourLayout = rowFourLayout;
    this.tableOne = tableOne;
    this.captionText = captionText;
    this.frameTwo = frameTwo;
    this.blockLayout = blockLayout;
    this.tableTwo = tableTwo;
    this.footnoteText = footnoteText;
    this.remarkText = remarkText;
    this.frameThree = frameThree;
    this.extraText = extraText;
    this.extraLayout = extraLayout;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
    this.bottomLayout = bottomLayout;
    this.dividerFive = dividerFive;
    this.lastLayout = lastLayout;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to RelativeLayout. The result is the same
   * object the binding was built around, so callers can use RelativeLayout methods on it directly.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The convenience form for building a view that is not yet placed in any hierarchy, for example
   * one later passed to setContentView.
   */
  @NonNull
  public static ScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent supplies LayoutParams at inflation. false means the caller
    // attaches the returned root later.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one call. The return is a binding whose getRoot is the new
   * layout root, whichever parent is given.
   */
  @NonNull
  public static ScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call always passes false for attachment. With false, LayoutInflater returns the layout's
    // own root rather than the parent, and bind needs that root. A non-null parent still provides
    // the layout parameters the root is created with.
    View root = inflater.inflate(AppResources.LayoutIds.screenLayout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it. When
    // it is false, parent may be null.
    if (attachToParent) {
      // Attachment happens here, after inflation and before bind. Because the child lookups search
      // below the root, attaching first does not change which views bind finds.
      parent.addView(root);
    }
    // Any exception from bind, such as a missing child, reaches the caller after attachment has
    // already happened when attachToParent was true.
    return bind(root);
  }

  /**
   * Usable on any view tree built from this layout, whether it was inflated here or elsewhere.
   * Each lookup searches below rootView for one id. The results are assigned to local variables of
   * the field's type, so an element whose class does not match fails with a ClassCastException at
   * that assignment. Lookups run in the same order as the constructor parameters, and a failure
   * stops the remaining ones.
   */
  @NonNull
  public static ScreenLayoutBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing ends in the exception below.
    int id;
    // Labelled block: every break missingId jumps to the statement after the block and skips the
    // constructor call. Only the return inside the block leaves the method normally.
    missingId: {
      // id is set before each lookup, not after, so when a lookup returns null, id still holds the
      // id that was not found. The code after the block relies on this.
      id = AppResources.ViewIds.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Only the header is bound as a nested binding: its view goes to TextRowBinding3.bind, and
      // that result is what the constructor receives. Any exception from that bind happens before
      // any other child is searched.
      TextRowBinding3 binding_header = TextRowBinding3.bind(header);

      // From here on, each step follows one pattern: set id, look it up, and break on null. A new
      // child needs all three lines in that pattern, plus a matching constructor argument in the
      // same position.
      id = AppResources.ViewIds.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The generic return of findChildViewById takes its type from the declared variable, so the
      // check against SlideLayout happens at this assignment.
      id = AppResources.ViewIds.slideLayout;
      SlideLayout slideLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.feeText;
      TextView feeText = ViewBindings.findChildViewById(rootView, id);
      if (feeText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.referenceText;
      TextView referenceText = ViewBindings.findChildViewById(rootView, id);
      if (referenceText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.senderText;
      TextView senderText = ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.receiverText;
      TextView receiverText = ViewBindings.findChildViewById(rootView, id);
      if (receiverText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bankText;
      TextView bankText = ViewBindings.findChildViewById(rootView, id);
      if (bankText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.accountText;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.codeText;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.serialText;
      TextView serialText = ViewBindings.findChildViewById(rootView, id);
      if (serialText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.balanceText;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      // overlayFrame is only required to exist here. Nothing in this class reads or changes its
      // visibility or children.
      id = AppResources.ViewIds.overlayFrame;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = AppResources.ViewIds.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailsLayout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.summaryLayout;
      LinearLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.labelOneText;
      TextView labelOneText = ViewBindings.findChildViewById(rootView, id);
      if (labelOneText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.labelTwoText;
      TextView labelTwoText = ViewBindings.findChildViewById(rootView, id);
      if (labelTwoText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.labelThreeText;
      TextView labelThreeText = ViewBindings.findChildViewById(rootView, id);
      if (labelThreeText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.labelFourText;
      TextView labelFourText = ViewBindings.findChildViewById(rootView, id);
      if (labelFourText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.progressContainer;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // The ProgressBar and the layouts around it are looked up like any other child. Nothing here
      // starts, stops or shows the progress indicator.
      id = AppResources.ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rowOneLayout;
      LinearLayout rowOneLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowOneLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rowTwoLayout;
      LinearLayout rowTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowTwoLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rowThreeLayout;
      LinearLayout rowThreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowThreeLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rowFourLayout;
      LinearLayout rowFourLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowFourLayout == null) {
        break missingId;
      }

      // A TableLayout match only needs the element's class to be TableLayout or a subclass of it.
      // The check does not look at the rows inside.
      id = AppResources.ViewIds.tableOne;
      TableLayout tableOne = ViewBindings.findChildViewById(rootView, id);
      if (tableOne == null) {
        break missingId;
      }

      id = AppResources.ViewIds.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.frameTwo;
      FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
      if (frameTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.blockLayout;
      LinearLayout blockLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tableTwo;
      TableLayout tableTwo = ViewBindings.findChildViewById(rootView, id);
      if (tableTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.footnoteText;
      TextView footnoteText = ViewBindings.findChildViewById(rootView, id);
      if (footnoteText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.remarkText;
      TextView remarkText = ViewBindings.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.frameThree;
      FrameLayout frameThree = ViewBindings.findChildViewById(rootView, id);
      if (frameThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.extraText;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.extraLayout;
      LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      // Because dividerOne is declared as View, this step can fail only when the id is absent,
      // never because of the element's class.
      id = AppResources.ViewIds.dividerOne;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dividerTwo;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dividerThree;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dividerFour;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dividerFive;
      View dividerFive = ViewBindings.findChildViewById(rootView, id);
      if (dividerFive == null) {
        break missingId;
      }

      // The last required lookup. If it succeeds, every local variable passed to the constructor
      // is non-null.
      id = AppResources.ViewIds.lastLayout;
      LinearLayout lastLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastLayout == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only at this point, after all children were found. A
      // root of another class therefore fails here with a ClassCastException, not with the
      // missing-view exception.
      return new ScreenLayoutBinding((RelativeLayout) rootView, binding_header, contentLayout,
          footerLayout, primaryButton, secondaryButton, slideLayout, cancelButton, confirmButton,
          titleText, subtitleText, amountText, feeText, dateText, statusText, referenceText,
          senderText, receiverText, bankText, accountText, noteText, timeText, codeText, serialText,
          valueText, totalText, balanceText, overlayFrame, actionButton, detailsLayout,
          summaryLayout, closeButton, labelOneText, labelTwoText, labelThreeText, labelFourText,
          progressContainer, progressBar, loadingLayout, iconImage, messageText, hintText,
          rowOneLayout, rowTwoLayout, rowThreeLayout, rowFourLayout, tableOne, captionText,
          frameTwo, blockLayout, tableTwo, footnoteText, remarkText, frameThree, extraText,
          extraLayout, dividerOne, dividerTwo, dividerThree, dividerFour, bottomLayout, dividerFive,
          lastLayout);
    }
    // Reached only through a break, with id holding the first id that was not found.
    // getResourceName turns it into the resource's full name in package:type/entry form, so the
    // message names the element and not only a number. For example, if footerLayout is absent, the
    // earlier checks for header and contentLayout have passed, id holds
    // AppResources.ViewIds.footerLayout, and that resource's name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the missing element's name, so a layout file that lacks one
    // required child fails at bind time rather than later when a field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
