/*
 * A base activity that builds a non-cancelable progress dialog with a transparent window
 * background in onCreate. Subclasses can use the dialog, and onDestroy dismisses it if it is still
 * showing.
 */
package com.taldezo.icao;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taldezo.core.R;

/** Base of the SDK screens: a progress dialog (spinner, result icon, message). */
public class BaseActivity extends AppCompatActivity {
    public Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.cid_progress_dialog);
        // Because the dialog is not cancelable, back presses and outside taps cannot dismiss it,
        // so subclasses must dismiss it themselves.
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Sets the message of the progress dialog. */
    public void showMessage(int message) {
        ((TextView) progressDialog.findViewById(R.id.message)).setText(message);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destroy keeps the dialog's window from outliving this activity.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
