/*
 * A click runs the upload in SendLogTask through AsyncExecutor for the dialog's activity. The
 * result goes to SendResponseCallback, and the click listener is passed to both so they can reach
 * the dialog.
 */
package vn.lansaria.tse.client.dialog;

import android.view.View;

import app.common.OneClickListener;

public class SendClickListener extends OneClickListener {

    public final DialogSetupTask setup;

    public SendClickListener(final DialogSetupTask setup){
        this.setup = setup;
    }

    @Override
    public void onSingleClick(View v) {
        AsyncExecutor.forActivity(setup.dialog.activity)
                .setProcessor(new SendLogTask(this))
                .setCallback(new SendResponseCallback(this))
                .execute();
    }

}
