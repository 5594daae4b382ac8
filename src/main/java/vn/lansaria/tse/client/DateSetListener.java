/*
 * Stores a day picked in the date dialog as either the From or the To bound of the history search.
 * It keeps From no later than To and To no later than the current time. Each branch writes the
 * activity's Date field and its yyyyMMddHHmmss param string through OwnerHistoryActivity's static
 * setters. It then posts a label update that formats the stored Date.
 */
package vn.lansaria.tse.client;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final DatePickerClickListener owner;

    public DateSetListener(final DatePickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Date currentDate = new Date();
        // Locale.US keeps the query string in ASCII digits whatever the device locale is. The
        // pattern yields fourteen digits, running from year through seconds.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        Date userSelectedDate = null;
        // A From day starts at 00:00:00 and a To day ends at 23:59:59, so the whole chosen day
        // falls inside the range.
        if (owner.fromPicker) {
            userSelectedDate = new Date(
                    year - 1900,
                    month,
                    dayOfMonth,
                    0,
                    0,
                    0
            );
        } else {
            userSelectedDate = new Date(
                    year - 1900,
                    month,
                    dayOfMonth,
                    23,
                    59,
                    59
            );
        }

        if (owner.fromPicker) {
            // Date.compareTo returns 1 only when this date is strictly later. A From picked on the
            // To day therefore passes unclamped, because its midnight is not after To.
            if (userSelectedDate.compareTo(OwnerHistoryActivity.getToDate(owner.activity)) == 1) {
                Date dateWithTime = new Date(
                        OwnerHistoryActivity.getToDate(owner.activity).getYear(),
                        OwnerHistoryActivity.getToDate(owner.activity).getMonth(),
                        OwnerHistoryActivity.getToDate(owner.activity).getDate(),
                        0,
                        0,
                        0
                );
                // On a clamped From, the param string gets the To day's midnight, while the field
                // takes the To Date object itself, time included. The label shows only the day.
                OwnerHistoryActivity.setFromDateParam(owner.activity, simpleDateFormat.format(dateWithTime));
                OwnerHistoryActivity.setFromDate(owner.activity, OwnerHistoryActivity.getToDate(owner.activity));
                // The posted lambda reads the field when it runs on the view's UI queue, so it
                // shows the value stored just above.
                owner.view.post(() -> {
                    String formattedDate = OwnerHistoryActivity.formatDate(owner.activity, OwnerHistoryActivity.getFromDate(owner.activity));
                    owner.view.setText(formattedDate);
                });
            } else {
                OwnerHistoryActivity.setFromDate(owner.activity, userSelectedDate);
                OwnerHistoryActivity.setFromDateParam(owner.activity, simpleDateFormat.format(userSelectedDate));
                owner.view.post(() -> {
                    String formattedDate = OwnerHistoryActivity.formatDate(owner.activity, OwnerHistoryActivity.getFromDate(owner.activity));
                    owner.view.setText(formattedDate);
                });
            }
        } else {
            // Picking today gives 23:59:59, which is later than the current time, so To is clamped
            // to now. For example, at 14:00:00 the param ends in 140000. Any earlier day keeps
            // 23:59:59.
            if (userSelectedDate.compareTo(currentDate) == 1) {
                // Rebuilding the date from the field getters drops the milliseconds, which the
                // fourteen-digit pattern would drop anyway.
                Date dateWithTime = new Date(
                        currentDate.getYear(),
                        currentDate.getMonth(),
                        currentDate.getDate(),
                        currentDate.getHours(),
                        currentDate.getMinutes(),
                        currentDate.getSeconds()
                );
                OwnerHistoryActivity.setToDateParam(owner.activity, simpleDateFormat.format(dateWithTime));
                OwnerHistoryActivity.setToDate(owner.activity, currentDate);

                owner.view.post(() -> {
                    String formattedDate = OwnerHistoryActivity.formatDate(owner.activity, OwnerHistoryActivity.getToDate(owner.activity));
                    owner.view.setText(formattedDate);
                });
            } else {
                OwnerHistoryActivity.setToDate(owner.activity, userSelectedDate);
                OwnerHistoryActivity.setToDateParam(owner.activity, simpleDateFormat.format(userSelectedDate));
                owner.view.post(() -> {
                    String formattedDate = OwnerHistoryActivity.formatDate(owner.activity, OwnerHistoryActivity.getToDate(owner.activity));
                    owner.view.setText(formattedDate);
                });
                // A To on a day before From moves From to the same day, starting at 00:00:00.
                if (OwnerHistoryActivity.isDateBefore(owner.activity, OwnerHistoryActivity.getToDate(owner.activity), OwnerHistoryActivity.getFromDate(owner.activity))) {
                    Date fromDayStart = new Date(year - 1900, month, dayOfMonth, 0, 0, 0);
                    OwnerHistoryActivity.setFromDate(owner.activity, fromDayStart);
                    OwnerHistoryActivity.setFromDateParam(owner.activity, simpleDateFormat.format(fromDayStart));
                    // Here owner.view is the To label, so the From label is reached through the
                    // binding. textViewLabel1 is the label onCreate binds as the From picker.
                    owner.view.post(() -> {
                        String formattedDate = OwnerHistoryActivity.formatDate(owner.activity, OwnerHistoryActivity.getFromDate(owner.activity));
                        OwnerHistoryActivity.getBinding(owner.activity).textViewLabel1.setText(formattedDate);
                    });
                }
            }
        }
    }
}
