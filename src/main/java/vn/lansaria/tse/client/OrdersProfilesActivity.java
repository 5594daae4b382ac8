/*
 * Loads one order by its UUID, shows its details, and starts checkout for it. onCreate binds the
 * layout's rows into fields and parallel lists. When the intent carries a non-empty "OrderUUID",
 * it calls loadOrderInfo, whose processor fetches the order through AwsRequest. The callback
 * stores a valid result in orderResponse, reveals the page sections and calls
 * populateOrderDetails, which fills rows from the order, its certificate's subject and issuer DNs,
 * and the customer record. Tapping the checkout view runs requestSignature, which picks the first
 * payment provider, checks the order out and opens the VNPAY authentication screen with the
 * returned payment URL. formatAmount and populateOrderDetails both read orderResponse, so they
 * work only after a successful load.
 */
package vn.lansaria.tse.client;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vnpay.authentication.VNP_AuthenticationActivity;
import com.vnpay.authentication.VNP_SdkCompletedCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.PaymentProvider;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.CertificateUtils;
import vn.lansaria.tse.utils.Utils;

/**
 * Builds on RequestInfoModuleActivity and uses logger, setLabel, showError, getDeviceUuid,
 * getHostActivity and getLocalizedString through it.
 */
public class OrdersProfilesActivity extends RequestInfoModuleActivity {
    public static final String LOG_TAG = "[OrdersProfilesActivity]";
    /**
     * openWebView passes this code to startActivityForResult, and onActivityResult closes this
     * screen when a result comes back with the same code.
     */
    public final int requestCode = 1001;
    /**
     * Written by loadOrderInfo's processor with whatever getOrderInfo returned, before the
     * callback decides whether that result is valid.
     */
    public Response asyncResponse;
    public Response lastResponse;
    /**
     * Set only in loadOrderInfo's callback after Utils.isValidResponse accepts the result, and
     * read by populateOrderDetails and formatAmount, so it is null until a load succeeds.
     */
    public Response orderResponse;
    public LayoutInflater inflater;
    /**
     * Customer and order rows, each a LinearLayout whose child at index 1 is the TextView holding
     * the value, which is the layout that setRowValue and populateOrderDetails cast to.
     */
    public LinearLayout issuerNameRow, subjectNameRow, descriptionRow, addressRow, cityRow, stateRow,
            countryRow, postalCodeRow, emailRow, phoneRow, amountRow, totalRow, infoRow, currencyRow,
            serviceCodeRow;
    public TextView orderStatusBadge, issuerNameText, amountText;
    public LinearLayout signRow;
    public Button backButton;
    public FrameLayout contentFrame;
    public String orderUuid, browserPackage = "com.android.chrome";
    public int activityRequestCode = 1001;

    public String pendingOrderId;

    /**
     * subjectLayouts, issuerLayouts and fields are parallel: row i of each layout list shows DN
     * attribute fields.get(i), and populateOrderDetails indexes positions 0 to 8, so all three
     * need at least nine entries in matching order.
     */
    public List<LinearLayout> subjectLayouts = new ArrayList<>();
    public List<LinearLayout> issuerLayouts = new ArrayList<>();
    public List<String> fields = new ArrayList<>();

    /**
     * Binds each static caption view to its localized string, after the parent's own labels;
     * subject and issuer rows reuse the same DN caption strings.
     */
    @Override
    public void setupLabels() {
        super.setupLabels();
        this.setLabel(AppResources.ViewIds.lbl_subject_header, AppResources.StringIds.title_subject);
        this.setLabel(AppResources.ViewIds.lbl_subject_cn, AppResources.StringIds.label_dn_cn);
        this.setLabel(AppResources.ViewIds.lbl_subject_title, AppResources.StringIds.label_dn_title);
        this.setLabel(AppResources.ViewIds.lbl_subject_email, AppResources.StringIds.label_dn_email);
        this.setLabel(AppResources.ViewIds.lbl_subject_phone, AppResources.StringIds.label_dn_phone);
        this.setLabel(AppResources.ViewIds.lbl_subject_org_unit, AppResources.StringIds.label_dn_org_unit);
        this.setLabel(AppResources.ViewIds.lbl_subject_organization, AppResources.StringIds.label_dn_organization);
        this.setLabel(AppResources.ViewIds.lbl_subject_locality, AppResources.StringIds.label_dn_locality);
        this.setLabel(AppResources.ViewIds.lbl_subject_state, AppResources.StringIds.label_dn_state);
        this.setLabel(AppResources.ViewIds.lbl_subject_country, AppResources.StringIds.label_dn_country);
        this.setLabel(AppResources.ViewIds.lbl_issuer_header, AppResources.StringIds.title_issuer);
        this.setLabel(AppResources.ViewIds.lbl_issuer_cn, AppResources.StringIds.label_dn_cn);
        this.setLabel(AppResources.ViewIds.lbl_issuer_title, AppResources.StringIds.label_dn_title);
        this.setLabel(AppResources.ViewIds.lbl_issuer_email, AppResources.StringIds.label_dn_email);
        this.setLabel(AppResources.ViewIds.lbl_issuer_phone, AppResources.StringIds.label_dn_phone);
        this.setLabel(AppResources.ViewIds.lbl_issuer_org_unit, AppResources.StringIds.label_dn_org_unit);
        this.setLabel(AppResources.ViewIds.lbl_issuer_organization, AppResources.StringIds.label_dn_organization);
        this.setLabel(AppResources.ViewIds.lbl_issuer_locality, AppResources.StringIds.label_dn_locality);
        this.setLabel(AppResources.ViewIds.lbl_issuer_state, AppResources.StringIds.label_dn_state);
        this.setLabel(AppResources.ViewIds.lbl_issuer_country, AppResources.StringIds.label_dn_country);
        this.setLabel(AppResources.ViewIds.lbl_order_header, AppResources.StringIds.title_order);
        this.setLabel(AppResources.ViewIds.lbl_service_name, AppResources.StringIds.label_service_name);
        this.setLabel(AppResources.ViewIds.lbl_service_code, AppResources.StringIds.label_service_code);
        this.setLabel(AppResources.ViewIds.lbl_amount_value, AppResources.StringIds.label_amount_value);
        this.setLabel(AppResources.ViewIds.lbl_amount_display, AppResources.StringIds.label_amount_display);
        this.setLabel(AppResources.ViewIds.lbl_amount, AppResources.StringIds.label_amount);
        this.setLabel(AppResources.ViewIds.lbl_currency, AppResources.StringIds.label_currency);
        this.setLabel(AppResources.ViewIds.lbl_total_text, AppResources.StringIds.label_total_text);
        this.setLabel(AppResources.ViewIds.lbl_customer_description, AppResources.StringIds.label_customer_description);
        this.setLabel(AppResources.ViewIds.lbl_customer_address, AppResources.StringIds.label_customer_address);
        this.setLabel(AppResources.ViewIds.lbl_customer_city, AppResources.StringIds.label_customer_city);
        this.setLabel(AppResources.ViewIds.lbl_customer_state, AppResources.StringIds.label_customer_state);
        this.setLabel(AppResources.ViewIds.lbl_customer_country, AppResources.StringIds.label_customer_country);
        this.setLabel(AppResources.ViewIds.lbl_customer_postal_code, AppResources.StringIds.label_customer_postal_code);
        this.setLabel(AppResources.ViewIds.lbl_customer_phone, AppResources.StringIds.label_customer_phone);
        this.setLabel(AppResources.ViewIds.lbl_customer_email, AppResources.StringIds.label_customer_email);
        this.setLabel(AppResources.ViewIds.lbl_customer_header, AppResources.StringIds.title_customer);
        this.setLabel(AppResources.ViewIds.lbl_checkout_title, AppResources.StringIds.label_checkout_title);
        this.setLabel(AppResources.ViewIds.lbl_checkout_note, AppResources.StringIds.label_checkout_note);
        this.setLabel(AppResources.ViewIds.lbl_checkout_action, AppResources.StringIds.label_checkout_action);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the logger already exists while the superclass's
        // onCreate runs.
        this.logger = new TseLogger("OrdersProfilesActivity");
        super.onCreate(savedInstanceState);
        // The content view must be set before setupLabels and the findViewById calls below,
        // because they all look views up in this layout.
        this.setContentView(AppResources.LayoutIds.activity_orders_profiles);
        this.setupLabels();
        inflater = LayoutInflater.from(getHostActivity());
        backButton = (Button) findViewById(AppResources.ViewIds.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only closes this screen; it sends no result.
                finish();
            }
        });
        // DN attribute keys, in the same order as the subject and issuer rows below
        fields.add("CN");
        fields.add("T");
        fields.add("E");
        fields.add("telephoneNumber");
        fields.add("OU");
        fields.add("O");
        fields.add("L");
        fields.add("ST");
        fields.add("C");

        // Order must match fields. For example, index 2 is the email row and is filled from
        // attribute "E".
        subjectLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_subject_cn));
        subjectLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_subject_title));
        subjectLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_subject_email));
        subjectLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_subject_phone));
        subjectLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_subject_org_unit));
        subjectLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_subject_organization));
        subjectLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_subject_locality));
        subjectLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_subject_state));
        subjectLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_subject_country));

        issuerLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_issuer_cn));
        issuerLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_issuer_title));
        issuerLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_issuer_email));
        issuerLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_issuer_phone));
        issuerLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_issuer_org_unit));
        issuerLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_issuer_organization));
        issuerLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_issuer_locality));
        issuerLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_issuer_state));
        issuerLayouts.add((LinearLayout) findViewById(AppResources.ViewIds.row_issuer_country));
        // Single customer rows, each shown or hidden by populateOrderDetails depending on whether
        // its customer field is non-empty.
        descriptionRow = (LinearLayout) findViewById(AppResources.ViewIds.row_customer_description);
        addressRow = (LinearLayout) findViewById(AppResources.ViewIds.row_customer_address);
        cityRow = (LinearLayout) findViewById(AppResources.ViewIds.row_customer_city);
        stateRow = (LinearLayout) findViewById(AppResources.ViewIds.row_customer_state);
        countryRow = (LinearLayout) findViewById(AppResources.ViewIds.row_customer_country);
        postalCodeRow = (LinearLayout) findViewById(AppResources.ViewIds.row_customer_postal_code);
        phoneRow = (LinearLayout) findViewById(AppResources.ViewIds.row_customer_phone);
        emailRow = (LinearLayout) findViewById(AppResources.ViewIds.row_customer_email);
        amountRow = (LinearLayout) findViewById(AppResources.ViewIds.row_amount_display);
        totalRow = (LinearLayout) findViewById(AppResources.ViewIds.row_amount_display);
        serviceCodeRow = (LinearLayout) findViewById(AppResources.ViewIds.row_service_code);

        amountText = (TextView) findViewById(AppResources.ViewIds.txt_amount);
        issuerNameText = (TextView) findViewById(AppResources.ViewIds.txt_issuer_name);
        orderStatusBadge = (TextView) findViewById(AppResources.ViewIds.txt_order_status);
        issuerNameRow = (LinearLayout) findViewById(AppResources.ViewIds.row_service_name);
        currencyRow = (LinearLayout) findViewById(AppResources.ViewIds.row_currency);
        // populateOrderDetails makes this row visible for any order whose status is not "PAID".
        signRow = (LinearLayout) findViewById(AppResources.ViewIds.row_sign);
        // The checkout trigger is the third child of the sign row's third child
        FrameLayout signRowLayout = (FrameLayout) signRow.getChildAt(2);
        View signLayout = signRowLayout.getChildAt(2);
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSignature();
            }
        });
        // Without a non-empty "OrderUUID" extra the screen keeps only its labels, orderUuid stays
        // null, and loadOrderInfo is never called, so this code does not reveal the order
        // sections.
        if (this.getIntent().getStringExtra("OrderUUID") == null || this.getIntent().getStringExtra("OrderUUID").isEmpty()) {
            return;
        }
        // Kept for openWebView's extra and for the checkout call in requestSignature.
        this.orderUuid = this.getIntent().getStringExtra("OrderUUID");
        this.loadOrderInfo(this.getIntent().getStringExtra("OrderUUID"));
    }

    /**
     * Starts TermOfServiceActivity with the link, title and current order UUID as extras, launched
     * from the host activity under requestCode so that a returning result can close this screen.
     */
    public final void openWebView(String link, String title) {
        Intent i = new Intent(getHostActivity(), TermOfServiceActivity.class);
        i.putExtra("web", link);
        i.putExtra("title", title);
        i.putExtra("orderUUID", orderUuid);
        getHostActivity().startActivityForResult(i, requestCode);
    }

    /**
     * Must run after orderResponse is set. Any exception while filling views is logged, shown
     * through showError and ends the activity. Such exceptions include a NullPointerException from
     * a null status, certificate info, service, amount info or customer, or an
     * IllegalArgumentException from formatAmount.
     */
    private void populateOrderDetails() {
        try {
            // Status is compared exactly and case-sensitively, so any value other than "PAID"
            // shows the checkout row.
            if (!this.orderResponse.getOrder().getStatus().equals("PAID")) {
                this.signRow.setVisibility(View.VISIBLE);
            }
            // The badge gets its status background only when a paid date is present, whatever the
            // status string says.
            if (this.orderResponse.getOrder().getPaidDate() != null) {
                orderStatusBadge.setBackgroundResource(AppResources.ColorIds.status_badge_background);
            }
            // Both DNs are parsed into attribute maps that are read below by the keys in fields.
            CertificateUtils issuerDn = CertificateUtils.parseDn(this.orderResponse.getOrder().getCertificateInfo().getIssuerDn());
            CertificateUtils subjectDn = CertificateUtils.parseDn(this.orderResponse.getOrder().getCertificateInfo().getSubjectDn());

            // The issuer's CN attribute is shown as the issuer name.
            issuerNameText.setText((CharSequence) issuerDn.getAttributes().get("CN"));
            amountText.setText(this.orderResponse.getOrder().getDisplayAmount());

            // Paid orders show the total text row with the order's total text. Unpaid orders hide
            // that row and shrink the amount row's value to 15dp.
            if (this.orderResponse.getOrder().getStatus().equals("PAID"))
                ((TextView) ((LinearLayout) findViewById(AppResources.ViewIds.row_total_text)).getChildAt(1)).setText(this.orderResponse.getOrder().getTotalText());
            findViewById(AppResources.ViewIds.row_total_text).setVisibility(this.orderResponse.getOrder().getStatus().equals("PAID") ? View.VISIBLE : View.GONE);
            if (!this.orderResponse.getOrder().getStatus().equals("PAID")) {
                ((TextView) ((LinearLayout) findViewById(AppResources.ViewIds.row_amount)).getChildAt(1))
                        .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
            // Each subject attribute present in the DN fills and shows its row, and each missing
            // one hides it. For example, a subject with only CN and C shows rows 0 and 8 and hides
            // the other seven.
            for (int i = 0; i < 9; i++) {
                if (subjectDn.getAttributes().get(fields.get(i)) != null) {
                    ((TextView) subjectLayouts.get(i).getChildAt(1)).setText((CharSequence) subjectDn.getAttributes().get(fields.get(i)));
                    subjectLayouts.get(i).setVisibility(View.VISIBLE);
                } else {
                    subjectLayouts.get(i).setVisibility(View.GONE);
                }
            }
            // Same rule applied to the issuer DN and issuerLayouts.
            for (int i = 0; i < 9; i++) {
                if (issuerDn.getAttributes().get(fields.get(i)) != null) {
                    ((TextView) issuerLayouts.get(i).getChildAt(1)).setText((CharSequence) issuerDn.getAttributes().get(fields.get(i)));
                    issuerLayouts.get(i).setVisibility(View.VISIBLE);
                } else {
                    issuerLayouts.get(i).setVisibility(View.GONE);
                }
            }
            // setRowValue hides these rows when the value is null or empty.
            this.setRowValue(this.orderResponse.getOrder().getService().getName(), (LinearLayout) findViewById(AppResources.ViewIds.row_service_name));
            this.setRowValue(this.orderResponse.getOrder().getService().getServiceCode(), (LinearLayout) findViewById(AppResources.ViewIds.row_service_code));
            // A value whose intValue is positive is shown as its own string, for example 150000
            // becomes "150000". A value of 0, or any fraction below one that truncates to 0, falls
            // back to the display value.
            this.setRowValue((this.orderResponse.getOrder().getAmountInfo().getValue().intValue() > 0 ?
                            this.orderResponse.getOrder().getAmountInfo().getValue().toString() :
                            this.orderResponse.getOrder().getAmountInfo().getDisplayValue()),
                    (LinearLayout) findViewById(AppResources.ViewIds.row_amount_value));
            this.setRowValue(this.orderResponse.getOrder().getAmountInfo().getDisplayValue(), (LinearLayout) findViewById(AppResources.ViewIds.row_amount_display));
            // The formatted total with its currency symbol, built by formatAmount.
            this.setRowValue(this.formatAmount(), (LinearLayout) findViewById(AppResources.ViewIds.row_amount));
            this.setRowValue(this.orderResponse.getOrder().getCurrency(), (LinearLayout) findViewById(AppResources.ViewIds.row_currency));
            // Each customer field follows setRowValue's rule written out inline: a non-null,
            // non-empty value fills child 1 and shows the row, and anything else hides it.
            if (this.orderResponse.getOrder().getCustomer().getDescription() != null && !this.orderResponse.getOrder().getCustomer().getDescription().isEmpty()) {
                ((TextView) descriptionRow.getChildAt(1)).setText(this.orderResponse.getOrder().getCustomer().getDescription());
                descriptionRow.setVisibility(View.VISIBLE);
            } else {
                descriptionRow.setVisibility(View.GONE);
            }
            if (this.orderResponse.getOrder().getCustomer().getAddress() != null && !this.orderResponse.getOrder().getCustomer().getAddress().isEmpty()) {
                ((TextView) addressRow.getChildAt(1)).setText(this.orderResponse.getOrder().getCustomer().getAddress());
                addressRow.setVisibility(View.VISIBLE);
            } else {
                addressRow.setVisibility(View.GONE);
            }
            if (this.orderResponse.getOrder().getCustomer().getCity() != null && !this.orderResponse.getOrder().getCustomer().getCity().isEmpty()) {
                ((TextView) cityRow.getChildAt(1)).setText(this.orderResponse.getOrder().getCustomer().getCity());
                cityRow.setVisibility(View.VISIBLE);
            } else {
                cityRow.setVisibility(View.GONE);
            }
            if (this.orderResponse.getOrder().getCustomer().getState() != null && !this.orderResponse.getOrder().getCustomer().getState().isEmpty()) {
                ((TextView) stateRow.getChildAt(1)).setText(this.orderResponse.getOrder().getCustomer().getState());
                stateRow.setVisibility(View.VISIBLE);
            } else {
                stateRow.setVisibility(View.GONE);
            }
            if (this.orderResponse.getOrder().getCustomer().getCountry() != null && !this.orderResponse.getOrder().getCustomer().getCountry().isEmpty()) {
                ((TextView) countryRow.getChildAt(1)).setText(this.orderResponse.getOrder().getCustomer().getCountry());
                countryRow.setVisibility(View.VISIBLE);
            } else {
                countryRow.setVisibility(View.GONE);
            }
            if (this.orderResponse.getOrder().getCustomer().getPostalCode() != null && !this.orderResponse.getOrder().getCustomer().getPostalCode().isEmpty()) {
                ((TextView) postalCodeRow.getChildAt(1)).setText(this.orderResponse.getOrder().getCustomer().getPostalCode());
                postalCodeRow.setVisibility(View.VISIBLE);
            } else {
                postalCodeRow.setVisibility(View.GONE);
            }
            if (this.orderResponse.getOrder().getCustomer().getPhone() != null && !this.orderResponse.getOrder().getCustomer().getPhone().isEmpty()) {
                ((TextView) phoneRow.getChildAt(1)).setText(this.orderResponse.getOrder().getCustomer().getPhone());
                phoneRow.setVisibility(View.VISIBLE);
            } else {
                phoneRow.setVisibility(View.GONE);
            }
            if (this.orderResponse.getOrder().getCustomer().getEmail() != null && !this.orderResponse.getOrder().getCustomer().getEmail().isEmpty()) {
                ((TextView) emailRow.getChildAt(1)).setText(this.orderResponse.getOrder().getCustomer().getEmail());
                emailRow.setVisibility(View.VISIBLE);
            } else {
                emailRow.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // The exception is logged twice, once with its stack trace and once as the bare
            // message. The message is then shown to the user and the screen closes.
            logger.error(e.toString(), e);
            logger.error(e.getMessage());
            showError(e.getMessage());
            finish();
        }
    }

    /**
     * The processor calls AwsRequest.getOrderInfo with the order id, a true flag and the device
     * UUID. On an exception it posts the error message to the UI thread and returns null. The
     * callback only acts on a result that Utils.isValidResponse accepts.
     */
    private void loadOrderInfo(String orderId) {
        AsyncExecutor.forActivity(getHostActivity())
                .setProcessor(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<getOrdersInfo><AsyncRequest>");
                            Response response = null;
                            response = AwsRequest.getOrderInfo(getHostActivity(), orderId, true, OrdersProfilesActivity.this.getDeviceUuid());
                            asyncResponse = response;
                            return response;
                        } catch (final Exception ex) {
                            logger.error("<getOrdersInfo><AsyncRequest>");
                            logger.error(ex.getMessage(), ex);
                            getHostActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // showError touches the UI, so it is posted with runOnUiThread
                                    // instead of being called from the processor.
                                    showError(ex.getMessage());
                                }
                            });
                        }
                        return null;
                    }
                })
                .setCallback(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean isCancelled, Response result) {
                        // When the result is cancelled or rejected by Utils.isValidResponse,
                        // nothing is stored and no section is revealed.
                        if (Utils.isValidResponse(isCancelled, result)) {
                            logger.info("<getOrdersInfo><AsyncGetResponse>");
                            orderResponse = result;
                            ((LinearLayout) findViewById(AppResources.ViewIds.section_order_info)).setVisibility(View.VISIBLE);
                            ((LinearLayout) findViewById(AppResources.ViewIds.section_subject)).setVisibility(View.VISIBLE);
                            ((LinearLayout) findViewById(AppResources.ViewIds.section_issuer)).setVisibility(View.VISIBLE);
                            ((LinearLayout) findViewById(AppResources.ViewIds.section_customer)).setVisibility(View.VISIBLE);
                            ((LinearLayout) findViewById(AppResources.ViewIds.section_payment)).setVisibility(View.VISIBLE);
                            // Sections are revealed before filling. If filling throws,
                            // populateOrderDetails finishes the activity anyway.
                            populateOrderDetails();
                        }
                    }
                }).execute();

    }

    /**
     * Formats the order's integer total with thousands grouping and no decimals, using the default
     * locale's separators, prefixed by the symbol from OrderListActivity.CurrencySymbols and a
     * space. For example, a total of 1500000 gives the symbol followed by " 1,500,000" under US
     * separators. An unknown currency code makes Currency.getInstance throw
     * IllegalArgumentException, and a null total makes format throw as well.
     */
    public final String formatAmount() {
        Integer amount = this.orderResponse.getOrder().getTotal();
        Currency currency = Currency.getInstance(this.orderResponse.getOrder().getCurrency());
        DecimalFormat formatter = new DecimalFormat("###,###,##0");
        formatter.setCurrency(currency);

        return OrderListActivity.CurrencySymbols.currencySymbol(this.orderResponse.getOrder().getCurrency()) + " " + formatter.format(amount);
    }

    @Override
    public void onActivityResult(int callCode, int result, Intent data) {
        super.onActivityResult(callCode, result, data);
        if (callCode == requestCode) {
            finish();
        }
    }

    /**
     * Launches VNP_AuthenticationActivity with the payment URL, merchant code, scheme and sandbox
     * flag as extras. The SDK's completion callback is registered statically on that class before
     * the start and only logs the reported action.
     */
    public final void startVnpayAuthentication(String url, String merchantCode, String scheme) {
        Intent intent = new Intent(this, VNP_AuthenticationActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("tmn_code", merchantCode);
        intent.putExtra("scheme", scheme);
        intent.putExtra("is_sandbox", true);
        VNP_AuthenticationActivity.setSdkCompletedCallback(new VNP_SdkCompletedCallback() {
            @Override
            public void sdkAction(String action) {
                Log.wtf("SplashActivity", "action: " + action);
            }
        });
        startActivity(intent);
    }

    /**
     * Runs the checkout chain in the executor's processor: fetch payment providers, stop with an
     * error if there are none, check out orderUuid with the first provider's code, then open
     * authentication with the returned payment URL. Errors inside the processor are shown on the
     * UI thread. The outer catch only covers building or starting the task.
     */
    public void requestSignature() {
        try {
            AsyncExecutor.forActivity(getHostActivity())
                    .setProcessor(new AsyncExecutor.RequestProcessor() {

                        @Override
                        public Response process() {
                            try {
                                logger.info("<sendAuthorizeKeySignature><AsyncRequest>");
                                Response response = null;

                                response = AwsRequest.getPaymentProviders(getHostActivity(), getDeviceUuid());
                                // An empty provider list shows the localized "no provider" error
                                // and returns the provider response without attempting checkout.
                                if (response.getPaymentProviders().isEmpty()) {
                                    runOnUiThread(() -> showError(getLocalizedString(AppResources.StringIds.error_no_payment_provider)));
                                    return response;
                                }
                                // The provider is always the first one in the list. Both null
                                // arguments are passed unchanged to checkoutOrder, along with the
                                // device UUID.
                                response = AwsRequest.checkoutOrder(getHostActivity(), orderUuid,
                                        ((PaymentProvider) response.getPaymentProviders().get(0)).getCode(),
                                        null,
                                        null, getDeviceUuid());
                                if (Utils.isValidResponse(response != null, response)) {
                                    // The merchant code and scheme passed here are fixed strings.
                                    // Only the payment URL comes from the checkout response.
                                    startVnpayAuthentication(response.getPaymentUrl(),
                                            "YOUR_VNPAY_TMN_CODE",
                                            "mobileidmpki");
                                }
                                return response;
                            } catch (final Exception ex) {
                                logger.error("<sendAuthorizeKeySignature><AsyncRequest>");
                                logger.error(ex.getMessage(), ex);
                                getHostActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The message is logged again on the UI thread just before
                                        // it is shown.
                                        logger.error(ex.getMessage());
                                        showError(ex.getMessage());
                                    }
                                });
                            }
                            return null;
                        }
                    })
                    .execute();

            // This return skips the generic checkout-failed message below once the task has
            // started.
            return;
        } catch (Exception ex) {
            logger.error("sendAuthorizeKeySignature", ex);
        }
        // Reached only after the outer catch, that is, when creating or executing the task itself
        // threw.
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showError(getLocalizedString(AppResources.StringIds.error_checkout_failed));
            }
        });
    }

    /**
     * Hides the row when the value is null or empty. Otherwise it writes the value into the row's
     * child at index 1, which must be a TextView or the cast throws, and shows the row. For
     * example, "" gives GONE and "VND" gives a visible row reading VND.
     */
    public final void setRowValue(String value, LinearLayout linearLayout) {
        if (value == null || value.isEmpty()) {
            linearLayout.setVisibility(View.GONE);
        } else {
            ((TextView) linearLayout.getChildAt(1)).setText(value);
            linearLayout.setVisibility(View.VISIBLE);
        }
    }
}
