package vn.lansaria.tse.client.dialog;

import android.view.View;

import app.common.OneClickListener;

/**
 * Cancel button. It shows the primary panel, then closes the dialog after the status delay.
 */
class CancelClickListener extends OneClickListener {
    private final DialogSetupTask setup;

    CancelClickListener(final DialogSetupTask task) {
        setup = task;
    }

    @Override
    public void onSingleClick(View v) {
        setup.owner.new StatusResultTask(AddCertificateConfirmDialog.StatusResult.Cancels).execute();
    }
}
