/*
 * Turns an inflated form layout into an object whose final fields point at its child views, so
 * callers reach them by field instead of by id lookups. inflate builds the view tree from
 * AppResources.LayoutIds.signatureForm, optionally attaches it to a parent, and hands the root to
 * bind. bind looks each child up by its AppResources.ViewIds id in a fixed order and stops at the
 * first id that yields no view. It reports that id's resource name in a NullPointerException. Only
 * when every lookup succeeds does bind call the constructor, which stores each reference once;
 * getRoot then returns the same root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.gcacace.signaturepad.views.SignaturePad;

import vn.lansaria.tse.client.AppResources;

/**
 * Holds one final reference per required child of the form layout, plus the root. Instances are
 * built by bind, or by inflate through bind, and cannot be repointed afterwards because every
 * field is final.
 */
public final class SignatureFormBinding2 implements ViewBinding {

    /**
     * The same object bind received as rootView, cast to RelativeLayout, and the value getRoot
     * returns.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Found by AppResources.ViewIds.signaturePadId; the lookup assigns it to a SignaturePad, so
     * the layout must place a view of that class, or a subclass, under that id.
     */
    @NonNull
    public final SignaturePad signaturePad;
    /**
     * Looked up by progressBarId; like every other field, its presence in the layout is required,
     * or bind throws before any binding exists.
     */
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Declared together but filled from three separate lookups, buttonId, button2Id and
     * actionButtonId, which sit far apart in bind's order.
     */
    @NonNull
    public final Button actionButton, button, button2;
    /**
     * Each label field is filled from the AppResources.ViewIds entry with the same name plus Id,
     * for example labelC from labelCId. The declaration order here differs from the constructor
     * and bind order, so match fields by name, not by position.
     */
    @NonNull
    public final TextView labelC, labelD, labelG, labelH, labelI, labelJ, labelK, labelL, labelM, labelN,
            labelO, labelP, labelQ, labelR, labelS, labelT, labelU, labelV, labelW, labelX, labelY, labelZ,
            labelA, labelB, labelCc, labelDd, labelEe, labelFf, labelGg, labelHh, labelIi, labelJj, labelKk,
            labelLl, labelMm, labelNn, labelOo, labelPp, labelSs, labelUu, labelWw, labelA0, labelB0, labelC0,
            labelD0, labelE0, labelF0, labelG0, labelH0, labelI0, labelK0, labelL0, labelN0, labelO0, labelP0,
            labelQ0, labelR0, labelT0, labelU0, labelV0, labelX0, labelY0, labelZ0, labelA1, labelD1, labelF1;
    /**
     * imageZ and imageJ0 come from imageZId and imageJ0Id; a view under those ids that is not an
     * ImageView makes bind fail with a ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final ImageView imageZ, imageJ0;
    /**
     * Each layout field is a LinearLayout found by its namesake id; layoutW0 has a different class
     * and is declared apart.
     */
    @NonNull
    public final LinearLayout layoutC0, layoutE0, layoutX, layoutE, layoutQ, layoutR, layoutT,
    layoutV, layoutM0;
    /**
     * Typed RelativeLayout like rootLayout but distinct from it: this one is a child looked up by
     * layoutW0Id, while rootLayout is the view passed to bind.
     */
    @NonNull
    public final RelativeLayout layoutW0;

    public SignatureFormBinding2(@NonNull RelativeLayout rootLayout, @NonNull Button button,
                                 @NonNull TextView labelC, @NonNull TextView labelD, @NonNull LinearLayout layoutE,
                                 @NonNull Button button2, @NonNull TextView labelG, @NonNull TextView labelH,
                                 @NonNull TextView labelI, @NonNull TextView labelJ, @NonNull TextView labelK,
                                 @NonNull TextView labelL, @NonNull TextView labelM, @NonNull TextView labelN,
                                 @NonNull TextView labelO, @NonNull TextView labelP, @NonNull TextView labelQ,
                                 @NonNull TextView labelR, @NonNull TextView labelS, @NonNull TextView labelT,
                                 @NonNull TextView labelU, @NonNull TextView labelV, @NonNull TextView labelW,
                                 @NonNull TextView labelX, @NonNull TextView labelY, @NonNull TextView labelZ,
                                 @NonNull TextView labelA, @NonNull TextView labelB, @NonNull TextView labelCc,
                                 @NonNull TextView labelDd, @NonNull TextView labelEe, @NonNull TextView labelFf,
                                 @NonNull TextView labelGg, @NonNull TextView labelHh, @NonNull TextView labelIi,
                                 @NonNull TextView labelJj, @NonNull TextView labelKk, @NonNull TextView labelLl,
                                 @NonNull TextView labelMm, @NonNull TextView labelNn, @NonNull TextView labelOo,
                                 @NonNull TextView labelPp, @NonNull LinearLayout layoutQ, @NonNull LinearLayout layoutR,
                                 @NonNull TextView labelSs, @NonNull LinearLayout layoutT, @NonNull TextView labelUu,
                                 @NonNull LinearLayout layoutV, @NonNull TextView labelWw, @NonNull LinearLayout layoutX,
                                 @NonNull Button actionButton, @NonNull ImageView imageZ, @NonNull TextView labelA0,
                                 @NonNull TextView labelB0, @NonNull TextView labelC0, @NonNull TextView labelD0,
                                 @NonNull TextView labelE0, @NonNull TextView labelF0, @NonNull TextView labelG0,
                                 @NonNull TextView labelH0, @NonNull TextView labelI0, @NonNull ImageView imageJ0,
                                 @NonNull TextView labelK0, @NonNull TextView labelL0, @NonNull LinearLayout layoutM0,
                                 @NonNull TextView labelN0, @NonNull TextView labelO0, @NonNull TextView labelP0,
                                 @NonNull TextView labelQ0, @NonNull TextView labelR0, @NonNull ProgressBar progressBar,
                                 @NonNull TextView labelT0, @NonNull TextView labelU0, @NonNull TextView labelV0,
                                 @NonNull RelativeLayout layoutW0, @NonNull TextView labelX0, @NonNull TextView labelY0,
                                 @NonNull TextView labelZ0, @NonNull TextView labelA1, @NonNull SignaturePad signaturePad,
                                 @NonNull LinearLayout layoutC0, @NonNull TextView labelD1, @NonNull LinearLayout layoutE0,
                                 @NonNull TextView labelF1) {
        // Assignments follow the parameter order, which mirrors bind's lookup order rather than
        // the field declarations above.
        this.rootLayout = rootLayout;
        this.button = button;
        this.labelC = labelC;
        this.labelD = labelD;
        this.layoutE = layoutE;
        this.button2 = button2;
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
        this.labelA = labelA;
        this.labelB = labelB;
        this.labelCc = labelCc;
        this.labelDd = labelDd;
        this.labelEe = labelEe;
        this.labelFf = labelFf;
        this.labelGg = labelGg;
        this.labelHh = labelHh;
        this.labelIi = labelIi;
        this.labelJj = labelJj;
        this.labelKk = labelKk;
        this.labelLl = labelLl;
        this.labelMm = labelMm;
        this.labelNn = labelNn;
        this.labelOo = labelOo;
        this.labelPp = labelPp;
        this.layoutQ = layoutQ;
        this.layoutR = layoutR;
        this.labelSs = labelSs;
        this.layoutT = layoutT;
        this.labelUu = labelUu;
        this.layoutV = layoutV;
        this.labelWw = labelWw;
        this.layoutX = layoutX;
        this.actionButton = actionButton;
        this.imageZ = imageZ;
        this.labelA0 = labelA0;
        this.labelB0 = labelB0;
        this.labelC0 = labelC0;
        this.labelD0 = labelD0;
        this.labelE0 = labelE0;
        this.labelF0 = labelF0;
        this.labelG0 = labelG0;
        this.labelH0 = labelH0;
        this.labelI0 = labelI0;
        this.imageJ0 = imageJ0;
        this.labelK0 = labelK0;
        this.labelL0 = labelL0;
        this.layoutM0 = layoutM0;
        this.labelN0 = labelN0;
        this.labelO0 = labelO0;
        this.labelP0 = labelP0;
        this.labelQ0 = labelQ0;
        this.labelR0 = labelR0;
        this.progressBar = progressBar;
        this.labelT0 = labelT0;
        this.labelU0 = labelU0;
        this.labelV0 = labelV0;
        this.layoutW0 = layoutW0;
        this.labelX0 = labelX0;
        this.labelY0 = labelY0;
        this.labelZ0 = labelZ0;
        this.labelA1 = labelA1;
        this.signaturePad = signaturePad;
        this.layoutC0 = layoutC0;
        this.labelD1 = labelD1;
        this.layoutE0 = layoutE0;
        this.labelF1 = labelF1;
    }

    /**
     * Returns RelativeLayout instead of View, a covariant override of ViewBinding.getRoot, so
     * callers get the root's concrete type without a cast.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * container; a caller that adds it somewhere later supplies them itself.
     */
    @NonNull
    public static SignatureFormBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the method calls addView on it
     * directly.
     */
    @NonNull
    public static SignatureFormBinding2 inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here: LayoutInflater then returns the inflated root itself,
        // which bind needs, whereas passing true would return parent. A non-null parent still lets
        // the inflater build the root's layout params from it.
        View root = inflater.inflate(AppResources.LayoutIds.signatureForm, parent, false);
        // Attaching by hand after inflation keeps the returned root as the layout's own view. For
        // example, inflate(inflater, container, true) adds the root to container and still binds
        // the root, not container.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a child is missing, the exception comes after the
        // root has already been added to parent.
        return bind(root);
    }

    /**
     * Works on any already-inflated tree, not just one from inflate, as long as rootView is a
     * RelativeLayout holding every required id. The final cast throws ClassCastException
     * otherwise, but only after all lookups pass.
     */
    @NonNull
    public static SignatureFormBinding2 bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; each break leaves it set to the id that returned
        // null, which the code after the block turns into the error message. It needs no initial
        // value because the block's first statement assigns it.
        int id;

        // Leaves the block with the id of the first missing view
        missingId: {
        // Lookups run in a fixed order and the first null ends the search, so when several views
        // are missing only the earliest in this sequence is reported. For example, if both labelC
        // and labelF1 are absent, the exception names labelCId's resource.
        id = AppResources.ViewIds.buttonId;
        // findChildViewById is generic and its result type comes from the assignment target, so
        // the type check happens here. A view of another class under this id throws
        // ClassCastException instead of taking the missing-view path.
        Button button = ViewBindings.findChildViewById(rootView, id);
        if (button == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelCId;
        TextView labelC = ViewBindings.findChildViewById(rootView, id);
        if (labelC == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelDId;
        TextView labelD = ViewBindings.findChildViewById(rootView, id);
        if (labelD == null) {
            break missingId;
        }

        // The same null-check pattern repeats for every field. Adding a view to the binding means
        // adding a block here, a constructor parameter at the matching position, and a field.
        id = AppResources.ViewIds.layoutEId;
        LinearLayout layoutE = ViewBindings.findChildViewById(rootView, id);
        if (layoutE == null) {
            break missingId;
        }

        id = AppResources.ViewIds.button2Id;
        Button button2 = ViewBindings.findChildViewById(rootView, id);
        if (button2 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelGId;
        TextView labelG = ViewBindings.findChildViewById(rootView, id);
        if (labelG == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelHId;
        TextView labelH = ViewBindings.findChildViewById(rootView, id);
        if (labelH == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelIId;
        TextView labelI = ViewBindings.findChildViewById(rootView, id);
        if (labelI == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelJId;
        TextView labelJ = ViewBindings.findChildViewById(rootView, id);
        if (labelJ == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelKId;
        TextView labelK = ViewBindings.findChildViewById(rootView, id);
        if (labelK == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelLId;
        TextView labelL = ViewBindings.findChildViewById(rootView, id);
        if (labelL == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelMId;
        TextView labelM = ViewBindings.findChildViewById(rootView, id);
        if (labelM == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelNId;
        TextView labelN = ViewBindings.findChildViewById(rootView, id);
        if (labelN == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelOId;
        TextView labelO = ViewBindings.findChildViewById(rootView, id);
        if (labelO == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelPId;
        TextView labelP = ViewBindings.findChildViewById(rootView, id);
        if (labelP == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelQId;
        TextView labelQ = ViewBindings.findChildViewById(rootView, id);
        if (labelQ == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelRId;
        TextView labelR = ViewBindings.findChildViewById(rootView, id);
        if (labelR == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelSId;
        TextView labelS = ViewBindings.findChildViewById(rootView, id);
        if (labelS == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelTId;
        TextView labelT = ViewBindings.findChildViewById(rootView, id);
        if (labelT == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelUId;
        TextView labelU = ViewBindings.findChildViewById(rootView, id);
        if (labelU == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelVId;
        TextView labelV = ViewBindings.findChildViewById(rootView, id);
        if (labelV == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelWId;
        TextView labelW = ViewBindings.findChildViewById(rootView, id);
        if (labelW == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelXId;
        TextView labelX = ViewBindings.findChildViewById(rootView, id);
        if (labelX == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelYId;
        TextView labelY = ViewBindings.findChildViewById(rootView, id);
        if (labelY == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelZId;
        TextView labelZ = ViewBindings.findChildViewById(rootView, id);
        if (labelZ == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelAId;
        TextView labelA = ViewBindings.findChildViewById(rootView, id);
        if (labelA == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelBId;
        TextView labelB = ViewBindings.findChildViewById(rootView, id);
        if (labelB == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelCcId;
        TextView labelCc = ViewBindings.findChildViewById(rootView, id);
        if (labelCc == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelDdId;
        TextView labelDd = ViewBindings.findChildViewById(rootView, id);
        if (labelDd == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelEeId;
        TextView labelEe = ViewBindings.findChildViewById(rootView, id);
        if (labelEe == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelFfId;
        TextView labelFf = ViewBindings.findChildViewById(rootView, id);
        if (labelFf == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelGgId;
        TextView labelGg = ViewBindings.findChildViewById(rootView, id);
        if (labelGg == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelHhId;
        TextView labelHh = ViewBindings.findChildViewById(rootView, id);
        if (labelHh == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelIiId;
        TextView labelIi = ViewBindings.findChildViewById(rootView, id);
        if (labelIi == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelJjId;
        TextView labelJj = ViewBindings.findChildViewById(rootView, id);
        if (labelJj == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelKkId;
        TextView labelKk = ViewBindings.findChildViewById(rootView, id);
        if (labelKk == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelLlId;
        TextView labelLl = ViewBindings.findChildViewById(rootView, id);
        if (labelLl == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelMmId;
        TextView labelMm = ViewBindings.findChildViewById(rootView, id);
        if (labelMm == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelNnId;
        TextView labelNn = ViewBindings.findChildViewById(rootView, id);
        if (labelNn == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelOoId;
        TextView labelOo = ViewBindings.findChildViewById(rootView, id);
        if (labelOo == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelPpId;
        TextView labelPp = ViewBindings.findChildViewById(rootView, id);
        if (labelPp == null) {
            break missingId;
        }

        // layoutQ and layoutR are looked up between labelPp and labelSs, following the
        // constructor's parameter order, not grouped by type.
        id = AppResources.ViewIds.layoutQId;
        LinearLayout layoutQ = ViewBindings.findChildViewById(rootView, id);
        if (layoutQ == null) {
            break missingId;
        }

        id = AppResources.ViewIds.layoutRId;
        LinearLayout layoutR = ViewBindings.findChildViewById(rootView, id);
        if (layoutR == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelSsId;
        TextView labelSs = ViewBindings.findChildViewById(rootView, id);
        if (labelSs == null) {
            break missingId;
        }

        id = AppResources.ViewIds.layoutTId;
        LinearLayout layoutT = ViewBindings.findChildViewById(rootView, id);
        if (layoutT == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelUuId;
        TextView labelUu = ViewBindings.findChildViewById(rootView, id);
        if (labelUu == null) {
            break missingId;
        }

        id = AppResources.ViewIds.layoutVId;
        LinearLayout layoutV = ViewBindings.findChildViewById(rootView, id);
        if (layoutV == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelWwId;
        TextView labelWw = ViewBindings.findChildViewById(rootView, id);
        if (labelWw == null) {
            break missingId;
        }

        id = AppResources.ViewIds.layoutXId;
        LinearLayout layoutX = ViewBindings.findChildViewById(rootView, id);
        if (layoutX == null) {
            break missingId;
        }

        // actionButton is checked here, well after button and button2, so a missing actionButton
        // is reported only if every earlier id resolved.
        id = AppResources.ViewIds.actionButtonId;
        Button actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton == null) {
            break missingId;
        }

        id = AppResources.ViewIds.imageZId;
        ImageView imageZ = ViewBindings.findChildViewById(rootView, id);
        if (imageZ == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelA0Id;
        TextView labelA0 = ViewBindings.findChildViewById(rootView, id);
        if (labelA0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelB0Id;
        TextView labelB0 = ViewBindings.findChildViewById(rootView, id);
        if (labelB0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelC0Id;
        TextView labelC0 = ViewBindings.findChildViewById(rootView, id);
        if (labelC0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelD0Id;
        TextView labelD0 = ViewBindings.findChildViewById(rootView, id);
        if (labelD0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelE0Id;
        TextView labelE0 = ViewBindings.findChildViewById(rootView, id);
        if (labelE0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelF0Id;
        TextView labelF0 = ViewBindings.findChildViewById(rootView, id);
        if (labelF0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelG0Id;
        TextView labelG0 = ViewBindings.findChildViewById(rootView, id);
        if (labelG0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelH0Id;
        TextView labelH0 = ViewBindings.findChildViewById(rootView, id);
        if (labelH0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelI0Id;
        TextView labelI0 = ViewBindings.findChildViewById(rootView, id);
        if (labelI0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.imageJ0Id;
        ImageView imageJ0 = ViewBindings.findChildViewById(rootView, id);
        if (imageJ0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelK0Id;
        TextView labelK0 = ViewBindings.findChildViewById(rootView, id);
        if (labelK0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelL0Id;
        TextView labelL0 = ViewBindings.findChildViewById(rootView, id);
        if (labelL0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.layoutM0Id;
        LinearLayout layoutM0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutM0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelN0Id;
        TextView labelN0 = ViewBindings.findChildViewById(rootView, id);
        if (labelN0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelO0Id;
        TextView labelO0 = ViewBindings.findChildViewById(rootView, id);
        if (labelO0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelP0Id;
        TextView labelP0 = ViewBindings.findChildViewById(rootView, id);
        if (labelP0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelQ0Id;
        TextView labelQ0 = ViewBindings.findChildViewById(rootView, id);
        if (labelQ0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelR0Id;
        TextView labelR0 = ViewBindings.findChildViewById(rootView, id);
        if (labelR0 == null) {
            break missingId;
        }

        // The progress bar lookup sits among the label lookups; its position only affects which id
        // is reported when more than one view is missing.
        id = AppResources.ViewIds.progressBarId;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelT0Id;
        TextView labelT0 = ViewBindings.findChildViewById(rootView, id);
        if (labelT0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelU0Id;
        TextView labelU0 = ViewBindings.findChildViewById(rootView, id);
        if (labelU0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelV0Id;
        TextView labelV0 = ViewBindings.findChildViewById(rootView, id);
        if (labelV0 == null) {
            break missingId;
        }

        // layoutW0 is assigned to RelativeLayout, so the view under layoutW0Id must be a
        // RelativeLayout or a subclass.
        id = AppResources.ViewIds.layoutW0Id;
        RelativeLayout layoutW0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutW0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelX0Id;
        TextView labelX0 = ViewBindings.findChildViewById(rootView, id);
        if (labelX0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelY0Id;
        TextView labelY0 = ViewBindings.findChildViewById(rootView, id);
        if (labelY0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelZ0Id;
        TextView labelZ0 = ViewBindings.findChildViewById(rootView, id);
        if (labelZ0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelA1Id;
        TextView labelA1 = ViewBindings.findChildViewById(rootView, id);
        if (labelA1 == null) {
            break missingId;
        }

        // The assignment target is the SignaturePad class, so the layout must declare that library
        // view under signaturePadId.
        id = AppResources.ViewIds.signaturePadId;
        SignaturePad signaturePad = ViewBindings.findChildViewById(rootView, id);
        if (signaturePad == null) {
            break missingId;
        }

        id = AppResources.ViewIds.layoutC0Id;
        LinearLayout layoutC0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutC0 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.labelD1Id;
        TextView labelD1 = ViewBindings.findChildViewById(rootView, id);
        if (labelD1 == null) {
            break missingId;
        }

        id = AppResources.ViewIds.layoutE0Id;
        LinearLayout layoutE0 = ViewBindings.findChildViewById(rootView, id);
        if (layoutE0 == null) {
            break missingId;
        }

        // Last lookup; reaching the return below means every required view was found.
        id = AppResources.ViewIds.labelF1Id;
        TextView labelF1 = ViewBindings.findChildViewById(rootView, id);
        if (labelF1 == null) {
            break missingId;
        }

        // The success path returns from inside the labeled block, so the statements after the
        // block run only after a break. rootView is cast here, after all lookups, and the argument
        // order must match the constructor's parameter list exactly.
        return new SignatureFormBinding2((RelativeLayout) rootView, button, labelC, labelD, layoutE, button2,
                labelG, labelH, labelI, labelJ, labelK, labelL, labelM, labelN, labelO, labelP, labelQ, labelR,
                labelS, labelT, labelU, labelV, labelW, labelX, labelY, labelZ, labelA, labelB, labelCc, labelDd,
                labelEe, labelFf, labelGg, labelHh, labelIi, labelJj, labelKk, labelLl, labelMm, labelNn, labelOo,
                labelPp, layoutQ, layoutR, labelSs, layoutT, labelUu, layoutV, labelWw, layoutX, actionButton,
                imageZ, labelA0, labelB0, labelC0, labelD0, labelE0, labelF0, labelG0, labelH0, labelI0, imageJ0,
                labelK0, labelL0, layoutM0, labelN0, labelO0, labelP0, labelQ0, labelR0, progressBar, labelT0,
                labelU0, labelV0, layoutW0, labelX0, labelY0, labelZ0, labelA1, signaturePad, layoutC0, labelD1,
                layoutE0, labelF1);

        }
        // id still holds the failed lookup's value, so getResourceName turns it into that id's
        // full resource name. If id is not a known resource, getResourceName throws
        // Resources.NotFoundException instead of the exception below.
        String name = rootView.getResources().getResourceName(id);
        // Failure is reported as a NullPointerException carrying the missing view's resource name
        // rather than by returning null, so callers of bind and inflate never receive a partly
        // filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

}
