/*
 * Shows a success or failure result with a message, then closes itself. The "successful" intent
 * extra picks the variant. Each variant loads the same layout, registers a watcher on the message
 * view and starts a helper thread that posts the message text and icon to the UI thread. Setting
 * that text fires the watcher, which starts a thread that waits three seconds, sets RESULT_OK and
 * finishes, so both variants report RESULT_OK to the caller.
 */
package vn.lansaria.tse.client;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

public class CompleteActivity extends DefaultActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as false and shows the failure variant.
        final boolean isSuccess = getIntent().getBooleanExtra("successful", false);
        if (isSuccess) {
            showSuccessScreen();
        } else {
            showFailureScreen();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showSuccessScreen() {
        setContentView(AppResources.LayoutIds.activityComplete);
        final TextView messageView = findViewById(AppResources.ViewIds.completeMessage);
        final ImageView iconView = findViewById(AppResources.ViewIds.completeIcon);
        iconView.setImageResource(AppResources.ColorIds.resultSuccessIcon);
        // Registered before the helper thread starts so the text it sets is seen. Every text
        // change starts its own timer thread.
        messageView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Closes the screen three seconds after the message has been shown
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // If the sleep is interrupted, the exception is ignored and neither
                            // the result nor finish is applied.
                            Thread.sleep(3000);
                            Intent i = new Intent();
                            setResult(RESULT_OK, i);
                            finish();
                        } catch (Exception ignore) {}
                    }
                }.start();
            }
        });
        // SuccessScreenTask fills in the message from the "message" extra and sets the success
        // icon.
        new SuccessScreenThread(this, messageView, iconView).start();
    }

    private void showFailureScreen() {
        setContentView(AppResources.LayoutIds.activityComplete);
        final TextView messageView = findViewById(AppResources.ViewIds.completeMessage);
        final ImageView iconView = findViewById(AppResources.ViewIds.completeIcon);
        // This initial icon is replaced by the failure icon when FailureScreenTask runs.
        iconView.setImageResource(AppResources.ColorIds.resultSuccessIcon);
        messageView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Closes the screen three seconds after the message has been shown
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            Intent i = new Intent();
                            setResult(RESULT_OK, i);
                            finish();
                        } catch (Exception ignore) {}
                    }
                }.start();
            }
        });
        // Posts the message and failure icon, and the text change then starts the closing timer.
        new FailureScreenThread(this, messageView, iconView).start();
    }
}
