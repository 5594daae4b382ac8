/*
 * Opens a date picker dialog when a date label is tapped. It passes itself to a new
 * DateSetListener, which reads back the activity, the From/To flag and the label so it can store
 * and show the chosen day.
 */
package vn.lansaria.tse.client;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

public class DatePickerClickListener implements View.OnClickListener {
    public final OwnerHistoryActivity activity;
    public final boolean fromPicker;
    public final TextView view;
    public final Date initialDate;

    public DatePickerClickListener(
            final OwnerHistoryActivity activity,
            final boolean fromPicker,
            final TextView view,
            final Date initialDate
    ) {
        this.activity = activity;
        this.fromPicker = fromPicker;
        this.view = view;
        this.initialDate = initialDate;
    }

    @Override
    public void onClick(View v) {
        final DateSetListener listener = new DateSetListener(this);
        // Date counts years from 1900, so 1900 is added back for the dialog. Date and the dialog
        // both use zero-based months, so getMonth passes through unchanged.
        new DatePickerDialog(
                activity.getAppContext(),
                android.R.style.Theme_Holo_Light_Panel,
                listener,
                initialDate.getYear() + 1900,
                initialDate.getMonth(),
                initialDate.getDate()
        ).show();
    }
}
