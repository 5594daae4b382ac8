/*
 * Builds and shows the DeleteOwnersDialog window on the UI thread. The binding is stored first
 * because every later step reads it. The overlay frame advances the dialog's step and the content
 * frame closes the dialog. If any step throws, the error is logged and ShowErrorTask is posted to
 * show a generic message.
 */
package vn.lansaria.tse.client.dialog;

import android.view.Window;

import app.ui.binding.InputFormBinding3;

public class ShowDialogTask implements Runnable {
    public final DeleteOwnersDialog dialog;

    public ShowDialogTask(final DeleteOwnersDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            DeleteOwnersDialog.setBinding(dialog, InputFormBinding3.inflate(dialog.activity.getLayoutInflater()));
            dialog.listener = new BaseDialog(dialog.activity);
            dialog.listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.listener.setContentView(DeleteOwnersDialog.getBinding(dialog).getRoot());
            dialog.onViewReady(DeleteOwnersDialog.getBinding(dialog).getRoot());

            DeleteOwnersDialog.getBinding(dialog).overlayFrame.setOnClickListener(view -> {
                DeleteOwnersDialog.onNextClicked(dialog);
            });
            DeleteOwnersDialog.getBinding(dialog).contentFrame.setOnClickListener(view -> {
                dialog.listener.cancel();
            });

            dialog.listener.setView(DeleteOwnersDialog.getBinding(dialog).getRoot());
            dialog.listener.setCancelable(false);
            dialog.listener.show();
        } catch (Exception ex) {
            DeleteOwnersDialog.getLogger().error("executeAsync", ex);
            dialog.activity.runOnUiThread(new ShowErrorTask(this));
        }
    }
}
