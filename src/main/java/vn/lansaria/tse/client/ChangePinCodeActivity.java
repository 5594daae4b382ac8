/*
 * Changes the PIN through two chained dialogs from PinDialog2. The verify dialog's
 * FailureCallback.onComplete opens the create dialog, and that dialog's FailureCallback.onComplete
 * shows the result screen under pinRequestCode. The ActionCallback of either dialog closes this
 * screen. When the result screen returns RESULT_OK, this activity reports RESULT_OK to its caller
 * and finishes.
 */
package vn.lansaria.tse.client;

import android.content.Intent;
import android.os.Bundle;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.DefaultTaskDialog;
import vn.lansaria.tse.client.dialog.PinDialog2;
import vn.lansaria.tse.client.dialog.TseAlertDialog;

public class ChangePinCodeActivity extends DefaultActivity {
    /**
     * Passed to showResultScreen and checked in onActivityResult, so both must use this value.
     */
    public final int pinRequestCode = 1001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pinRequestCode && resultCode == RESULT_OK) {
            // An empty Intent is returned, so callers get only the result code.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the logger is already in place while the parent's setup
        // runs.
        logger = new TseLogger("ChangePinCodeActivity");
        super.onCreate(savedInstanceState);
        PinDialog2
                .newVerifyPinDialog(getActivity(), true)
                .setFailureCallback(new DefaultTaskDialog.FailureCallback() {
                    @Override
                    public void onComplete(TseAlertDialog dialog) {
                        PinDialog2
                                .newCreatePinDialog(getActivity())
                                .setFailureCallback(new DefaultTaskDialog.FailureCallback() {
                                    @Override
                                    public void onComplete(TseAlertDialog dialog) {
                                        showResultScreen(getStringByKey("result_pin_have_been_change"), pinRequestCode);
                                    }
                                })
                                .setActionCallback(new DefaultTaskDialog.ActionCallback() {
                                    @Override
                                    public void process() {
                                        finish();
                                    }
                                })
                                .doTask();
                    }
                })
                .setActionCallback(new DefaultTaskDialog.ActionCallback() {
                    @Override
                    public void process() {
                        finish();
                    }
                })
                .doTask();
    }
}
