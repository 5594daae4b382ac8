/*
 * Wraps a large screen layout in typed fields: a RelativeLayout root holding thirteen
 * FrameLayouts, twelve TextViews, one Button and six LinearLayouts. The inflate overloads build
 * the tree from AppResources.LayoutIds.relativeScreen and hand it to bind. bind runs thirty-two id
 * lookups in a fixed order and passes the results to the constructor in that same order. Nothing
 * is built until every lookup succeeds, and the first failure throws a NullPointerException naming
 * the missing id. The fields are final and set only by the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

public final class RelativeScreenBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button button1;

  /**
   * Frames are declared in string order: frame1, then frame10 to frame13, then frame2 to frame9.
   * This declaration order says nothing about lookup order.
   */
  @NonNull
  public final FrameLayout frame1;

  @NonNull
  public final FrameLayout frame10;

  @NonNull
  public final FrameLayout frame11;

  @NonNull
  public final FrameLayout frame12;

  @NonNull
  public final FrameLayout frame13;

  @NonNull
  public final FrameLayout frame2;

  @NonNull
  public final FrameLayout frame3;

  @NonNull
  public final FrameLayout frame4;

  @NonNull
  public final FrameLayout frame5;

  @NonNull
  public final FrameLayout frame6;

  @NonNull
  public final FrameLayout frame7;

  @NonNull
  public final FrameLayout frame8;

  @NonNull
  public final FrameLayout frame9;

  /**
   * The six LinearLayouts are found in two places in bind: linearLayout1 right after button1, and
   * linearLayout2 to linearLayout6 at the very end.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  /**
   * TextViews are declared in the same string order: text1, then text10 to text12, then text2 to
   * text9.
   */
  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text10;

  @NonNull
  public final TextView text11;

  @NonNull
  public final TextView text12;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView text7;

  @NonNull
  public final TextView text8;

  @NonNull
  public final TextView text9;

  /**
   * Parameters run in bind's lookup order: frame1 to frame7, text1 to text12, button1,
   * linearLayout1, frame8 to frame13, then linearLayout2 to linearLayout6. Many parameters share a
   * type, so a swap within a type still compiles, and direct callers must keep this order exactly.
   */
  public RelativeScreenBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frame1,
      @NonNull FrameLayout frame2, @NonNull FrameLayout frame3, @NonNull FrameLayout frame4,
      @NonNull FrameLayout frame5, @NonNull FrameLayout frame6, @NonNull FrameLayout frame7,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4, @NonNull TextView text5, @NonNull TextView text6,
      @NonNull TextView text7, @NonNull TextView text8, @NonNull TextView text9,
      @NonNull TextView text10, @NonNull TextView text11, @NonNull TextView text12,
      @NonNull Button button1, @NonNull LinearLayout linearLayout1, @NonNull FrameLayout frame8,
      @NonNull FrameLayout frame9, @NonNull FrameLayout frame10, @NonNull FrameLayout frame11,
      @NonNull FrameLayout frame12, @NonNull FrameLayout frame13,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout linearLayout6) {
    // Every argument is stored as given with no check here. bind calls this only after all
    // thirty-two lookups have returned non-null.
    this.rootView = rootView;
    this.frame1 = frame1;
    this.frame2 = frame2;
    this.frame3 = frame3;
    this.frame4 = frame4;
    this.frame5 = frame5;
    this.frame6 = frame6;
    this.frame7 = frame7;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.text9 = text9;
    this.text10 = text10;
    this.text11 = text11;
    this.text12 = text12;
    this.button1 = button1;
    this.linearLayout1 = linearLayout1;
    this.frame8 = frame8;
    this.frame9 = frame9;
    this.frame10 = frame10;
    this.frame11 = frame11;
    this.frame12 = frame12;
    this.frame13 = frame13;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
  }

  /**
   * Returns the root narrowed to RelativeLayout, so callers need no cast to use RelativeLayout
   * methods.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-based layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true, so the call returns the new view and
    // not parent, while parent still supplies layout params. The addView step that follows then
    // needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.relativeScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeScreenBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // id is reassigned before each of the thirty-two searches, so when a break jumps out it still
    // holds the failing child's id.
    missingId: {
      id = AppResources.ViewIds.relativeScreenFrame1;
      // Each typed local casts on assignment, so a view under this id that is not a FrameLayout
      // throws ClassCastException here rather than breaking out.
      FrameLayout frame1 = ViewBindings.findChildViewById(rootView, id);
      if (frame1 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenFrame2;
      FrameLayout frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenFrame3;
      FrameLayout frame3 = ViewBindings.findChildViewById(rootView, id);
      if (frame3 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenFrame4;
      FrameLayout frame4 = ViewBindings.findChildViewById(rootView, id);
      if (frame4 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenFrame5;
      FrameLayout frame5 = ViewBindings.findChildViewById(rootView, id);
      if (frame5 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenFrame6;
      FrameLayout frame6 = ViewBindings.findChildViewById(rootView, id);
      if (frame6 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenFrame7;
      FrameLayout frame7 = ViewBindings.findChildViewById(rootView, id);
      if (frame7 == null) {
        break missingId;
      }

      // Texts come after the first seven frames. If text1 is the first missing child, seven
      // lookups have succeeded and the eighth reports relativeScreenText1.
      id = AppResources.ViewIds.relativeScreenText1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenText2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenText3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenText4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenText5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenText6;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenText7;
      TextView text7 = ViewBindings.findChildViewById(rootView, id);
      if (text7 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenText8;
      TextView text8 = ViewBindings.findChildViewById(rootView, id);
      if (text8 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenText9;
      TextView text9 = ViewBindings.findChildViewById(rootView, id);
      if (text9 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenText10;
      TextView text10 = ViewBindings.findChildViewById(rootView, id);
      if (text10 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenText11;
      TextView text11 = ViewBindings.findChildViewById(rootView, id);
      if (text11 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenText12;
      TextView text12 = ViewBindings.findChildViewById(rootView, id);
      if (text12 == null) {
        break missingId;
      }

      // button1 is the twentieth lookup, after seven frames and twelve texts.
      id = AppResources.ViewIds.relativeScreenButton1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenLinearLayout1;
      // linearLayout1 is the twenty-first lookup, placed between button1 and frame8 instead of
      // with the other LinearLayouts.
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      // Frame lookups resume here. If frame8 is the first missing child, twenty-one lookups have
      // succeeded (seven frames, twelve texts, button1 and linearLayout1), and the twenty-second
      // throws with relativeScreenFrame8.
      id = AppResources.ViewIds.relativeScreenFrame8;
      FrameLayout frame8 = ViewBindings.findChildViewById(rootView, id);
      if (frame8 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenFrame9;
      FrameLayout frame9 = ViewBindings.findChildViewById(rootView, id);
      if (frame9 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenFrame10;
      FrameLayout frame10 = ViewBindings.findChildViewById(rootView, id);
      if (frame10 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenFrame11;
      FrameLayout frame11 = ViewBindings.findChildViewById(rootView, id);
      if (frame11 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenFrame12;
      FrameLayout frame12 = ViewBindings.findChildViewById(rootView, id);
      if (frame12 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenFrame13;
      FrameLayout frame13 = ViewBindings.findChildViewById(rootView, id);
      if (frame13 == null) {
        break missingId;
      }

      // The last five lookups are linearLayout2 to linearLayout6. Only a root where all thirty-two
      // ids resolve gets past linearLayout6.
      id = AppResources.ViewIds.relativeScreenLinearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenLinearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenLinearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenLinearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relativeScreenLinearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only now, so a root of another type that holds every child
      // throws ClassCastException, not the missing-view message.
      return new RelativeScreenBinding((RelativeLayout) rootView, frame1, frame2, frame3, frame4,
          frame5, frame6, frame7, text1, text2, text3, text4, text5, text6, text7, text8, text9,
          text10, text11, text12, button1, linearLayout1, frame8, frame9, frame10, frame11, frame12,
          frame13, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6);
    }
    // This is reached only by a break, so id is the first child in lookup order that was not
    // found. Later missing children are never reported; each run shows one id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
