/*
 * Background thread that holds the result screen's activity and views and only posts a
 * FailureScreenTask to the UI thread, where those views may be changed.
 */
package vn.lansaria.tse.client;

import android.widget.ImageView;
import android.widget.TextView;

public class FailureScreenThread extends Thread {
    public final CompleteActivity activity;
    public final TextView messageView;
    public final ImageView iconView;

    public FailureScreenThread(final CompleteActivity activity, final TextView messageView, final ImageView iconView) {
        super();
        this.activity = activity;
        this.messageView = messageView;
        this.iconView = iconView;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new FailureScreenTask(this));
    }
}
