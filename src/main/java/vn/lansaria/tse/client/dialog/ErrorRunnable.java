/*
 * Shows a localized message through the owner's showError; DialogSetupTask posts it when building
 * the confirmation dialog throws.
 */
package vn.lansaria.tse.client.dialog;

import vn.lansaria.tse.client.AppResources;

class ErrorRunnable implements Runnable {
    private final DialogSetupTask setup;

    ErrorRunnable(final DialogSetupTask task) {
        setup = task;
    }

    @Override
    public void run() {
        setup.owner.showError(setup.owner.getLocalizedString(AppResources.StringIds.d5));
    }
}
