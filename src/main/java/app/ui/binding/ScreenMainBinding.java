/*
 * Binds a large screen layout whose root is a RelativeLayout to 52 child views: three Buttons, one
 * LinearLayout, two ImageViews and 46 TextViews, each kept in a final public field next to the
 * root. The two inflate overloads build the tree and pass its root to bind, and bind also accepts
 * a tree built elsewhere. bind looks the children up by id in the same order as the fields and
 * constructor parameters, so that order decides which missing id the error names. Apart from these
 * references the binding keeps no state, and none of them can change after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.lansaria.tse.client.AppResources;

/**
 * Implements ViewBinding, so generic code can reach the tree through getRoot without knowing the
 * 52 child fields.
 */
public final class ScreenMainBinding implements ViewBinding {

    /**
     * The same view bind received as rootView; every one of the 52 lookups searches from it.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * First of the three Buttons; the others are secondaryButton and thirdButton, and this is also
     * the first id bind checks.
     */
    @NonNull
    public final Button primaryButton;

    /**
     * The only child held as a layout type; bind searches from the root for every id, so no lookup
     * depends on which views sit inside this one.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final Button secondaryButton;

    /**
     * One of two ImageViews; the other, secondIcon, is looked up between sixthLabel and
     * seventhLabel.
     */
    @NonNull
    public final ImageView iconImage;

    /**
     * firstLabel to sixthLabel form a run of six TextViews whose lookups follow iconImage
     * directly.
     */
    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView thirdLabel;

    @NonNull
    public final TextView fourthLabel;

    @NonNull
    public final TextView fifthLabel;

    @NonNull
    public final TextView sixthLabel;

    @NonNull
    public final ImageView secondIcon;

    /**
     * seventhLabel to nineteenthLabel form an unbroken run of 13 TextViews, resolved one after
     * another in bind.
     */
    @NonNull
    public final TextView seventhLabel;

    @NonNull
    public final TextView eighthLabel;

    @NonNull
    public final TextView ninthLabel;

    @NonNull
    public final TextView tenthLabel;

    @NonNull
    public final TextView eleventhLabel;

    @NonNull
    public final TextView twelfthLabel;

    @NonNull
    public final TextView thirteenthLabel;

    @NonNull
    public final TextView fourteenthLabel;

    @NonNull
    public final TextView fifteenthLabel;

    @NonNull
    public final TextView sixteenthLabel;

    @NonNull
    public final TextView seventeenthLabel;

    @NonNull
    public final TextView eighteenthLabel;

    @NonNull
    public final TextView nineteenthLabel;

    /**
     * No twentiethLabel exists and this Button takes that place in the order, so from here on a
     * label's ordinal is one more than its count among TextViews: twentyFirstLabel is the 20th
     * TextView and fortySeventhLabel the 46th.
     */
    @NonNull
    public final Button thirdButton;

    /**
     * twentyFirstLabel to fortySeventhLabel are 27 TextViews in a row, the longest run of one type
     * in the class.
     */
    @NonNull
    public final TextView twentyFirstLabel;

    @NonNull
    public final TextView twentySecondLabel;

    @NonNull
    public final TextView twentyThirdLabel;

    @NonNull
    public final TextView twentyFourthLabel;

    @NonNull
    public final TextView twentyFifthLabel;

    @NonNull
    public final TextView twentySixthLabel;

    @NonNull
    public final TextView twentySeventhLabel;

    @NonNull
    public final TextView twentyEighthLabel;

    @NonNull
    public final TextView twentyNinthLabel;

    @NonNull
    public final TextView thirtiethLabel;

    @NonNull
    public final TextView thirtyFirstLabel;

    @NonNull
    public final TextView thirtySecondLabel;

    @NonNull
    public final TextView thirtyThirdLabel;

    @NonNull
    public final TextView thirtyFourthLabel;

    @NonNull
    public final TextView thirtyFifthLabel;

    @NonNull
    public final TextView thirtySixthLabel;

    @NonNull
    public final TextView thirtySeventhLabel;

    @NonNull
    public final TextView thirtyEighthLabel;

    @NonNull
    public final TextView thirtyNinthLabel;

    @NonNull
    public final TextView fortiethLabel;

    @NonNull
    public final TextView fortyFirstLabel;

    @NonNull
    public final TextView fortySecondLabel;

    @NonNull
    public final TextView fortyThirdLabel;

    @NonNull
    public final TextView fortyFourthLabel;

    @NonNull
    public final TextView fortyFifthLabel;

    @NonNull
    public final TextView fortySixthLabel;

    /**
     * Last field, matched by the last constructor parameter and the last lookup in bind.
     */
    @NonNull
    public final TextView fortySeventhLabel;

    /**
     * Takes the root and the 52 children in field order and stores each unchanged, with no null
     * checks. Many neighbouring parameters share the type TextView, so swapping two of them would
     * still compile; a caller other than bind must keep the exact order to get the right view in
     * each field.
     */
    public ScreenMainBinding(@NonNull RelativeLayout rootLayout,
            @NonNull Button primaryButton,
            @NonNull LinearLayout contentLayout,
            @NonNull Button secondaryButton,
            @NonNull ImageView iconImage,
            @NonNull TextView firstLabel,
            @NonNull TextView secondLabel,
            @NonNull TextView thirdLabel,
            @NonNull TextView fourthLabel,
            @NonNull TextView fifthLabel,
            @NonNull TextView sixthLabel,
            @NonNull ImageView secondIcon,
            @NonNull TextView seventhLabel,
            @NonNull TextView eighthLabel,
            @NonNull TextView ninthLabel,
            @NonNull TextView tenthLabel,
            @NonNull TextView eleventhLabel,
            @NonNull TextView twelfthLabel,
            @NonNull TextView thirteenthLabel,
            @NonNull TextView fourteenthLabel,
            @NonNull TextView fifteenthLabel,
            @NonNull TextView sixteenthLabel,
            @NonNull TextView seventeenthLabel,
            @NonNull TextView eighteenthLabel,
            @NonNull TextView nineteenthLabel,
            @NonNull Button thirdButton,
            @NonNull TextView twentyFirstLabel,
            @NonNull TextView twentySecondLabel,
            @NonNull TextView twentyThirdLabel,
            @NonNull TextView twentyFourthLabel,
            @NonNull TextView twentyFifthLabel,
            @NonNull TextView twentySixthLabel,
            @NonNull TextView twentySeventhLabel,
            @NonNull TextView twentyEighthLabel,
            @NonNull TextView twentyNinthLabel,
            @NonNull TextView thirtiethLabel,
            @NonNull TextView thirtyFirstLabel,
            @NonNull TextView thirtySecondLabel,
            @NonNull TextView thirtyThirdLabel,
            @NonNull TextView thirtyFourthLabel,
            @NonNull TextView thirtyFifthLabel,
            @NonNull TextView thirtySixthLabel,
            @NonNull TextView thirtySeventhLabel,
            @NonNull TextView thirtyEighthLabel,
            @NonNull TextView thirtyNinthLabel,
            @NonNull TextView fortiethLabel,
            @NonNull TextView fortyFirstLabel,
            @NonNull TextView fortySecondLabel,
            @NonNull TextView fortyThirdLabel,
            @NonNull TextView fortyFourthLabel,
            @NonNull TextView fortyFifthLabel,
            @NonNull TextView fortySixthLabel,
            @NonNull TextView fortySeventhLabel) {
        // Each final field must be assigned exactly once here, so adding a field without an
        // assignment fails to compile rather than leaving it null.
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.contentLayout = contentLayout;
        this.secondaryButton = secondaryButton;
        this.iconImage = iconImage;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
        this.secondIcon = secondIcon;
        this.seventhLabel = seventhLabel;
        this.eighthLabel = eighthLabel;
        this.ninthLabel = ninthLabel;
        this.tenthLabel = tenthLabel;
        this.eleventhLabel = eleventhLabel;
        this.twelfthLabel = twelfthLabel;
        this.thirteenthLabel = thirteenthLabel;
        this.fourteenthLabel = fourteenthLabel;
        this.fifteenthLabel = fifteenthLabel;
        this.sixteenthLabel = sixteenthLabel;
        this.seventeenthLabel = seventeenthLabel;
        this.eighteenthLabel = eighteenthLabel;
        this.nineteenthLabel = nineteenthLabel;
        this.thirdButton = thirdButton;
        this.twentyFirstLabel = twentyFirstLabel;
        this.twentySecondLabel = twentySecondLabel;
        this.twentyThirdLabel = twentyThirdLabel;
        this.twentyFourthLabel = twentyFourthLabel;
        this.twentyFifthLabel = twentyFifthLabel;
        this.twentySixthLabel = twentySixthLabel;
        this.twentySeventhLabel = twentySeventhLabel;
        this.twentyEighthLabel = twentyEighthLabel;
        this.twentyNinthLabel = twentyNinthLabel;
        this.thirtiethLabel = thirtiethLabel;
        this.thirtyFirstLabel = thirtyFirstLabel;
        this.thirtySecondLabel = thirtySecondLabel;
        this.thirtyThirdLabel = thirtyThirdLabel;
        this.thirtyFourthLabel = thirtyFourthLabel;
        this.thirtyFifthLabel = thirtyFifthLabel;
        this.thirtySixthLabel = thirtySixthLabel;
        this.thirtySeventhLabel = thirtySeventhLabel;
        this.thirtyEighthLabel = thirtyEighthLabel;
        this.thirtyNinthLabel = thirtyNinthLabel;
        this.fortiethLabel = fortiethLabel;
        this.fortyFirstLabel = fortyFirstLabel;
        this.fortySecondLabel = fortySecondLabel;
        this.fortyThirdLabel = fortyThirdLabel;
        this.fortyFourthLabel = fortyFourthLabel;
        this.fortyFifthLabel = fortyFifthLabel;
        this.fortySixthLabel = fortySixthLabel;
        this.fortySeventhLabel = fortySeventhLabel;
    }

    /**
     * Returns the RelativeLayout that bind received as rootView, typed narrowly so callers need no
     * cast from View.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ScreenMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container and no attachment, so the root gets no layout params from a
        // parent during inflation.
        return inflate(inflater, null, false);
    }

    /**
     * With parent null and attachToParent false this does the same as the one-argument overload,
     * which delegates here.
     */
    @NonNull
    public static ScreenMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here: with true, inflate would return parent rather than
        // the new root, and bind needs the root. Passing parent still lets the inflater build
        // layout params suited to it.
        View root = inflater.inflate(AppResources.LayoutIds.O, parent, false);
        // parent is dereferenced on this branch, so attachToParent true requires a non-null
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root is added, so if a child is missing the exception is thrown with
        // the root already attached to parent.
        return bind(root);
    }

    /**
     * Accepts any view tree, from inflate or elsewhere, and walks 52 ids in a fixed order,
     * stopping at the first one that finds no view.
     */
    @NonNull
    public static ScreenMainBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so its value stays in scope for the error path after
        // a break.
        int id;
        // Any missing view breaks out with its id for the error below.
        missingId: {
        // A failure on this first lookup names this id even if many other views are missing too.
        id = AppResources.ViewIds.m2;
        Button primaryButton = ViewBindings.findChildViewById(rootView, id);
        if (primaryButton == null) {
            break missingId;
        }

        id = AppResources.ViewIds.n2;
        // Being a ViewGroup gives this view no special role in bind: the lookups that follow still
        // start from rootView.
        LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            break missingId;
        }

        // Worked case: if the first two lookups succeed and this one returns null, the two views
        // already found are dropped and the error names this id.
        id = AppResources.ViewIds.l6;
        Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
        if (secondaryButton == null) {
            break missingId;
        }

        id = AppResources.ViewIds.m6;
        // The lookup is generic, so the result is cast to ImageView on assignment; a view with
        // this id but of another class throws ClassCastException here instead of the named error.
        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Xa;
        // First of 46 TextView lookups; as with the others, an EditText or other TextView subclass
        // with this id would also pass.
        TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
        if (firstLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Ya;
        TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
        if (secondLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Za;
        // Found views live only in locals until the constructor call, so a break leaves no
        // half-built binding behind.
        TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
        if (thirdLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.ab;
        TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
        if (fourthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.bb;
        TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
        if (fifthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.cb;
        TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
        if (sixthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.db;
        // Passing this check means 11 of the 52 children have been found, including both
        // ImageViews.
        ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
        if (secondIcon == null) {
            break missingId;
        }

        id = AppResources.ViewIds.eb;
        // Each lookup searches again from rootView, so bind makes 52 separate searches rather than
        // one pass.
        TextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
        if (seventhLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.fb;
        TextView eighthLabel = ViewBindings.findChildViewById(rootView, id);
        if (eighthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.gb;
        TextView ninthLabel = ViewBindings.findChildViewById(rootView, id);
        if (ninthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.hb;
        TextView tenthLabel = ViewBindings.findChildViewById(rootView, id);
        if (tenthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.ib;
        TextView eleventhLabel = ViewBindings.findChildViewById(rootView, id);
        if (eleventhLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.jb;
        TextView twelfthLabel = ViewBindings.findChildViewById(rootView, id);
        if (twelfthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.kb;
        TextView thirteenthLabel = ViewBindings.findChildViewById(rootView, id);
        if (thirteenthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.lb;
        TextView fourteenthLabel = ViewBindings.findChildViewById(rootView, id);
        if (fourteenthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.mb;
        TextView fifteenthLabel = ViewBindings.findChildViewById(rootView, id);
        if (fifteenthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.nb;
        TextView sixteenthLabel = ViewBindings.findChildViewById(rootView, id);
        if (sixteenthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.ob;
        TextView seventeenthLabel = ViewBindings.findChildViewById(rootView, id);
        if (seventeenthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Fb;
        // To add a view, its field, parameter, assignment and lookup must all be added; the
        // lookup's place only decides which id is reported first.
        TextView eighteenthLabel = ViewBindings.findChildViewById(rootView, id);
        if (eighteenthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Ve;
        TextView nineteenthLabel = ViewBindings.findChildViewById(rootView, id);
        if (nineteenthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.qf;
        // The 25th lookup and the only Button after the first three children; the 24 views before
        // it are already held in locals.
        Button thirdButton = ViewBindings.findChildViewById(rootView, id);
        if (thirdButton == null) {
            break missingId;
        }

        id = AppResources.ViewIds.rf;
        // First of the last 27 TextView lookups; from here every remaining check is for a
        // TextView.
        TextView twentyFirstLabel = ViewBindings.findChildViewById(rootView, id);
        if (twentyFirstLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.sf;
        TextView twentySecondLabel = ViewBindings.findChildViewById(rootView, id);
        if (twentySecondLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.tf;
        TextView twentyThirdLabel = ViewBindings.findChildViewById(rootView, id);
        if (twentyThirdLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.uf;
        TextView twentyFourthLabel = ViewBindings.findChildViewById(rootView, id);
        if (twentyFourthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.vf;
        TextView twentyFifthLabel = ViewBindings.findChildViewById(rootView, id);
        if (twentyFifthLabel == null) {
            break missingId;
        }

        // Passing this check, the 31st, means all three Buttons, the LinearLayout and both
        // ImageViews are held, and only TextViews remain.
        id = AppResources.ViewIds.wf;
        TextView twentySixthLabel = ViewBindings.findChildViewById(rootView, id);
        if (twentySixthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.xf;
        TextView twentySeventhLabel = ViewBindings.findChildViewById(rootView, id);
        if (twentySeventhLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.yf;
        TextView twentyEighthLabel = ViewBindings.findChildViewById(rootView, id);
        if (twentyEighthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.zf;
        TextView twentyNinthLabel = ViewBindings.findChildViewById(rootView, id);
        if (twentyNinthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Af;
        TextView thirtiethLabel = ViewBindings.findChildViewById(rootView, id);
        if (thirtiethLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Bf;
        TextView thirtyFirstLabel = ViewBindings.findChildViewById(rootView, id);
        if (thirtyFirstLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Cf;
        // Passing this check, the 37th, leaves 15 lookups to go.
        TextView thirtySecondLabel = ViewBindings.findChildViewById(rootView, id);
        if (thirtySecondLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Df;
        TextView thirtyThirdLabel = ViewBindings.findChildViewById(rootView, id);
        if (thirtyThirdLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Ef;
        TextView thirtyFourthLabel = ViewBindings.findChildViewById(rootView, id);
        if (thirtyFourthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Ff;
        TextView thirtyFifthLabel = ViewBindings.findChildViewById(rootView, id);
        if (thirtyFifthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Gf;
        TextView thirtySixthLabel = ViewBindings.findChildViewById(rootView, id);
        if (thirtySixthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Hf;
        TextView thirtySeventhLabel = ViewBindings.findChildViewById(rootView, id);
        if (thirtySeventhLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.If;
        TextView thirtyEighthLabel = ViewBindings.findChildViewById(rootView, id);
        if (thirtyEighthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Jf;
        TextView thirtyNinthLabel = ViewBindings.findChildViewById(rootView, id);
        if (thirtyNinthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Kf;
        // Passing this check, the 45th, leaves seven lookups.
        TextView fortiethLabel = ViewBindings.findChildViewById(rootView, id);
        if (fortiethLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Lf;
        TextView fortyFirstLabel = ViewBindings.findChildViewById(rootView, id);
        if (fortyFirstLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Mf;
        TextView fortySecondLabel = ViewBindings.findChildViewById(rootView, id);
        if (fortySecondLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Nf;
        TextView fortyThirdLabel = ViewBindings.findChildViewById(rootView, id);
        if (fortyThirdLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Of;
        TextView fortyFourthLabel = ViewBindings.findChildViewById(rootView, id);
        if (fortyFourthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.Pf;
        TextView fortyFifthLabel = ViewBindings.findChildViewById(rootView, id);
        if (fortyFifthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.rh;
        // Second to last lookup; if it fails, fortySeventhLabel is never checked, so a gap there
        // as well goes unreported.
        TextView fortySixthLabel = ViewBindings.findChildViewById(rootView, id);
        if (fortySixthLabel == null) {
            break missingId;
        }

        id = AppResources.ViewIds.ip;
        // The 52nd and last lookup; failing here after 51 successes still discards every view
        // found and throws.
        TextView fortySeventhLabel = ViewBindings.findChildViewById(rootView, id);
        if (fortySeventhLabel == null) {
            break missingId;
        }

        // Reached only when all 52 lookups succeed; rootView must itself be a RelativeLayout, or
        // this cast throws ClassCastException even then.
        return new ScreenMainBinding((RelativeLayout) rootView,
                primaryButton,
                contentLayout,
                secondaryButton,
                iconImage,
                firstLabel,
                secondLabel,
                thirdLabel,
                fourthLabel,
                fifthLabel,
                sixthLabel,
                secondIcon,
                seventhLabel,
                eighthLabel,
                ninthLabel,
                tenthLabel,
                eleventhLabel,
                twelfthLabel,
                thirteenthLabel,
                fourteenthLabel,
                fifteenthLabel,
                sixteenthLabel,
                seventeenthLabel,
                eighteenthLabel,
                nineteenthLabel,
                thirdButton,
                twentyFirstLabel,
                twentySecondLabel,
                twentyThirdLabel,
                twentyFourthLabel,
                twentyFifthLabel,
                twentySixthLabel,
                twentySeventhLabel,
                twentyEighthLabel,
                twentyNinthLabel,
                thirtiethLabel,
                thirtyFirstLabel,
                thirtySecondLabel,
                thirtyThirdLabel,
                thirtyFourthLabel,
                thirtyFifthLabel,
                thirtySixthLabel,
                thirtySeventhLabel,
                thirtyEighthLabel,
                thirtyNinthLabel,
                fortiethLabel,
                fortyFirstLabel,
                fortySecondLabel,
                fortyThirdLabel,
                fortyFourthLabel,
                fortyFifthLabel,
                fortySixthLabel,
                fortySeventhLabel);
        }
        // Only a break can get here, since the labelled block ends in a return, so id holds the
        // failing lookup. The local shares the label's name, which Java allows because labels have
        // their own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the full resource name of that id in package:type/entry form; the
        // exception type is NullPointerException even though no null was dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
