/*
 * Relays OCRA status to a RequestInfoActivity: each onStatus posts a task to the status container
 * that shows it and sets the text, then passes the OcraResult to setOcraSigner at once, so the
 * signer can be set before the text appears.
 */
package vn.lansaria.tse.client;

import android.view.View;
import android.widget.TextView;

import countrypicker.OcraProcessor;
import ocra.OcraResult;

public class StatusListener implements OcraProcessor.StatusCallback {

    public final RequestInfoActivity activity;

    public StatusListener(final RequestInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(final String s, final OcraResult ocraResult) {
        StatusListener.this.activity.findViewById(AppResources.ViewIds.statusContainer).post(() -> {
            StatusListener.this.activity.findViewById(AppResources.ViewIds.statusContainer).setVisibility(View.VISIBLE);
            ((TextView) StatusListener.this.activity.findViewById(AppResources.ViewIds.statusText)).setText(s);
        });
        RequestInfoActivity.setOcraSigner(StatusListener.this.activity, ocraResult);
    }
}
