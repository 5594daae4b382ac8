package vn.lansaria.tse.client.dialog;

import android.view.View;

import app.common.OneClickListener;

/**
 * Cancel button. It shows the primary panel, then closes the dialog after the status delay.
 * In the support dialog it closes the dialog without sending anything.
 */
public class CancelClickListener extends OneClickListener {
    public final DialogSetupTask setup;

    public CancelClickListener(final DialogSetupTask task) {
        setup = task;
    }

    @Override
    public void onSingleClick(View v) {
        if (setup.dialog != null) {
            setup.dialog.listener.cancel();
            return;
        }
        setup.owner.new StatusResultTask(AddCertificateConfirmDialog.StatusResult.Cancels).execute();
    }
}
