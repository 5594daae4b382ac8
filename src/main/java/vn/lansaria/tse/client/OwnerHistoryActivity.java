/*
 * Shows a filterable action history either for the logged-in user or for one credential, chosen by
 * whether a "credentialID" intent extra is present. onCreate inflates the binding and wires the
 * buttons. It then binds the two date labels, which seed fromDate/toDate and their yyyyMMddHHmmss
 * param strings. Finally it builds the action picker and runs the first query. DateSetListener and
 * the anonymous callbacks read and write the shared date, param and action fields through the
 * static accessors. Queries run on AsyncExecutor, and a valid Response clears and refills
 * layoutFooter, toggling the no-history notice.
 */
package vn.lansaria.tse.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.ui.binding.DetailPanelBinding2;
import app.ui.binding.SummaryScreenBinding;
import app.storage.LoginStore;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.HistoryItem;
import vn.lansaria.tse.connector.RequestOptions;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.connector.SearchConditions;
import vn.lansaria.tse.connector.UserType;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.Utils;

public class OwnerHistoryActivity extends DefaultActivity {
    /**
     * Stays true unless onCreate finds a non-empty credentialID. It decides which action field the
     * picker writes and which query the status button runs.
     */
    public boolean userScope = true;
    public DetailPanelBinding2 binding;
    public Date fromDate;
    public Date toDate;
    /**
     * These strings are sent as SearchConditions and are kept in step with fromDate/toDate by
     * bindDatePicker and DateSetListener.
     */
    public String fromDateParam;
    public String toDateParam;
    /**
     * Only the action field that matches userScope is written by the picker; the other stays null.
     */
    public String userAction;
    public String credentialAction;
    public String credentialId;
    public static final String TAG = "[OwnerHistoryActivity]";

    /**
     * Every setter below returns the value it stored; the getters and setters are how code outside
     * this instance reaches its fields.
     */
    public static boolean isUserScope(OwnerHistoryActivity ownerHistoryActivity) {
        return ownerHistoryActivity.userScope;
    }

    public static Date getToDate(OwnerHistoryActivity ownerHistoryActivity) {
        return ownerHistoryActivity.toDate;
    }

    public static Date setToDate(OwnerHistoryActivity ownerHistoryActivity, Date date) {
        ownerHistoryActivity.toDate = date;
        return date;
    }

    public static Date getFromDate(OwnerHistoryActivity ownerHistoryActivity) {
        return ownerHistoryActivity.fromDate;
    }

    public static Date setFromDate(OwnerHistoryActivity ownerHistoryActivity, Date date) {
        ownerHistoryActivity.fromDate = date;
        return date;
    }

    public static void showResponse(OwnerHistoryActivity ownerHistoryActivity, Response response) {
        ownerHistoryActivity.showHistory(response);
    }

    public static String getToDateParam(OwnerHistoryActivity ownerHistoryActivity) {
        return ownerHistoryActivity.toDateParam;
    }

    /**
     * The comparison is by calendar day only, through isBefore, so two times on the same day give
     * false.
     */
    public static boolean isDateBefore(OwnerHistoryActivity ownerHistoryActivity, Date date, Date date2) {
        return ownerHistoryActivity.isBefore(date, date2);
    }

    public static String setToDateParam(OwnerHistoryActivity ownerHistoryActivity, String str) {
        ownerHistoryActivity.toDateParam = str;
        return str;
    }

    public static String formatDate(OwnerHistoryActivity ownerHistoryActivity, Date date) {
        return ownerHistoryActivity.formatDayMonthYear(date);
    }

    public static String getFromDateParam(OwnerHistoryActivity ownerHistoryActivity) {
        return ownerHistoryActivity.fromDateParam;
    }

    public static String setFromDateParam(OwnerHistoryActivity ownerHistoryActivity, String str) {
        ownerHistoryActivity.fromDateParam = str;
        return str;
    }

    public static String getCredentialAction(OwnerHistoryActivity ownerHistoryActivity) {
        return ownerHistoryActivity.credentialAction;
    }

    public static String setCredentialAction(OwnerHistoryActivity ownerHistoryActivity, String str) {
        ownerHistoryActivity.credentialAction = str;
        return str;
    }

    public static String getCredentialId(OwnerHistoryActivity ownerHistoryActivity) {
        return ownerHistoryActivity.credentialId;
    }

    public static String getUserAction(OwnerHistoryActivity ownerHistoryActivity) {
        return ownerHistoryActivity.userAction;
    }

    public static String setUserAction(OwnerHistoryActivity ownerHistoryActivity, String str) {
        ownerHistoryActivity.userAction = str;
        return str;
    }

    public static DetailPanelBinding2 getBinding(OwnerHistoryActivity ownerHistoryActivity) {
        return ownerHistoryActivity.binding;
    }

    /**
     * Builds a NumberPicker whose index maps straight into items. It preselects index 0 and writes
     * that item to the scoped action field, so a query run before any scrolling uses the first
     * entry. items must be non-empty, because items.get(0) throws on an empty list.
     */
    public final LinearLayout createOptionPicker(final List<String> items) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getAppContext()).inflate(AppResources.LayoutIds.actionPicker, null);
        NumberPicker numberPicker = linearLayout.findViewById(AppResources.ViewIds.numberPicker);
        // Blocks keyboard editing inside the picker
        numberPicker.setDescendantFocusability(393216);
        numberPicker.setMinValue(0);
        numberPicker.setValue(0);
        // Index range 0 to size-1 matches positions in items, so newValue in the listener can
        // index items directly.
        numberPicker.setMaxValue(items.size() - 1);
        String[] strArr = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            strArr[i] = getActionLabel(items.get(i));
        }
        numberPicker.setDisplayedValues(strArr);
        // The scope is read once when the picker is built, which is after onCreate has settled
        // userScope.
        if (userScope) {
            userAction = items.get(0);
        } else {
            credentialAction = items.get(0);
        }
        binding.textViewTitle.setText(getActionLabel(items.get(0)));
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                // Both the title and the action field follow the newly selected index at once; no
                // confirm step is needed.
                binding.textViewTitle.setText(
                        getActionLabel(items.get(newValue))
                );

                if (isUserScope(OwnerHistoryActivity.this)) {
                    setUserAction(OwnerHistoryActivity.this, items.get(newValue));
                } else {
                    setCredentialAction(OwnerHistoryActivity.this, items.get(newValue));
                }
            }
        });
        return linearLayout;
    }

    /**
     * Compares only the year, month and day-of-month fields in local time and ignores the time of
     * day. For example, 00:00:00 and 23:59:59 on one day give false both ways.
     */
    public final boolean isAfter(Date date, Date date2) {
        if (date.getYear() != date2.getYear()) {
            return date.getYear() > date2.getYear();
        }
        if (date.getMonth() != date2.getMonth()) {
            return date.getMonth() > date2.getMonth();
        }
        return date.getDate() > date2.getDate();
    }

    public final boolean isBefore(Date date, Date date2) {
        if (date.getYear() != date2.getYear()) {
            return date.getYear() < date2.getYear();
        }
        if (date.getMonth() != date2.getMonth()) {
            return date.getMonth() < date2.getMonth();
        }
        return date.getDate() < date2.getDate();
    }

    /**
     * Inflates one row per record, and each null text becomes an empty string. The timestamp is
     * parsed as UTC yyyyMMddHHmmss and shown as dd/MM/yyyy HH:mm:ss in the device zone. For
     * example, a 23:30 UTC stamp shows on the next day at 00:30 in a zone one hour ahead.
     */
    public final void addHistoryItem(HistoryItem historyItem) {
        SummaryScreenBinding inflate = SummaryScreenBinding.inflate(getLayoutInflater());
        TextView textView = inflate.thirdText;
        String str = historyItem.title;
        textView.setText(str != null ? str : "");
        TextView textView2 = inflate.fourthText;
        String str2 = historyItem.description;
        textView2.setText(str2 != null ? str2 : "");
        TextView textView3 = inflate.firstText;
        String str3 = historyItem.detail;
        textView3.setText(str3 != null ? str3 : "");
        if (historyItem.timestamp != null) {
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            DateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                inflate.secondText.setText(simpleDateFormat2.format(simpleDateFormat.parse(historyItem.timestamp)));
            } catch (ParseException e) {
                logger.error(e.getMessage());
            }
        }
        binding.layoutFooter.addView(inflate.getRoot());
    }

    public final void showHistory(Response response) {
        // Clearing first makes each query replace the rows instead of appending to them.
        binding.layoutFooter.removeAllViews();
        for (HistoryItem addHistoryItem : response.getRecords()) {
            addHistoryItem(addHistoryItem);
        }
        // INVISIBLE, rather than GONE, keeps the notice's space in the layout when rows exist.
        if (binding.layoutFooter.getChildCount() == 0) {
            binding.textViewNotice.setVisibility(View.VISIBLE);
        } else {
            binding.textViewNotice.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Produces dd-MM-yyyy with zero padding. The month index gets 1 added and the year 1900, so
     * day 5 with month index 2 becomes "05-03-" followed by the year.
     */
    public final String formatDayMonthYear(Date date) {
        return new DecimalFormat("00").format(date.getDate()) + "-" + new DecimalFormat("00").format(date.getMonth() + 1) + "-" + String.valueOf(date.getYear() + 1900);
    }

    // Looks up the localized label of a history action by resource name
    public String getActionLabel(String str) {
        // The resource name is the language setting, then "_prompt_history_actions_", then the
        // lowercased action. getIdentifier returns 0 when no such string exists, and getString
        // then throws Resources.NotFoundException.
        return getAppContext().getResources().getString(getAppContext().getResources().getIdentifier(String.format("%s_prompt_history_actions_%s", new Object[]{SettingData.getLanguage(getAppContext()), str.toLowerCase()}), "string", getAppContext().getPackageName()));
    }

    /**
     * Tapping the title shows the frame that holds the picker, and frameLayout2 or frameLayout3
     * hides it again. The cast requires the parent of layoutLabels to be a FrameLayout.
     */
    public final void setupCredentialFilters() {
        binding.textViewTitle.setOnClickListener(view -> {
            ((FrameLayout) binding.layoutLabels.getParent()).setVisibility(View.VISIBLE);
        });

        binding.frameLayout2.setOnClickListener(view -> {
            ((FrameLayout) binding.layoutLabels.getParent()).setVisibility(View.GONE);
        });

        binding.frameLayout3.setOnClickListener(view -> {
            ((FrameLayout) binding.layoutLabels.getParent()).setVisibility(View.GONE);
        });

        // List order is the picker's index order, and the first entry becomes the default action.
        List<String> arrayList = new ArrayList<>();
        arrayList.add("ALL");
        arrayList.add("CHANGE_EMAIL");
        arrayList.add("AUTHORIZE");
        arrayList.add("CHANGE_INFO");
        arrayList.add("CHANGE_PASSPHRASE");
        arrayList.add("FORGOT_PASSPHRASE");
        arrayList.add("CHANGE_PHONE");
        arrayList.add("EXTEND_TRANSACTION");
        arrayList.add("ISSUE");
        arrayList.add("RENEW");
        arrayList.add("REVOKE");
        arrayList.add("REISSUE");
        arrayList.add("SIGNDOC");
        arrayList.add("SIGNHASH");
        binding.layoutLabels.addView(createOptionPicker(arrayList));
    }

    @Override
    public void setLabels() {
        super.setLabels();
        binding.textViewLabel2.setText(getLabel(AppResources.StringIds.secondInfoLabel));
        binding.textViewNotice.setText(getLabel(AppResources.StringIds.noHistoryLabel));
        binding.textViewStatus.setText(getLabel(AppResources.StringIds.statusLabel));
        binding.textViewLabel3.setText(getLabel(AppResources.StringIds.thirdInfoLabel));
        binding.textViewLabel4.setText(getLabel(AppResources.StringIds.fourthInfoLabel));
        binding.textViewLabel5.setText(getLabel(AppResources.StringIds.fifthInfoLabel));
        binding.textViewLabel6.setText(getLabel(AppResources.StringIds.sixthInfoLabel));
        binding.textViewLabel7.setText(getLabel(AppResources.StringIds.seventhInfoLabel));
    }

    /**
     * Uses the same show/hide wiring as setupCredentialFilters, with the shorter user action list.
     */
    public final void setupUserFilters() {
        binding.textViewTitle.setOnClickListener(view -> {
            ((FrameLayout) binding.layoutLabels.getParent())
                    .setVisibility(View.VISIBLE);
        });

        binding.frameLayout2.setOnClickListener(view -> {
            ((FrameLayout) binding.layoutLabels.getParent())
                    .setVisibility(View.GONE);
        });

        binding.frameLayout3.setOnClickListener(view -> {
            ((FrameLayout) binding.layoutLabels.getParent())
                    .setVisibility(View.GONE);
        });

        List<String> arrayList = new ArrayList<>();
        arrayList.add("ALL");
        arrayList.add("CHANGE_EMAIL");
        arrayList.add("CHANGE_PASSWORD");
        arrayList.add("FORGOT_PASSWORD");
        arrayList.add("LOGIN");
        binding.layoutLabels.addView(createOptionPicker(arrayList));
    }

    /**
     * The From label starts one calendar month back at 00:00:00, and the To label starts at the
     * current time. Each label then opens the dialog. Calendar.add clamps the day, so on the 31st
     * with a 30-day previous month the From becomes the 30th.
     */
    public final void bindDatePicker(TextView view, boolean fromPicker) {
        Date currentDate = new Date();
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

        if (fromPicker) {
            Calendar defaultDate = Calendar.getInstance();
            defaultDate.setTime(currentDate);
            defaultDate.add(Calendar.MONTH, -1);

            Date oneMonthAgoDate = defaultDate.getTime();
            Date date = new Date(
                    oneMonthAgoDate.getYear(),
                    oneMonthAgoDate.getMonth(),
                    oneMonthAgoDate.getDate(),
                    0,
                    0,
                    0
            );
            fromDate = date;
            fromDateParam = simpleDateFormat.format(date);
            // oneMonthAgoDate falls on the same day as the stored midnight date, so the label
            // matches fromDate.
            view.post(() -> {
                String labelFormat = formatDayMonthYear(oneMonthAgoDate);
                view.setText(labelFormat);
            });
        } else {
            // Copying the fields drops milliseconds, which the fourteen-digit param drops anyway.
            Date userSelectedDate = new Date(
                    currentDate.getYear(),
                    currentDate.getMonth(),
                    currentDate.getDate(),
                    currentDate.getHours(),
                    currentDate.getMinutes(),
                    currentDate.getSeconds()
            );
            this.toDate = userSelectedDate;
            toDateParam = simpleDateFormat.format(userSelectedDate);
            view.post(() -> {
                String labelFormat = formatDayMonthYear(currentDate);
                view.setText(labelFormat);
            });
        }

        // Both dialogs are seeded with currentDate from this call, so they open on the bind day
        // rather than on the date stored later.
        view.setOnClickListener(
                new DatePickerClickListener(
                        this,
                        fromPicker,
                        view,
                        currentDate
                )
        );
    }

    /**
     * The processor builds SearchConditions from the current param strings and the single chosen
     * credential action, then queries by credentialId. Any exception is logged and null is
     * returned. The callback shows results only when Utils.isResponseValid accepts them, so a
     * failed query leaves the list unchanged.
     */
    public final void queryCredentialHistory() {
        AsyncExecutor instance = AsyncExecutor.getInstance(getAppContext());

        instance.withProcessor(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                logger.info("<queries_credentials_history><AsyncRequest>");
                Response response = null;
                try {
                    SearchConditions searchConditions = new SearchConditions();
                    // The fields are read when process runs, so the latest dates and action picked
                    // before the tap apply.
                    searchConditions.toDate = getToDateParam(OwnerHistoryActivity.this);
                    searchConditions.fromDate = getFromDateParam(OwnerHistoryActivity.this);
                    searchConditions.actions = new String[]{getCredentialAction(OwnerHistoryActivity.this)};
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.applyDefaults();
                    response = AwsRequest.queryCredentialHistory(getAppContext(), null, null, getCredentialId(OwnerHistoryActivity.this), 1, 15, searchConditions, requestOptions, getRequestTag());
                } catch (Exception e) {
                    logger.error("<queries_credentials_history><AsyncRequest>");
                    logger.error(e.getMessage());
                }
                return response;
            }
        }).withCallback(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(boolean z, Response response) {
                if (Utils.isResponseValid(z, response)) {
                    showResponse(OwnerHistoryActivity.this, response);
                }
            }
        }).execute();
    }

    /**
     * Follows the same flow as queryCredentialHistory, but the owner history is keyed by the
     * stored full name with UserType.USERNAME, and no credential id is sent.
     */
    public final void queryUserHistory() {
        AsyncExecutor instance = AsyncExecutor.getInstance(getAppContext());
        instance.withProcessor(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                Response response = null;
                try {
                    SearchConditions searchConditions = new SearchConditions();
                    searchConditions.toDate = getToDateParam(OwnerHistoryActivity.this);
                    searchConditions.fromDate = getFromDateParam(OwnerHistoryActivity.this);
                    searchConditions.actions = new String[]{getUserAction(OwnerHistoryActivity.this)};
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.applyDefaults();
                    response = AwsRequest.queryOwnerHistory(getAppContext(), LoginStore.getFullName(getAppContext()), UserType.USERNAME, null, 1, 15, searchConditions, requestOptions, getRequestTag());
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
                return response;
            }
        }).withCallback(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(boolean z, Response response) {
                if (Utils.isResponseValid(z, response)) {
                    showResponse(OwnerHistoryActivity.this, response);
                }
            }
        }).execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The order of steps matters. binding must exist before setLabels and the listeners.
        // bindDatePicker must set both params, and the setup call must set the action, before the
        // first query reads them.
        super.onCreate(bundle);
        logger = new TseLogger("OwnerHistoryActivity");
        binding = DetailPanelBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setLabels();
        binding.btnCancel.setOnClickListener(view -> {
            this.finish();
        });
        // Confirm reveals frameLayout, and the status label inside it runs the query for the
        // current scope and hides the frame again.
        binding.btnConfirm.setOnClickListener(view -> {
            binding.frameLayout.setVisibility(View.VISIBLE);
        });
        binding.textViewStatus.setOnClickListener(view -> {
            if (this.userScope) {
                this.queryUserHistory();
            } else {
                this.queryCredentialHistory();
            }

            binding.frameLayout.setVisibility(View.GONE);
        });
        // textViewLabel1 is the From label and textViewFooter the To label. DateSetListener writes
        // textViewLabel1 when a To earlier than From moves From.
        bindDatePicker(binding.textViewLabel1, true);
        bindDatePicker(binding.textViewFooter, false);
        String stringExtra = getIntent().getStringExtra("credentialID");
        credentialId = stringExtra;
        // A null or empty extra keeps user scope; only a non-empty id switches to credential
        // history.
        if (stringExtra == null || stringExtra.isEmpty()) {
            setupUserFilters();
            queryUserHistory();
            return;
        }
        userScope = false;
        setupCredentialFilters();
        queryCredentialHistory();
    }
}
