/*
 * Shows the dialog's generic localized error through showError; ShowDialogTask posts it when
 * building the dialog fails.
 */
package vn.lansaria.tse.client.dialog;

import vn.lansaria.tse.client.AppResources;

public class ShowErrorTask implements Runnable {
    public final ShowDialogTask task;

    public ShowErrorTask(final ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.dialog.showError(task.dialog.getLocalizedString(AppResources.StringIds.d5));
    }
}
