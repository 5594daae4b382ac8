/*
 * Shows a non-cancelable message dialog that closes itself. doTask builds a BaseDialog on the UI
 * thread and fills an inflated layout through populateView. populateView registers a text watcher
 * on the message view before setting the text, so setting the text starts a three-second timer.
 * When it ends, the timer fires failureCallback, closes the optional timeout dialog and then
 * closes this dialog.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import app.common.FeatureFlags;

import vn.lansaria.tse.client.AppResources.ColorIds;
import vn.lansaria.tse.client.AppResources.LayoutIds;
import vn.lansaria.tse.client.AppResources.ViewIds;

public class MessageDialog extends DefaultTaskDialog {

    /**
     * String resource id shown as the message.
     */
    public int textResId;
    /**
     * Optional second dialog that is closed together with this one; null is allowed.
     */
    public TseAlertDialog timeoutDialog;

    public MessageDialog(Activity activity, @StringRes int textResId, TseAlertDialog timeoutDialog) {
        super(activity);
        this.textResId = textResId;
        this.timeoutDialog = timeoutDialog;
    }

    @Override
    public void doTask() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener = new BaseDialog(activity);
                listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listener.setContentView(LayoutIds.I0);

                // The content view is set from the layout id, then a separate copy of the same
                // layout is inflated, filled and handed to setView.
                View view = LayoutInflater.from(activity).inflate(LayoutIds.I0, null);

                populateView(view);

                listener.setView(view);
                listener.setCancelable(false);
                listener.show();
            }
        });
    }

    public final void populateView(View view) {
        TextView message = view.findViewById(ViewIds.O8);
        final ImageView icon = view.findViewById(ViewIds.N8);
        icon.setImageResource(ColorIds.g6);
        final ImageView closeButton = view.findViewById(ViewIds.M8);
        // While a session is active the close button is INVISIBLE, which hides it but keeps its
        // space in the layout.
        if (FeatureFlags.isSessionActive()) {
            closeButton.setVisibility(View.INVISIBLE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        // Once the message is set, the dialog closes itself after three seconds.
        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change starts its own timer thread, and the closing calls run on that
                // thread rather than on the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            failureCallback.fire(null);
                            if (getTimeoutDialog() != null) {
                                getTimeoutDialog().cancel();
                            }
                            listener.cancel();
                        } catch (Exception ex) {
                        }
                    }
                }.start();
            }
        });

        // Setting the text here triggers the watcher registered above; if the watcher were
        // registered after this, the dialog would stay open.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                message.setText(getTextResId());
                icon.setImageResource(ColorIds.g6);
            }
        });
    }

    public static MessageDialog create(Activity activity, @StringRes int textResId, TseAlertDialog timeoutDialog) {
        return new MessageDialog(activity, textResId, timeoutDialog);
    }

    private TseAlertDialog getTimeoutDialog() {
        return timeoutDialog;
    }

    private int getTextResId() {
        return textResId;
    }
}
