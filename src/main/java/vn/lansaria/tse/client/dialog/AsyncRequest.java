package vn.lansaria.tse.client.dialog;

import android.app.Activity;

/**
 * AsyncExecutor under the name the passphrase dialog builds it by.
 */
public class AsyncRequest extends AsyncExecutor {
    public AsyncRequest(Activity activity) {
        super(activity);
    }
}
