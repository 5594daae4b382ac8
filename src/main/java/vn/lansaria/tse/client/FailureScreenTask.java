/*
 * Runs on the UI thread to put the activity's "message" extra into the message view and show the
 * failure icon.
 */
package vn.lansaria.tse.client;

public class FailureScreenTask implements Runnable {
    public final FailureScreenThread thread;

    public FailureScreenTask(final FailureScreenThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.messageView.setText(thread.activity.getIntent().getStringExtra("message"));
        thread.iconView.setImageResource(AppResources.ColorIds.resultFailureIcon);
    }
}
