/*
 * Binds the settings layout: an icon, two LinearLayouts, two SwitchCompat toggles and seven
 * TextViews under a RelativeLayout root. Both inflate methods inflate the layout and pass its root
 * to bind. bind looks up the twelve children in declaration order and builds the binding only when
 * all are found. bind works on any root holding these ids, so it can wrap a tree inflated
 * elsewhere. The first absent child is reported by resource name in a thrown exception, and the
 * finished binding never reassigns its final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final LinearLayout settingsHeader;

  /**
   * Typed as AppCompat's SwitchCompat; a view of another class under this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final SwitchCompat primarySwitch;

  @NonNull
  public final TextView settingsTitle;

  @NonNull
  public final TextView optionLabel;

  @NonNull
  public final TextView optionValue;

  @NonNull
  public final TextView optionSummary;

  @NonNull
  public final TextView optionHint;

  @NonNull
  public final TextView optionNote;

  @NonNull
  public final LinearLayout settingsFooter;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final SwitchCompat secondarySwitch;

  /**
   * Assigns the twelve views and the root without validation; the NonNull marks are only hints, so
   * direct callers carry that duty.
   */
  public SettingsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView settingsIcon,
      @NonNull LinearLayout settingsHeader, @NonNull SwitchCompat primarySwitch,
      @NonNull TextView settingsTitle, @NonNull TextView optionLabel, @NonNull TextView optionValue,
      @NonNull TextView optionSummary, @NonNull TextView optionHint, @NonNull TextView optionNote,
      @NonNull LinearLayout settingsFooter, @NonNull TextView footerText,
      @NonNull SwitchCompat secondarySwitch) {
    this.rootView = rootView;
    this.settingsIcon = settingsIcon;
    this.settingsHeader = settingsHeader;
    this.primarySwitch = primarySwitch;
    this.settingsTitle = settingsTitle;
    this.optionLabel = optionLabel;
    this.optionValue = optionValue;
    this.optionSummary = optionSummary;
    this.optionHint = optionHint;
    this.optionNote = optionNote;
    this.settingsFooter = settingsFooter;
    this.footerText = footerText;
    this.secondarySwitch = secondarySwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; inflation itself never attaches, so bind receives the
    // settings root and not the parent, and attaching is left to addView below.
    View root = inflater.inflate(AppResources.LayoutIds.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then holds the view that was not found.
    int id = AppResources.ViewIds.settingsIcon;
    // Example: if the icon, header, primary switch and title exist but optionLabel does not, the
    // break leaves id at the optionLabel id, the seven later lookups never run, and the message
    // names optionLabel.
    missingId: {
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.settingsHeader;
      // findChildViewById searches the whole tree under the root, so settingsHeader is found
      // wherever it sits, not only as a direct child.
      LinearLayout settingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingsHeader == null) {
        break missingId;
      }

      id = AppResources.ViewIds.primarySwitch;
      SwitchCompat primarySwitch = ViewBindings.findChildViewById(rootView, id);
      if (primarySwitch == null) {
        break missingId;
      }

      id = AppResources.ViewIds.settingsTitle;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.optionLabel;
      TextView optionLabel = ViewBindings.findChildViewById(rootView, id);
      if (optionLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.optionValue;
      TextView optionValue = ViewBindings.findChildViewById(rootView, id);
      if (optionValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.optionSummary;
      TextView optionSummary = ViewBindings.findChildViewById(rootView, id);
      if (optionSummary == null) {
        break missingId;
      }

      id = AppResources.ViewIds.optionHint;
      TextView optionHint = ViewBindings.findChildViewById(rootView, id);
      if (optionHint == null) {
        break missingId;
      }

      id = AppResources.ViewIds.optionNote;
      TextView optionNote = ViewBindings.findChildViewById(rootView, id);
      if (optionNote == null) {
        break missingId;
      }

      id = AppResources.ViewIds.settingsFooter;
      LinearLayout settingsFooter = ViewBindings.findChildViewById(rootView, id);
      if (settingsFooter == null) {
        break missingId;
      }

      id = AppResources.ViewIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.secondarySwitch;
      SwitchCompat secondarySwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondarySwitch == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout at the top of the layout and throws
      // ClassCastException otherwise, after all twelve lookups have passed.
      return new SettingsBinding((RelativeLayout) rootView, settingsIcon, settingsHeader,
          primarySwitch, settingsTitle, optionLabel, optionValue, optionSummary, optionHint,
          optionNote, settingsFooter, footerText, secondarySwitch);
    }

    // The local variable may share the label's name because Java keeps labels in their own
    // namespace; getResourceName gives the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
