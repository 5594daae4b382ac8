/*
 * Back button handler that opens the certificate view for the owning dialog's activity and
 * response, taken from its DialogSetupTask.
 */
package vn.lansaria.tse.client.dialog;

import android.view.View;

import app.common.OneClickListener;

class BackClickListener extends OneClickListener {
    private final DialogSetupTask setup;

    BackClickListener(final DialogSetupTask task) {
        setup = task;
    }

    @Override
    public void onSingleClick(View v) {
        CertificateViewDialog.show(setup.owner.activity, setup.owner.response);
    }
}
