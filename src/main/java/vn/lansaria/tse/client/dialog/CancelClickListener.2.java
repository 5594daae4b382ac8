package vn.lansaria.tse.client.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final DialogSetupTask setup;

    public CancelClickListener(final DialogSetupTask setup) {
        this.setup = setup;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog without sending anything.
        setup.dialog.listener.cancel();
    }

}
