/*
 * Shows the user's orders filtered by status, with a filter panel that reopens the screen for the
 * chosen status. onCreate builds the three status choices and wires the views. It then either
 * renders an orders list passed in the intent or fetches one through loadOrders, whose callback
 * stores it in the orders field and calls renderOrders. renderOrders clears orderList and adds one
 * row per matching order through addOrderView. Tapping a row opens that order's profile for a
 * result, and a result with code 1001 reloads the list. CurrencySymbols turns a currency code into
 * the symbol used by a locale of that currency.
 */
package vn.lansaria.tse.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import app.countrypicker.OrderStatus;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Order;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.CertificateUtils;
import vn.lansaria.tse.utils.Utils;

public class OrderListActivity extends RequestInfoModuleActivity {
    public static final String TAG = "[OrderListActivity]";
    /**
     * Passed to startActivityForResult in openOrderProfile, while onActivityResult matches the
     * literal 1001, so changing one value means changing the other.
     */
    public final int requestCode = 1001;
    public LinearLayout statusList;
    public TextView filterButton;
    /**
     * Whether the status panel is open; the filter label and filter button both toggle it, and
     * picking a status sets it back to false.
     */
    public boolean filterOpen = false;
    /**
     * Position matters: renderOrders and addOrderView treat index 0 as CONFIRMED, 1 as PAID and 2
     * as ALL, and the "status" intent extra is an index into this list.
     */
    public List<OrderStatus> statuses = new ArrayList<>();
    public Spinner statusSpinner;
    public OrderStatus selectedStatus;
    public List<Order> orders;
    public TextView emptyText;
    public LinearLayout orderList;
    public String emptyTextTemplate;
    public TextView filterLabel;
    public LinearLayout filterContainer;
    public boolean ready = false;

    @Override
    public void setupLabels() {
        super.setupLabels();
        setLabel(R.id.header_title, R.string.order_list_title);
        setLabel(R.id.header_subtitle, R.string.order_list_subtitle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reloads for any result code, including a cancelled return, so the list picks up
            // changes made on the profile screen.
            case 1001:
                loadOrders();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger = new TseLogger("OrderListActivity");
        // These must be added before the addStatusItem loop below, which builds the panel entries
        // in this order.
        statuses.add(new OrderStatus("CONFIRMED"));
        statuses.add(new OrderStatus("PAID"));
        statuses.add(new OrderStatus("ALL"));
        setContentView(R.layout.activity_order_list);
        setupLabels();
        Button backButton = findViewById(R.id.back_button);
        statusList = findViewById(R.id.status_options);
        filterButton = findViewById(R.id.filter_button);
        emptyText = findViewById(R.id.empty_text);
        emptyTextTemplate = getLocalizedString(R.string.no_orders_message);
        orderList = findViewById(R.id.order_list);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        filterLabel = findViewById(R.id.filter_label);
        LinearLayout sl = statusList;
        // The panel is found by walking up two parents from status_options, so the layout must
        // nest that list in a ScrollView inside a FrameLayout, or these casts fail.
        ScrollView sv = (ScrollView)sl.getParent();
        FrameLayout dialog = (FrameLayout)sv.getParent();
        if (statuses != null) {
            for (OrderStatus status : statuses) {
                addStatusItem(status);
            }
        }
        // Opening shows both the filter button and the panel, and closing hides both, so the two
        // views always change visibility together.
        filterLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterOpen) {
                    filterOpen = false;
                    filterButton.setVisibility(View.GONE);
                    dialog.setVisibility(View.GONE);
                } else {
                    filterOpen = true;
                    filterButton.setVisibility(View.VISIBLE);
                    dialog.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same toggle as the filter label, so either view can close the panel.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterOpen) {
                    filterOpen = false;
                    filterButton.setVisibility(View.GONE);
                    dialog.setVisibility(View.GONE);
                } else {
                    filterOpen = true;
                    filterButton.setVisibility(View.VISIBLE);
                    dialog.setVisibility(View.VISIBLE);
                }
            }
        });
        // The panel starts hidden to match filterOpen being false.
        filterButton.setVisibility(View.GONE);
        dialog.setVisibility(View.GONE);
        // The extra defaults to 0, so a fresh launch filters by CONFIRMED; a restart with index 2
        // selects ALL, and a value outside 0 to 2 throws.
        selectedStatus = statuses.get(getIntent().getIntExtra("status", 0));
        filterLabel.setText(String.valueOf(selectedStatus.getStatusText(getActivity())));
        // Set by restartWithOrders, so a status change reuses the loaded list instead of fetching
        // again.
        if (getIntent().getSerializableExtra("ordersList") != null) {
            orders = (List<Order>) getIntent().getSerializableExtra("ordersList");
            renderOrders(selectedStatus);
        } else {
            loadOrders();
        }
    }


    public final void addOrderView(final Order order) throws Exception {
        // The CN attribute of the profile's subject DN becomes the row's second text line below.
        final CertificateUtils cu = CertificateUtils.parseDn(order.getProfile().getSubjectDn());
        String status = order.getDisplayName();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout itemList;
        // Picks one badge to show in the row's frame: child 3 for an issued profile, child 4 for
        // an unissued CONFIRMED order, and child 2 for any other unissued order.
        if (!order.getProfile().isIssued()) {
            if (!order.getStatus().equals(statuses.get(0).getStatus())) {
                itemList = (LinearLayout) inflater.inflate(R.layout.item_order, null);
                FrameLayout child = (FrameLayout)itemList.getChildAt(0);
                TextView hidden3 = (TextView)child.getChildAt(2);
                hidden3.setVisibility(View.VISIBLE);
            } else {
                itemList = (LinearLayout) inflater.inflate(R.layout.item_order, null);
                FrameLayout child = (FrameLayout)itemList.getChildAt(0);
                TextView hidden4 = (TextView)child.getChildAt(4);
                hidden4.setVisibility(View.VISIBLE);
            }

        } else {
            itemList = (LinearLayout) inflater.inflate(R.layout.item_order, null);
            FrameLayout child = (FrameLayout)itemList.getChildAt(0);
            TextView hidden2 = (TextView)child.getChildAt(3);
            hidden2.setVisibility(View.VISIBLE);
        }
        Integer amount = order.getAmount();
        // An unknown currency code throws here, which renderOrders catches, shows and then closes
        // the screen.
        Currency currency = Currency.getInstance(order.getCurrency());
        // Groups thousands with no decimals, e.g. 1234567 becomes "1,234,567" in an English
        // default locale.
        DecimalFormat df = new DecimalFormat("###,###,##0");
        df.setCurrency(currency);
        FrameLayout child = (FrameLayout) itemList.getChildAt(0);
        FrameLayout child2 = (FrameLayout) child.getChildAt(0);
        TextView childAt = (TextView) child2.getChildAt(0);
        TextView childAt2 = (TextView) child2.getChildAt(1);
        TextView childAt5 = (TextView) child2.getChildAt(2);
        childAt2.setText((CharSequence) cu.getAttributes().get("CN"));
        // Reads as symbol, a space, then the grouped amount.
        childAt5.setText(CurrencySymbols.currencySymbol(order.getCurrency()) + " " + df.format(amount));
        childAt.setText(status);
        childAt.setSelected(true);

        itemList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks for a network connection first; without one, the user gets a message and
                // no screen opens.
                if(Utils.isNetworkAvailable(getActivity())){
                    openOrderProfile(order.getUuid());
                } else {
                    showMessage(getLocalizedString(R.string.no_network_message));
                }
            }
        });
        // The row is built in full but attached only when the display name isn't "UNKNOWN", so
        // such orders are not shown and don't count toward the empty-text check.
        if(!status.equals("UNKNOWN"))
            orderList.addView(itemList);

    }

    public final void addStatusItem(final OrderStatus status) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout itemList = (LinearLayout) inflater.inflate(R.layout.item_order_status, null);
        TextView title = (TextView) itemList.getChildAt(0);
        title.setText(String.valueOf(status.getStatusText(getActivity())));
        itemList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterOpen = false;
                LinearLayout sl = statusList;
                ScrollView sv = (ScrollView)sl.getParent();
                FrameLayout dialog = (FrameLayout)sv.getParent();
                dialog.setVisibility(View.GONE);
                filterButton.setVisibility(View.GONE);
                // Finds the clicked status's index by comparing status strings, then restarts the
                // screen with that index and the current orders instead of re-rendering in place.
                for (int i = 0; i < statuses.size(); i++) {
                    if (statuses.get(i).getStatus().equals(status.getStatus())) {
                        restartWithOrders(i, orders);
                        break;
                    }
                }

            }
        });
        statusList.addView(itemList);
    }

    /**
     * Reuses the current intent, so other extras carry over. The orders list must be an ArrayList
     * for this cast to succeed; onCreate reads it back as Serializable.
     */
    private void restartWithOrders(int status, List<Order> orders) {
        Intent intent = getIntent();
        intent.putExtra("status", status);
        intent.putParcelableArrayListExtra("ordersList", (ArrayList) orders);
        startActivity(intent);
        finish();
    }

    public final void renderOrders(OrderStatus status) {
        try {
            orderList.removeAllViews();
            // A null or empty list skips the loop and falls through to the empty text.
            if (orders != null && !orders.isEmpty()) {
                for (Order order : orders) {
                    // The "ALL" filter shows confirmed and paid orders only
                    if (status.getStatus().equalsIgnoreCase(statuses.get(2).getStatus())) {
                        if (order.getStatus().equalsIgnoreCase(statuses.get(0).getStatus()) || order.getStatus().equalsIgnoreCase(statuses.get(1).getStatus())) {
                            addOrderView(order);
                        }
                    } else {
                        if (status.getStatus().equalsIgnoreCase(order.getStatus())) {
                            addOrderView(order);
                        }
                    }
                }
            }

            // The empty text is decided after filtering, so it also shows when orders exist but
            // none match the status.
            if (orderList.getChildCount() == 0) {
                emptyText.setVisibility(View.VISIBLE);
                // The template's "[text]" placeholder becomes a space plus the status label in
                // this branch, and is removed in the else branch.
                if (status.getStatus() != "ALL") {
                    emptyText.setText(emptyTextTemplate.replace("[text]", " " + status.getStatusText(getActivity())));
                } else {
                    emptyText.setText(emptyTextTemplate.replace("[text]", ""));
                }
            } else {
                emptyText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            showMessage(ex.getMessage());
            finish();
        }

    }

    public final void openOrderProfile(String orderUUID) {
        Intent intent = new Intent(this, OrdersProfilesActivity.class);
        intent.putExtra("caller", "[OrderListActivity]");
        intent.putExtra("OrderUUID", orderUUID);
        // Started with requestCode so that returning from the profile triggers the reload in
        // onActivityResult.
        getActivity().startActivityForResult(intent, requestCode);
    }

    public final void loadOrders() {
        AsyncExecutor.create(getActivity())
                .setProcessor(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        // On an exception, the message is posted to the UI thread and null is
                        // returned; the callback then gets that null response and finishes the
                        // screen when Utils.isSuccess rejects it.
                        try {
                            logger.info("<orders_list><AsyncRequest>");
                            Response response = AwsRequest.listOrders(getActivity(), 1, 100, getRequestInfo());
                            return response;
                        } catch (Exception e) {
                            logger.error("<orders_list><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessage(e.getMessage());
                                }
                            });
                            return null;
                        }
                    }
                }).setCallback(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean isOK, Response response) {
                        if (Utils.isSuccess(isOK, response)) {
                            logger.info("<tse_orders_list><AsyncGetResponse>");
                            // Replacing the field means a later status change carries the fresh
                            // list into the restarted screen.
                            orders = response.getOrders();
                            renderOrders(selectedStatus);
                        } else {
                            // A failed load closes the screen rather than leaving an empty list.
                            finish();
                        }
                    }
                }
        ).execute();
    }

    public static class CurrencySymbols {
        // One locale per currency, used to look up the currency's local symbol
        public static SortedMap<Currency, Locale> currencyLocales =
                new TreeMap<Currency, Locale>(new Comparator<Currency>() {
                    // Currency is not Comparable, so the map orders and matches its keys by ISO
                    // code.
                    public int compare(Currency c1, Currency c2) {
                        return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
                    }
                });

        static {
            // A later locale overwrites an earlier one for the same currency, so the map keeps the
            // last available locale for each currency.
            for (Locale locale : Locale.getAvailableLocales()) {
                try {
                    Currency currency = Currency.getInstance(locale);
                    currencyLocales.put(currency, locale);
                } catch (Exception exc) {

                }
            }
        }

        public static String currencySymbol(String currencyCode) {
            // Throws for a code that is not a known ISO 4217 currency.
            Currency currency = Currency.getInstance(currencyCode);
            Utils.log(currencyCode + ":-" + currency.getSymbol(currencyLocales.get(currency)));
            // Uses the mapped locale, so the result is the symbol that a country using this
            // currency writes, not the symbol for the device locale.
            return currency.getSymbol(currencyLocales.get(currency));
        }

    }

}
