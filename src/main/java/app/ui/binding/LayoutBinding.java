/*
 * Wraps one inflated view tree whose root must be a RelativeLayout, and holds typed references to
 * 83 of its descendants: 39 LinearLayouts, 40 TextViews and 4 Buttons. Callers either hand a
 * LayoutInflater to inflate, which builds the tree from AppResources.LayoutIds.layout and passes
 * its root to bind, or call bind directly on a tree they already have. bind looks up each
 * descendant by its AppResources.ViewIds id in a fixed order. It stops at the first one that is
 * absent by throwing through throwMissingId, and calls the constructor only when every lookup
 * succeeds. The finished object never changes, and getRoot exposes the root for the ViewBinding
 * contract.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vn.lansaria.tse.client.AppResources;

/**
 * Instances come from the public constructor or the static factories, and every field is final, so
 * a binding keeps the same view references for its whole life; a newly inflated tree needs a new
 * binding rather than an update to this one.
 */
public final class LayoutBinding implements ViewBinding {

    /**
     * The root of the tree is obtained by the cast in bind, not by an id lookup; getRoot hands out
     * this same reference, so a caller that attaches the root somewhere is attaching this field's
     * object.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * First of 25 LinearLayout fields named layoutB through layoutZ, each filled from the ViewIds
     * constant of the same name; there is no layoutA field, and layoutA0 further down is a
     * separate field.
     */
    @NonNull
    public final LinearLayout layoutB;

    @NonNull
    public final LinearLayout layoutC;

    @NonNull
    public final LinearLayout layoutD;

    @NonNull
    public final LinearLayout layoutE;

    @NonNull
    public final LinearLayout layoutF;

    @NonNull
    public final LinearLayout layoutG;

    @NonNull
    public final LinearLayout layoutH;

    @NonNull
    public final LinearLayout layoutI;

    @NonNull
    public final LinearLayout layoutJ;

    @NonNull
    public final LinearLayout layoutK;

    @NonNull
    public final LinearLayout layoutL;

    @NonNull
    public final LinearLayout layoutM;

    @NonNull
    public final LinearLayout layoutN;

    @NonNull
    public final LinearLayout layoutO;

    @NonNull
    public final LinearLayout layoutP;

    @NonNull
    public final LinearLayout layoutQ;

    @NonNull
    public final LinearLayout layoutR;

    @NonNull
    public final LinearLayout layoutS;

    @NonNull
    public final LinearLayout layoutT;

    @NonNull
    public final LinearLayout layoutU;

    @NonNull
    public final LinearLayout layoutV;

    @NonNull
    public final LinearLayout layoutW;

    @NonNull
    public final LinearLayout layoutX;

    @NonNull
    public final LinearLayout layoutY;

    @NonNull
    public final LinearLayout layoutZ;

    /**
     * First of 26 TextView fields labelA through labelZ; bind looks them up right after the 25
     * LinearLayouts above, so a missing label is reported only when every one of those layouts was
     * found.
     */
    @NonNull
    public final TextView labelA;

    @NonNull
    public final TextView labelB;

    @NonNull
    public final TextView labelC;

    @NonNull
    public final TextView labelD;

    @NonNull
    public final TextView labelE;

    @NonNull
    public final TextView labelF;

    @NonNull
    public final TextView labelG;

    @NonNull
    public final TextView labelH;

    @NonNull
    public final TextView labelI;

    @NonNull
    public final TextView labelJ;

    @NonNull
    public final TextView labelK;

    @NonNull
    public final TextView labelL;

    @NonNull
    public final TextView labelM;

    @NonNull
    public final TextView labelN;

    @NonNull
    public final TextView labelO;

    @NonNull
    public final TextView labelP;

    @NonNull
    public final TextView labelQ;

    @NonNull
    public final TextView labelR;

    @NonNull
    public final TextView labelS;

    @NonNull
    public final TextView labelT;

    @NonNull
    public final TextView labelU;

    @NonNull
    public final TextView labelV;

    @NonNull
    public final TextView labelW;

    @NonNull
    public final TextView labelX;

    @NonNull
    public final TextView labelY;

    @NonNull
    public final TextView labelZ;

    /**
     * labelA0 through labelM0 continue the TextView run with 13 more entries; layoutA0 through
     * layoutF0 also exist, so when editing bind or the constructor it is the prefix, not the
     * letter, that tells a label from a layout.
     */
    @NonNull
    public final TextView labelA0;

    @NonNull
    public final TextView labelB0;

    @NonNull
    public final TextView labelC0;

    @NonNull
    public final TextView labelD0;

    @NonNull
    public final TextView labelE0;

    @NonNull
    public final TextView labelF0;

    @NonNull
    public final TextView labelG0;

    @NonNull
    public final TextView labelH0;

    @NonNull
    public final TextView labelI0;

    @NonNull
    public final TextView labelJ0;

    @NonNull
    public final TextView labelK0;

    @NonNull
    public final TextView labelL0;

    @NonNull
    public final TextView labelM0;

    /**
     * The four Buttons, buttonN0 to buttonQ0, are the only Button fields; bind reads them as
     * lookups 65 to 68, and a view under one of these ids that is not a Button fails with
     * ClassCastException at the assignment rather than with the missing-id error.
     */
    @NonNull
    public final Button buttonN0;

    @NonNull
    public final Button buttonO0;

    @NonNull
    public final Button buttonP0;

    @NonNull
    public final Button buttonQ0;

    /**
     * A lone LinearLayout between the buttons and labelS0; bind and the constructor list it in
     * this same position, 69th among the children, and the three lists must stay aligned.
     */
    @NonNull
    public final LinearLayout layoutR0;

    /**
     * The last TextView field, bringing the TextViews to 40 in all; it is the 70th lookup in bind.
     */
    @NonNull
    public final TextView labelS0;

    /**
     * layoutT0 through layoutZ0 are seven LinearLayouts looked up 71st to 77th; their suffix run
     * wraps on to layoutA0 below instead of ending at Z0.
     */
    @NonNull
    public final LinearLayout layoutT0;

    @NonNull
    public final LinearLayout layoutU0;

    @NonNull
    public final LinearLayout layoutV0;

    @NonNull
    public final LinearLayout layoutW0;

    @NonNull
    public final LinearLayout layoutX0;

    @NonNull
    public final LinearLayout layoutY0;

    @NonNull
    public final LinearLayout layoutZ0;

    /**
     * layoutA0 through layoutF0 close the list with six LinearLayouts, lookups 78 to 83, and
     * layoutF0 is the constructor's last argument.
     */
    @NonNull
    public final LinearLayout layoutA0;

    @NonNull
    public final LinearLayout layoutB0;

    @NonNull
    public final LinearLayout layoutC0;

    @NonNull
    public final LinearLayout layoutD0;

    @NonNull
    public final LinearLayout layoutE0;

    @NonNull
    public final LinearLayout layoutF0;

    public LayoutBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull LinearLayout layoutB,
            @NonNull LinearLayout layoutC,
            @NonNull LinearLayout layoutD,
            @NonNull LinearLayout layoutE,
            @NonNull LinearLayout layoutF,
            @NonNull LinearLayout layoutG,
            @NonNull LinearLayout layoutH,
            @NonNull LinearLayout layoutI,
            @NonNull LinearLayout layoutJ,
            @NonNull LinearLayout layoutK,
            @NonNull LinearLayout layoutL,
            @NonNull LinearLayout layoutM,
            @NonNull LinearLayout layoutN,
            @NonNull LinearLayout layoutO,
            @NonNull LinearLayout layoutP,
            @NonNull LinearLayout layoutQ,
            @NonNull LinearLayout layoutR,
            @NonNull LinearLayout layoutS,
            @NonNull LinearLayout layoutT,
            @NonNull LinearLayout layoutU,
            @NonNull LinearLayout layoutV,
            @NonNull LinearLayout layoutW,
            @NonNull LinearLayout layoutX,
            @NonNull LinearLayout layoutY,
            @NonNull LinearLayout layoutZ,
            @NonNull TextView labelA,
            @NonNull TextView labelB,
            @NonNull TextView labelC,
            @NonNull TextView labelD,
            @NonNull TextView labelE,
            @NonNull TextView labelF,
            @NonNull TextView labelG,
            @NonNull TextView labelH,
            @NonNull TextView labelI,
            @NonNull TextView labelJ,
            @NonNull TextView labelK,
            @NonNull TextView labelL,
            @NonNull TextView labelM,
            @NonNull TextView labelN,
            @NonNull TextView labelO,
            @NonNull TextView labelP,
            @NonNull TextView labelQ,
            @NonNull TextView labelR,
            @NonNull TextView labelS,
            @NonNull TextView labelT,
            @NonNull TextView labelU,
            @NonNull TextView labelV,
            @NonNull TextView labelW,
            @NonNull TextView labelX,
            @NonNull TextView labelY,
            @NonNull TextView labelZ,
            @NonNull TextView labelA0,
            @NonNull TextView labelB0,
            @NonNull TextView labelC0,
            @NonNull TextView labelD0,
            @NonNull TextView labelE0,
            @NonNull TextView labelF0,
            @NonNull TextView labelG0,
            @NonNull TextView labelH0,
            @NonNull TextView labelI0,
            @NonNull TextView labelJ0,
            @NonNull TextView labelK0,
            @NonNull TextView labelL0,
            @NonNull TextView labelM0,
            @NonNull Button buttonN0,
            @NonNull Button buttonO0,
            @NonNull Button buttonP0,
            @NonNull Button buttonQ0,
            @NonNull LinearLayout layoutR0,
            @NonNull TextView labelS0,
            @NonNull LinearLayout layoutT0,
            @NonNull LinearLayout layoutU0,
            @NonNull LinearLayout layoutV0,
            @NonNull LinearLayout layoutW0,
            @NonNull LinearLayout layoutX0,
            @NonNull LinearLayout layoutY0,
            @NonNull LinearLayout layoutZ0,
            @NonNull LinearLayout layoutA0,
            @NonNull LinearLayout layoutB0,
            @NonNull LinearLayout layoutC0,
            @NonNull LinearLayout layoutD0,
            @NonNull LinearLayout layoutE0,
            @NonNull LinearLayout layoutF0
    ) {
        // Each final field must be assigned exactly once in the constructor, so leaving out any of
        // these lines fails compilation, which keeps the field list and this block in step.
        this.rootLayout = rootLayout;
        this.layoutB = layoutB;
        this.layoutC = layoutC;
        this.layoutD = layoutD;
        this.layoutE = layoutE;
        this.layoutF = layoutF;
        this.layoutG = layoutG;
        this.layoutH = layoutH;
        this.layoutI = layoutI;
        this.layoutJ = layoutJ;
        this.layoutK = layoutK;
        this.layoutL = layoutL;
        this.layoutM = layoutM;
        this.layoutN = layoutN;
        this.layoutO = layoutO;
        this.layoutP = layoutP;
        this.layoutQ = layoutQ;
        this.layoutR = layoutR;
        this.layoutS = layoutS;
        this.layoutT = layoutT;
        this.layoutU = layoutU;
        this.layoutV = layoutV;
        this.layoutW = layoutW;
        this.layoutX = layoutX;
        this.layoutY = layoutY;
        this.layoutZ = layoutZ;
        this.labelA = labelA;
        this.labelB = labelB;
        this.labelC = labelC;
        this.labelD = labelD;
        this.labelE = labelE;
        this.labelF = labelF;
        this.labelG = labelG;
        this.labelH = labelH;
        this.labelI = labelI;
        this.labelJ = labelJ;
        this.labelK = labelK;
        this.labelL = labelL;
        this.labelM = labelM;
        this.labelN = labelN;
        this.labelO = labelO;
        this.labelP = labelP;
        this.labelQ = labelQ;
        this.labelR = labelR;
        this.labelS = labelS;
        this.labelT = labelT;
        this.labelU = labelU;
        this.labelV = labelV;
        this.labelW = labelW;
        this.labelX = labelX;
        this.labelY = labelY;
        this.labelZ = labelZ;
        this.labelA0 = labelA0;
        this.labelB0 = labelB0;
        this.labelC0 = labelC0;
        this.labelD0 = labelD0;
        this.labelE0 = labelE0;
        this.labelF0 = labelF0;
        this.labelG0 = labelG0;
        this.labelH0 = labelH0;
        this.labelI0 = labelI0;
        this.labelJ0 = labelJ0;
        this.labelK0 = labelK0;
        this.labelL0 = labelL0;
        this.labelM0 = labelM0;
        this.buttonN0 = buttonN0;
        this.buttonO0 = buttonO0;
        this.buttonP0 = buttonP0;
        this.buttonQ0 = buttonQ0;
        this.layoutR0 = layoutR0;
        this.labelS0 = labelS0;
        this.layoutT0 = layoutT0;
        this.layoutU0 = layoutU0;
        this.layoutV0 = layoutV0;
        this.layoutW0 = layoutW0;
        this.layoutX0 = layoutX0;
        this.layoutY0 = layoutY0;
        this.layoutZ0 = layoutZ0;
        this.layoutA0 = layoutA0;
        this.layoutB0 = layoutB0;
        this.layoutC0 = layoutC0;
        this.layoutD0 = layoutD0;
        this.layoutE0 = layoutE0;
        // After the last assignment the object never changes, but the views it points to still
        // follow Android's rule that a hierarchy is changed only on the thread that created it.
        this.layoutF0 = layoutF0;
    }

    /**
     * ViewBinding declares getRoot as returning View; narrowing it to RelativeLayout is a legal
     * covariant override, so callers of this class need no cast while code using the interface
     * still gets a View.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the stored field rather than searching again, so every call yields the same
        // instance that bind received.
        return rootLayout;
    }

    /**
     * Builds a detached tree; the caller must add getRoot to a parent or window itself, for
     * example through an activity's setContentView.
     */
    @NonNull
    public static LayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so the
        // layout_ attributes on the XML root are not applied; the false flag also means the
        // parent.addView branch is never reached from here.
        return inflate(inflater, null, false);
    }

    /**
     * Builds the tree from AppResources.LayoutIds.layout and binds it. When attachToParent is
     * true, parent must be non-null because the code calls parent.addView on it; when false,
     * parent only shapes the root's layout params and is otherwise untouched.
     */
    @NonNull
    public static LayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, because with true LayoutInflater returns the
        // parent instead of the inflated root; bind would then run its lookups against the parent
        // and cast the parent to RelativeLayout.
        final View root = inflater.inflate(AppResources.LayoutIds.layout, parent, false);
        // Attaching by hand after inflation keeps root pointing at the inflated view while still
        // letting the parent supply layout params above.
        if (attachToParent) {
            // addView without an index appends the root as the parent's last child.
            parent.addView(root);
        }
        // Binding runs after any attach, so when an id is missing the exception reaches the caller
        // with the tree already added to the parent.
        return bind(root);
    }

    /**
     * Checks and wraps an existing tree: rootView must itself be a RelativeLayout and must contain
     * all 83 ids. Lookups run in a fixed order, and the first absent id ends the call through
     * throwMissingId, so no object is built for a partial match. Example: a tree with every id
     * except labelC fails at lookup 28 (labelA is 26, labelB 27) and names labelC, even if later
     * ids are also absent.
     */
    @NonNull
    public static LayoutBinding bind(@NonNull View rootView) {
        // One variable carries the current id so that each failure branch hands throwMissingId
        // exactly the id that just failed; it is reassigned before every lookup.
        int id;

        // Ids come from AppResources.ViewIds, so renaming an id in the layout means renaming the
        // matching constant; the order of the blocks below only decides which missing id is
        // reported first.
        id = AppResources.ViewIds.layoutB;
        // findChildViewById is generic in its result, so the declared type on the left decides the
        // cast; a view found under this id but of another class throws ClassCastException here
        // instead of yielding null.
        final LinearLayout layoutB = ViewBindings.findChildViewById(rootView, id);
        // A null result means no matching child view carries this id; the binding treats that as a
        // broken layout, not as an optional view.
        if (layoutB == null) {
            // throwMissingId never returns normally; the return only lets the compiler see that
            // this branch ends the method.
            return throwMissingId(rootView, id);
        }

        // The same three steps repeat for each child: set id, look up with the local's type, leave
        // on null. Adding a view means adding such a block, a field, a constructor parameter and a
        // constructor argument, all in matching positions.
        id = AppResources.ViewIds.layoutC;
        final LinearLayout layoutC = ViewBindings.findChildViewById(rootView, id);
        if (layoutC == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutD;
        final LinearLayout layoutD = ViewBindings.findChildViewById(rootView, id);
        if (layoutD == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutE;
        final LinearLayout layoutE = ViewBindings.findChildViewById(rootView, id);
        if (layoutE == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutF;
        final LinearLayout layoutF = ViewBindings.findChildViewById(rootView, id);
        if (layoutF == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutG;
        final LinearLayout layoutG = ViewBindings.findChildViewById(rootView, id);
        if (layoutG == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutH;
        final LinearLayout layoutH = ViewBindings.findChildViewById(rootView, id);
        if (layoutH == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutI;
        final LinearLayout layoutI = ViewBindings.findChildViewById(rootView, id);
        if (layoutI == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutJ;
        final LinearLayout layoutJ = ViewBindings.findChildViewById(rootView, id);
        if (layoutJ == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutK;
        final LinearLayout layoutK = ViewBindings.findChildViewById(rootView, id);
        if (layoutK == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutL;
        final LinearLayout layoutL = ViewBindings.findChildViewById(rootView, id);
        if (layoutL == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutM;
        final LinearLayout layoutM = ViewBindings.findChildViewById(rootView, id);
        if (layoutM == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutN;
        final LinearLayout layoutN = ViewBindings.findChildViewById(rootView, id);
        if (layoutN == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutO;
        final LinearLayout layoutO = ViewBindings.findChildViewById(rootView, id);
        if (layoutO == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutP;
        final LinearLayout layoutP = ViewBindings.findChildViewById(rootView, id);
        if (layoutP == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutQ;
        final LinearLayout layoutQ = ViewBindings.findChildViewById(rootView, id);
        if (layoutQ == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutR;
        final LinearLayout layoutR = ViewBindings.findChildViewById(rootView, id);
        if (layoutR == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutS;
        final LinearLayout layoutS = ViewBindings.findChildViewById(rootView, id);
        if (layoutS == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutT;
        final LinearLayout layoutT = ViewBindings.findChildViewById(rootView, id);
        if (layoutT == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutU;
        final LinearLayout layoutU = ViewBindings.findChildViewById(rootView, id);
        if (layoutU == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutV;
        final LinearLayout layoutV = ViewBindings.findChildViewById(rootView, id);
        if (layoutV == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutW;
        final LinearLayout layoutW = ViewBindings.findChildViewById(rootView, id);
        if (layoutW == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutX;
        final LinearLayout layoutX = ViewBindings.findChildViewById(rootView, id);
        if (layoutX == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutY;
        final LinearLayout layoutY = ViewBindings.findChildViewById(rootView, id);
        if (layoutY == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutZ;
        final LinearLayout layoutZ = ViewBindings.findChildViewById(rootView, id);
        if (layoutZ == null) {
            return throwMissingId(rootView, id);
        }

        // From here the lookups switch to TextView; lookups 26 to 51 cover labelA through labelZ.
        id = AppResources.ViewIds.labelA;
        final TextView labelA = ViewBindings.findChildViewById(rootView, id);
        if (labelA == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelB;
        final TextView labelB = ViewBindings.findChildViewById(rootView, id);
        if (labelB == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelC;
        final TextView labelC = ViewBindings.findChildViewById(rootView, id);
        if (labelC == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelD;
        final TextView labelD = ViewBindings.findChildViewById(rootView, id);
        if (labelD == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelE;
        final TextView labelE = ViewBindings.findChildViewById(rootView, id);
        if (labelE == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelF;
        final TextView labelF = ViewBindings.findChildViewById(rootView, id);
        if (labelF == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelG;
        final TextView labelG = ViewBindings.findChildViewById(rootView, id);
        if (labelG == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelH;
        final TextView labelH = ViewBindings.findChildViewById(rootView, id);
        if (labelH == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelI;
        final TextView labelI = ViewBindings.findChildViewById(rootView, id);
        if (labelI == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelJ;
        final TextView labelJ = ViewBindings.findChildViewById(rootView, id);
        if (labelJ == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelK;
        final TextView labelK = ViewBindings.findChildViewById(rootView, id);
        if (labelK == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelL;
        final TextView labelL = ViewBindings.findChildViewById(rootView, id);
        if (labelL == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelM;
        final TextView labelM = ViewBindings.findChildViewById(rootView, id);
        if (labelM == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelN;
        final TextView labelN = ViewBindings.findChildViewById(rootView, id);
        if (labelN == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelO;
        final TextView labelO = ViewBindings.findChildViewById(rootView, id);
        if (labelO == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelP;
        final TextView labelP = ViewBindings.findChildViewById(rootView, id);
        if (labelP == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelQ;
        final TextView labelQ = ViewBindings.findChildViewById(rootView, id);
        if (labelQ == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelR;
        final TextView labelR = ViewBindings.findChildViewById(rootView, id);
        if (labelR == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelS;
        final TextView labelS = ViewBindings.findChildViewById(rootView, id);
        if (labelS == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelT;
        final TextView labelT = ViewBindings.findChildViewById(rootView, id);
        if (labelT == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelU;
        final TextView labelU = ViewBindings.findChildViewById(rootView, id);
        if (labelU == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelV;
        final TextView labelV = ViewBindings.findChildViewById(rootView, id);
        if (labelV == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelW;
        final TextView labelW = ViewBindings.findChildViewById(rootView, id);
        if (labelW == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelX;
        final TextView labelX = ViewBindings.findChildViewById(rootView, id);
        if (labelX == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelY;
        final TextView labelY = ViewBindings.findChildViewById(rootView, id);
        if (labelY == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelZ;
        final TextView labelZ = ViewBindings.findChildViewById(rootView, id);
        if (labelZ == null) {
            return throwMissingId(rootView, id);
        }

        // labelA0 is lookup 52, and the TextView lookups continue through labelM0 at 64.
        id = AppResources.ViewIds.labelA0;
        final TextView labelA0 = ViewBindings.findChildViewById(rootView, id);
        if (labelA0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelB0;
        final TextView labelB0 = ViewBindings.findChildViewById(rootView, id);
        if (labelB0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelC0;
        final TextView labelC0 = ViewBindings.findChildViewById(rootView, id);
        if (labelC0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelD0;
        final TextView labelD0 = ViewBindings.findChildViewById(rootView, id);
        if (labelD0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelE0;
        final TextView labelE0 = ViewBindings.findChildViewById(rootView, id);
        if (labelE0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelF0;
        final TextView labelF0 = ViewBindings.findChildViewById(rootView, id);
        if (labelF0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelG0;
        final TextView labelG0 = ViewBindings.findChildViewById(rootView, id);
        if (labelG0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelH0;
        final TextView labelH0 = ViewBindings.findChildViewById(rootView, id);
        if (labelH0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelI0;
        final TextView labelI0 = ViewBindings.findChildViewById(rootView, id);
        if (labelI0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelJ0;
        final TextView labelJ0 = ViewBindings.findChildViewById(rootView, id);
        if (labelJ0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelK0;
        final TextView labelK0 = ViewBindings.findChildViewById(rootView, id);
        if (labelK0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelL0;
        final TextView labelL0 = ViewBindings.findChildViewById(rootView, id);
        if (labelL0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.labelM0;
        final TextView labelM0 = ViewBindings.findChildViewById(rootView, id);
        if (labelM0 == null) {
            return throwMissingId(rootView, id);
        }

        // Button lookups start at 65; because Button extends TextView, a Button placed under one
        // of the label ids would pass the TextView lookups above, but a plain TextView under this
        // id fails the cast.
        id = AppResources.ViewIds.buttonN0;
        final Button buttonN0 = ViewBindings.findChildViewById(rootView, id);
        if (buttonN0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.buttonO0;
        final Button buttonO0 = ViewBindings.findChildViewById(rootView, id);
        if (buttonO0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.buttonP0;
        final Button buttonP0 = ViewBindings.findChildViewById(rootView, id);
        if (buttonP0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.buttonQ0;
        final Button buttonQ0 = ViewBindings.findChildViewById(rootView, id);
        if (buttonQ0 == null) {
            return throwMissingId(rootView, id);
        }

        // The single LinearLayout lookup between the buttons and labelS0, number 69.
        id = AppResources.ViewIds.layoutR0;
        final LinearLayout layoutR0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutR0 == null) {
            return throwMissingId(rootView, id);
        }

        // The last TextView lookup, number 70.
        id = AppResources.ViewIds.labelS0;
        final TextView labelS0 = ViewBindings.findChildViewById(rootView, id);
        if (labelS0 == null) {
            return throwMissingId(rootView, id);
        }

        // Lookups 71 to 77 fetch layoutT0 through layoutZ0.
        id = AppResources.ViewIds.layoutT0;
        final LinearLayout layoutT0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutT0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutU0;
        final LinearLayout layoutU0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutU0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutV0;
        final LinearLayout layoutV0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutV0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutW0;
        final LinearLayout layoutW0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutW0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutX0;
        final LinearLayout layoutX0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutX0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutY0;
        final LinearLayout layoutY0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutY0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutZ0;
        final LinearLayout layoutZ0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutZ0 == null) {
            return throwMissingId(rootView, id);
        }

        // Lookups 78 to 83 fetch layoutA0 through layoutF0; this id is distinct from the labelA0
        // id looked up earlier.
        id = AppResources.ViewIds.layoutA0;
        final LinearLayout layoutA0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutA0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutB0;
        final LinearLayout layoutB0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutB0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutC0;
        final LinearLayout layoutC0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutC0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutD0;
        final LinearLayout layoutD0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutD0 == null) {
            return throwMissingId(rootView, id);
        }

        id = AppResources.ViewIds.layoutE0;
        final LinearLayout layoutE0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutE0 == null) {
            return throwMissingId(rootView, id);
        }

        // This is the last lookup; getting past this block means all 83 ids were found with the
        // expected types.
        id = AppResources.ViewIds.layoutF0;
        final LinearLayout layoutF0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutF0 == null) {
            return throwMissingId(rootView, id);
        }

        // The root is cast, not looked up, so a tree whose root is some other ViewGroup passes
        // every child check and only then fails here with ClassCastException. Arguments must
        // follow the constructor's order exactly: the root first, then the 83 children in the
        // order they were looked up.
        return new LayoutBinding(
                (RelativeLayout) rootView,
                layoutB,
                layoutC,
                layoutD,
                layoutE,
                layoutF,
                layoutG,
                layoutH,
                layoutI,
                layoutJ,
                layoutK,
                layoutL,
                layoutM,
                layoutN,
                layoutO,
                layoutP,
                layoutQ,
                layoutR,
                layoutS,
                layoutT,
                layoutU,
                layoutV,
                layoutW,
                layoutX,
                layoutY,
                layoutZ,
                labelA,
                labelB,
                labelC,
                labelD,
                labelE,
                labelF,
                labelG,
                labelH,
                labelI,
                labelJ,
                labelK,
                labelL,
                labelM,
                labelN,
                labelO,
                labelP,
                labelQ,
                labelR,
                labelS,
                labelT,
                labelU,
                labelV,
                labelW,
                labelX,
                labelY,
                labelZ,
                labelA0,
                labelB0,
                labelC0,
                labelD0,
                labelE0,
                labelF0,
                labelG0,
                labelH0,
                labelI0,
                labelJ0,
                labelK0,
                labelL0,
                labelM0,
                buttonN0,
                buttonO0,
                buttonP0,
                buttonQ0,
                layoutR0,
                labelS0,
                layoutT0,
                layoutU0,
                layoutV0,
                layoutW0,
                layoutX0,
                layoutY0,
                layoutZ0,
                layoutA0,
                layoutB0,
                layoutC0,
                layoutD0,
                layoutE0,
                layoutF0
        );
    }

    /**
     * Turns a failed lookup into an exception; the LayoutBinding return type exists only so that
     * call sites can use it in a return statement.
     */
    @NonNull
    private static LayoutBinding throwMissingId(@NonNull View rootView, int id) {
        // getResourceName gives the full package:type/entry form, so the message names the missing
        // view; if the id is not a known resource at all, this call throws
        // Resources.NotFoundException before the intended exception is built.
        String resourceName = rootView.getResources().getResourceName(id);
        // Throws NullPointerException, matching the @NonNull promise on every field; for an id
        // that resolves to app:id/labelC the message reads "Missing required view with ID:
        // app:id/labelC".
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
