/*
 * Binds one inflated detail panel layout to forty-four typed references: a RelativeLayout root,
 * thirty-two TextViews, one Button, five LinearLayouts, one FrameLayout and four plain Views.
 * inflate passes to inflateWithParent, which inflates the panel layout, optionally adds it to a
 * parent and calls bind on the inflated root. bind resolves the forty-three children one id at a
 * time in a fixed sequence. It constructs the binding only when every one is present and otherwise
 * throws with the name of the first id it could not find. After that, the public final fields give
 * direct access without further tree searches.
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
import vn.lansaria.tse.client.AppResources.LayoutIds;
import vn.lansaria.tse.client.AppResources.ViewIds;

/**
 * Implements ViewBinding, so a DetailPanelBinding can be used wherever a binding's root view is
 * expected. Its state is fixed at construction because every field is final and there are no
 * setters.
 */
public final class DetailPanelBinding implements ViewBinding {
    /**
     * The root that getRoot returns. bind obtains it by casting the view it was handed, not by an
     * id lookup, so the root needs no id of its own.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * These three fields are declared first but are passed near the end of the constructor,
     * between detailsContainer and frameContainer, so field order is no guide to parameter order.
     */
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final LinearLayout actionContainer;
    @NonNull
    public final TextView infoText;

    /**
     * The twenty-five TextViews from titleText to cardText keep the same relative order in the
     * fields, the constructor parameters, the assignments and the lookup chain. This makes them
     * the easiest block to check when a view is added or removed.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView currencyText;
    @NonNull
    public final TextView referenceText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final TextView codeText;
    @NonNull
    public final TextView serialText;
    @NonNull
    public final TextView taxText;
    @NonNull
    public final TextView totalText;
    @NonNull
    public final TextView discountText;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView quantityText;
    @NonNull
    public final TextView unitText;
    @NonNull
    public final TextView vatText;
    @NonNull
    public final TextView grandTotalText;
    @NonNull
    public final TextView changeText;
    @NonNull
    public final TextView paymentText;
    @NonNull
    public final TextView cardText;

    /**
     * The six labels are typed as TextView, so the views carrying the label ids must be TextView
     * or a subclass. A different widget class passes the null check in bind but fails the cast at
     * its assignment.
     */
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelFour;
    @NonNull
    public final TextView labelFive;
    @NonNull
    public final TextView labelSix;

    /**
     * bind only finds these ViewGroups and adds nothing to them. Their children are whatever the
     * layout declares plus anything code holding the binding adds later.
     */
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final LinearLayout detailsContainer;
    @NonNull
    public final LinearLayout rowContainer;
    @NonNull
    public final LinearLayout footerContainer;
    @NonNull
    public final LinearLayout summaryContainer;

    /**
     * The dividers are typed as plain View, so their lookups accept a view of any class with the
     * matching id. Only their presence is checked, never their kind.
     */
    @NonNull
    public final View dividerOne;
    @NonNull
    public final View dividerTwo;
    @NonNull
    public final View dividerThree;
    @NonNull
    public final View dividerFour;

    public DetailPanelBinding(@NonNull RelativeLayout rootView,
                              @NonNull TextView titleText,
                              @NonNull TextView subtitleText,
                              @NonNull TextView dateText,
                              @NonNull TextView timeText,
                              @NonNull TextView amountText,
                              @NonNull TextView currencyText,
                              @NonNull TextView referenceText,
                              @NonNull TextView nameText,
                              @NonNull TextView phoneText,
                              @NonNull TextView addressText,
                              @NonNull TextView emailText,
                              @NonNull TextView codeText,
                              @NonNull TextView serialText,
                              @NonNull TextView taxText,
                              @NonNull TextView totalText,
                              @NonNull TextView discountText,
                              @NonNull TextView noteText,
                              @NonNull TextView priceText,
                              @NonNull TextView quantityText,
                              @NonNull TextView unitText,
                              @NonNull TextView vatText,
                              @NonNull TextView grandTotalText,
                              @NonNull TextView changeText,
                              @NonNull TextView paymentText,
                              @NonNull TextView cardText,
                              @NonNull TextView labelOne,
                              @NonNull TextView labelTwo,
                              @NonNull TextView labelThree,
                              @NonNull TextView labelFour,
                              @NonNull TextView labelFive,
                              @NonNull TextView labelSix,
                              @NonNull LinearLayout detailsContainer,
                              @NonNull Button confirmButton,
                              @NonNull LinearLayout rowContainer,
                              @NonNull LinearLayout footerContainer,
                              @NonNull LinearLayout actionContainer,
                              @NonNull TextView infoText,
                              @NonNull FrameLayout frameContainer,
                              @NonNull View dividerOne,
                              @NonNull View dividerTwo,
                              @NonNull View dividerThree,
                              @NonNull View dividerFour,
                              @NonNull LinearLayout summaryContainer) {
        // Stored by reference with no checks, so the binding shares the live views with the
        // hierarchy they sit in, and a change made through any field shows in that hierarchy.
        this.rootLayout = rootView;

        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.amountText = amountText;
        this.currencyText = currencyText;
        this.referenceText = referenceText;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.addressText = addressText;
        this.emailText = emailText;
        this.codeText = codeText;
        this.serialText = serialText;
        this.taxText = taxText;
        this.totalText = totalText;
        this.discountText = discountText;
        this.noteText = noteText;

        this.priceText = priceText;
        this.quantityText = quantityText;
        this.unitText = unitText;
        this.vatText = vatText;

        this.grandTotalText = grandTotalText;
        this.changeText = changeText;
        this.paymentText = paymentText;
        this.cardText = cardText;

        // Each label is a separate field rather than an array entry, so adding a seventh means a
        // new field, a constructor parameter in the right position, an assignment and a lookup in
        // bind.
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;

        // From here on, the assignments follow the parameter list rather than the field
        // declarations; for example, confirmButton is assigned between detailsContainer and
        // rowContainer.
        this.detailsContainer = detailsContainer;
        this.confirmButton = confirmButton;
        this.rowContainer = rowContainer;
        this.footerContainer = footerContainer;
        this.actionContainer = actionContainer;
        this.infoText = infoText;

        this.frameContainer = frameContainer;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.dividerFour = dividerFour;
        // summaryContainer is assigned last, matching its place as the final constructor argument
        // and the final lookup in bind.
        this.summaryContainer = summaryContainer;
    }

    /**
     * Returns RelativeLayout instead of the View declared by ViewBinding, a covariant override, so
     * callers get the concrete root type without casting.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Supplies a null parent and no attaching. With no parent, the inflater cannot turn the root's
     * layout_ attributes into LayoutParams, so the caller has to set them when it adds the root
     * somewhere.
     */
    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because with true, addView is called
     * on it directly. Even when not attaching, a non-null parent is worth passing, because inflate
     * uses it to build LayoutParams for the panel root.
     */
    @NonNull
    public static DetailPanelBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the inflated panel root rather
        // than the parent, and that root is what bind needs to search.
        View root = inflater.inflate(LayoutIds.detail_panel, parent, false);
        if (attachToParent) {
            // The root is added before bind checks any child. If the layout lacks a required id,
            // the panel is already in parent when bind throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already inflated view, not only those from inflateWithParent, as long as it is
     * a RelativeLayout with all forty-three required descendants. It either returns a complete
     * binding or throws; it never returns null or a partial result.
     */
    @NonNull
    public static DetailPanelBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup and read only by the throw at the end. For example,
        // if the first twenty lookups succeed and the vat view is missing, the twenty-first check
        // fails and id equals detail_vat_text when control falls out of the nested ifs.
        int id = ViewIds.detail_title_text;
        // findChildViewById searches the descendants of rootView and returns the first match for
        // this id. Its generic result is cast to TextView by this assignment, so a view of an
        // unrelated class with this id raises ClassCastException rather than the missing-view
        // message.
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.detail_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
                id = ViewIds.detail_date_text;
                TextView dateText = ViewBindings.findChildViewById(rootView, id);
                if (dateText != null) {
                    id = ViewIds.detail_time_text;
                    TextView timeText = ViewBindings.findChildViewById(rootView, id);
                    if (timeText != null) {
                        id = ViewIds.detail_amount_text;
                        TextView amountText = ViewBindings.findChildViewById(rootView, id);
                        if (amountText != null) {
                            id = ViewIds.detail_currency_text;
                            TextView currencyText = ViewBindings.findChildViewById(rootView, id);
                            if (currencyText != null) {
                                // Seventh lookup. Each view adds one level of nesting, so reaching
                                // the constructor needs forty-three non-null results in a row, and
                                // any single null skips all the lookups after it.
                                id = ViewIds.detail_reference_text;
                                TextView referenceText = ViewBindings.findChildViewById(rootView, id);
                                if (referenceText != null) {
                                    id = ViewIds.detail_name_text;
                                    TextView nameText = ViewBindings.findChildViewById(rootView, id);
                                    if (nameText != null) {
                                        id = ViewIds.detail_phone_text;
                                        TextView phoneText = ViewBindings.findChildViewById(rootView, id);
                                        if (phoneText != null) {
                                            id = ViewIds.detail_address_text;
                                            TextView addressText = ViewBindings.findChildViewById(rootView, id);
                                            if (addressText != null) {
                                                id = ViewIds.detail_email_text;
                                                TextView emailText = ViewBindings.findChildViewById(rootView, id);
                                                if (emailText != null) {
                                                    id = ViewIds.detail_code_text;
                                                    TextView codeText = ViewBindings.findChildViewById(rootView, id);
                                                    if (codeText != null) {
                                                        id = ViewIds.detail_serial_text;
                                                        TextView serialText = ViewBindings.findChildViewById(rootView, id);
                                                        if (serialText != null) {
                                                            id = ViewIds.detail_tax_text;
                                                            TextView taxText = ViewBindings.findChildViewById(rootView, id);
                                                            if (taxText != null) {
                                                                id = ViewIds.detail_total_text;
                                                                TextView totalText = ViewBindings.findChildViewById(rootView, id);
                                                                if (totalText != null) {
                                                                    id = ViewIds.detail_discount_text;
                                                                    TextView discountText = ViewBindings.findChildViewById(rootView, id);
                                                                    if (discountText != null) {
                                                                        id = ViewIds.detail_note_text;
                                                                        TextView noteText = ViewBindings.findChildViewById(rootView, id);
                                                                        if (noteText != null) {
                                                                            // Lookups eighteen to twenty-one fetch price,
                                                                            // quantity, unit and vat. A failure at quantityText,
                                                                            // for example, means eighteen views were found and
                                                                            // the remaining twenty-five are never searched for.
                                                                            id = ViewIds.detail_price_text;
                                                                            TextView priceText = ViewBindings.findChildViewById(rootView, id);
                                                                            if (priceText != null) {
                                                                                id = ViewIds.detail_quantity_text;
                                                                                TextView quantityText = ViewBindings.findChildViewById(rootView, id);
                                                                                if (quantityText != null) {
                                                                                    id = ViewIds.detail_unit_text;
                                                                                    TextView unitText = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (unitText != null) {
                                                                                        id = ViewIds.detail_vat_text;
                                                                                        TextView vatText = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (vatText != null) {
                                                                                            // Lookups twenty-two to twenty-five close the block
                                                                                            // of twenty-five text views. A missing cardText
                                                                                            // leaves id at detail_card_text after twenty-four
                                                                                            // successful lookups.
                                                                                            id = ViewIds.detail_grand_total_text;
                                                                                            TextView grandTotalText = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (grandTotalText != null) {
                                                                                                id = ViewIds.detail_change_text;
                                                                                                TextView changeText = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (changeText != null) {
                                                                                                    id = ViewIds.detail_payment_text;
                                                                                                    TextView paymentText = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (paymentText != null) {
                                                                                                        id = ViewIds.detail_card_text;
                                                                                                        TextView cardText = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (cardText != null) {
                                                                                                            // Lookups twenty-six to thirty-one fetch the six
                                                                                                            // labels in ascending order. A missing labelFour,
                                                                                                            // for example, leaves id at detail_label_four after
                                                                                                            // twenty-eight successful lookups.
                                                                                                            id = ViewIds.detail_label_one;
                                                                                                            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (labelOne != null) {
                                                                                                                id = ViewIds.detail_label_two;
                                                                                                                TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (labelTwo != null) {
                                                                                                                    id = ViewIds.detail_label_three;
                                                                                                                    TextView labelThree = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (labelThree != null) {
                                                                                                                        id = ViewIds.detail_label_four;
                                                                                                                        TextView labelFour = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (labelFour != null) {
                                                                                                                            id = ViewIds.detail_label_five;
                                                                                                                            TextView labelFive = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (labelFive != null) {
                                                                                                                                id = ViewIds.detail_label_six;
                                                                                                                                TextView labelSix = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (labelSix != null) {
                                                                                                                                    // First lookup that is not a TextView. The
                                                                                                                                    // assignment casts to LinearLayout, so a container
                                                                                                                                    // with this id declared as another ViewGroup class
                                                                                                                                    // fails the cast rather than the null check.
                                                                                                                                    id = ViewIds.detail_details_container;
                                                                                                                                    LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (detailsContainer != null) {
                                                                                                                                        id = ViewIds.detail_confirm_button;
                                                                                                                                        // Button is a TextView subclass, so a plain TextView
                                                                                                                                        // carrying this id would be found but would then
                                                                                                                                        // fail the cast to Button.
                                                                                                                                        Button confirmButton = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (confirmButton != null) {
                                                                                                                                            id = ViewIds.detail_row_container;
                                                                                                                                            LinearLayout rowContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (rowContainer != null) {
                                                                                                                                                id = ViewIds.detail_footer_container;
                                                                                                                                                LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (footerContainer != null) {
                                                                                                                                                    id = ViewIds.detail_action_container;
                                                                                                                                                    LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (actionContainer != null) {
                                                                                                                                                        // infoText is looked up after four layout containers
                                                                                                                                                        // rather than with the other TextViews, matching its
                                                                                                                                                        // place in the constructor's parameter list.
                                                                                                                                                        id = ViewIds.detail_info_text;
                                                                                                                                                        TextView infoText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (infoText != null) {
                                                                                                                                                            id = ViewIds.detail_frame_container;
                                                                                                                                                            // The only FrameLayout lookup. A LinearLayout or any
                                                                                                                                                            // other ViewGroup class carrying this id would throw
                                                                                                                                                            // ClassCastException at this assignment.
                                                                                                                                                            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (frameContainer != null) {
                                                                                                                                                                id = ViewIds.detail_divider_one;
                                                                                                                                                                // Typed as View, so this assignment needs no
                                                                                                                                                                // narrowing cast and any widget class with this id
                                                                                                                                                                // passes. Only a missing id stops the chain at the
                                                                                                                                                                // four divider lookups.
                                                                                                                                                                View dividerOne = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (dividerOne != null) {
                                                                                                                                                                    id = ViewIds.detail_divider_two;
                                                                                                                                                                    View dividerTwo = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (dividerTwo != null) {
                                                                                                                                                                        id = ViewIds.detail_divider_three;
                                                                                                                                                                        View dividerThree = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (dividerThree != null) {
                                                                                                                                                                            id = ViewIds.detail_divider_four;
                                                                                                                                                                            View dividerFour = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (dividerFour != null) {
                                                                                                                                                                                id = ViewIds.detail_summary_container;
                                                                                                                                                                                // Forty-third and last lookup. If only this one
                                                                                                                                                                                // fails, the forty-two views already found are
                                                                                                                                                                                // dropped and the exception names
                                                                                                                                                                                // detail_summary_container.
                                                                                                                                                                                LinearLayout summaryContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (summaryContainer != null) {
                                                                                                                                                                                    // The root is cast to RelativeLayout only after
                                                                                                                                                                                    // every child is found. A root of another class
                                                                                                                                                                                    // therefore still costs the full forty-three lookups
                                                                                                                                                                                    // before ClassCastException is thrown here.
                                                                                                                                                                                    return new DetailPanelBinding(
                                                                                                                                                                                            (RelativeLayout) rootView,
                                                                                                                                                                                            titleText,
                                                                                                                                                                                            subtitleText,
                                                                                                                                                                                            dateText,
                                                                                                                                                                                            timeText,
                                                                                                                                                                                            amountText,
                                                                                                                                                                                            currencyText,
                                                                                                                                                                                            referenceText,
                                                                                                                                                                                            nameText,
                                                                                                                                                                                            phoneText,
                                                                                                                                                                                            addressText,
                                                                                                                                                                                            emailText,
                                                                                                                                                                                            codeText,
                                                                                                                                                                                            serialText,
                                                                                                                                                                                            taxText,
                                                                                                                                                                                            totalText,
                                                                                                                                                                                            discountText,
                                                                                                                                                                                            noteText,
                                                                                                                                                                                            priceText,
                                                                                                                                                                                            quantityText,
                                                                                                                                                                                            unitText,
                                                                                                                                                                                            vatText,
                                                                                                                                                                                            grandTotalText,
                                                                                                                                                                                            changeText,
                                                                                                                                                                                            paymentText,
                                                                                                                                                                                            cardText,
                                                                                                                                                                                            labelOne,
                                                                                                                                                                                            labelTwo,
                                                                                                                                                                                            labelThree,
                                                                                                                                                                                            labelFour,
                                                                                                                                                                                            labelFive,
                                                                                                                                                                                            labelSix,
                                                                                                                                                                                            detailsContainer,
                                                                                                                                                                                            confirmButton,
                                                                                                                                                                                            rowContainer,
                                                                                                                                                                                            footerContainer,
                                                                                                                                                                                            actionContainer,
                                                                                                                                                                                            infoText,
                                                                                                                                                                                            frameContainer,
                                                                                                                                                                                            dividerOne,
                                                                                                                                                                                            dividerTwo,
                                                                                                                                                                                            dividerThree,
                                                                                                                                                                                            dividerFour,
                                                                                                                                                                                            summaryContainer
                                                                                                                                                                                    );
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when any required child view is missing; id holds the one that failed.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
