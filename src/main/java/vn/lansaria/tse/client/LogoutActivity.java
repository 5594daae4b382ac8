/*
 * Offers three ways off this screen. Cancel closes it. Logout wipes local activation, login,
 * settings, key, network and UICC data, then opens registration. Revoke sends a token-revocation
 * request in the background and, on success, logs out locally and closes. The logout button's
 * container is shown only when the getPinEnabled flag is on, and goToRegisterActivity and
 * checkLogoutAllowed serve the logout path.
 */
package vn.lansaria.tse.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import app.common.FeatureFlags;
import app.common.OneClickListener;
import app.storage.ActivationData;
import app.storage.KeyStore;
import app.storage.LoginStore;
import app.storage.NetworkUtils2;

import tse.uicc.UiccData2;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.client.dialog.DefaultTaskDialog;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.Utils;

public class LogoutActivity extends RequestInfoModuleActivity {
    @Override
    public void setupButtons() {
        super.setupButtons();
        setViewText(AppResources.ViewIds.logoutTitle,AppResources.StringIds.logoutTitle);
        setViewText(AppResources.ViewIds.logoutDescription,AppResources.StringIds.logoutDescription);
        setViewText(AppResources.ViewIds.revokeButton,AppResources.StringIds.revokeLabel);
    }

    /**
     * Clears the whole task, so RegisterActivity becomes the only activity and back cannot reach
     * the wiped screens.
     */
    public void goToRegisterActivity() {
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    /**
     * This performs the wipe rather than checking anything. It clears six stores in a fixed order
     * and returns only whether the UICC data was cleared, so the other five results are only
     * logged.
     */
    public boolean checkLogoutAllowed(Activity activity, final String num) {
        TseLogger logger = new TseLogger(activity.getLocalClassName());
        // Every result is logged under the same prefix, so the lines are told apart only by their
        // order.
        logger.info("ActivationData.destroy" + Boolean.valueOf(ActivationData.destroy(activity, num)).toString());
        logger.info("ActivationData.destroy" + Boolean.valueOf(LoginStore.destroyLogin(activity)).toString());
        logger.info("ActivationData.destroy" + Boolean.valueOf(SettingData.destroySettings(activity)).toString());
        logger.info("ActivationData.destroy" + Boolean.valueOf(KeyStore.clearKeys(activity)).toString());
        logger.info("ActivationData.destroy" + Boolean.valueOf(NetworkUtils2.clear(activity)).toString());
        boolean status = UiccData2.clearUiccData(activity);
        logger.info("ActivationData.destroy" + Boolean.valueOf(status).toString());
        return status;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger = new TseLogger("CertificateProfilesActivity");
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activityLogout);
        setupButtons();

        Button cancel = findViewById(AppResources.ViewIds.cancelButton);
        Button revoke = findViewById(AppResources.ViewIds.revokeButton);
        Button logout = findViewById(AppResources.ViewIds.logoutButton);

        // The parent FrameLayout is hidden, not just the button, so the whole container disappears
        // when the flag is off.
        if (FeatureFlags.getPinEnabled()) {
            ((FrameLayout)logout.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((FrameLayout)logout.getParent()).setVisibility(View.GONE);
        }

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogoutActivity.this.finish();
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Navigation happens only when the UICC clear reports true; otherwise the user
                // stays here with the other data already removed.
                if (checkLogoutAllowed(getActivity(), ActivationData.getNumber(getActivity()))) {
                    LogoutActivity.this.goToRegisterActivity();
                }
            }
        });

        revoke.setOnClickListener(new OneClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Without a network the request is never started, and a localized message is shown
                // instead.
                if (!Utils.isNetworkAvailable(getActivity())) {
                    showMessage(getLocalizedString(AppResources.StringIds.networkUnavailable));
                    return;
                }
                AsyncExecutor.create(getActivity()).setProcessor(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<tse_revoke_token><AsyncRequest>");
                            return AwsRequest.revokeToken(getActivity());
                        } catch (Exception e) {
                            logger.error("<tse_revoke_token><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            // runOnUiThread runs the message on the UI thread whichever thread
                            // process is called on; the processor then returns null.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessage(e.getMessage());
                                }
                            });
                        }
                        return null;
                    }
                }).setResultCallback(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean b, Response ret) {
                        // Only a true flag logs out of LoginStore, runs onLoggedOut and closes the
                        // screen; on false nothing happens here. Unlike the logout button, no
                        // other stored data is wiped.
                        if (b) {
                            LoginStore.logout(getActivity());
                            onLoggedOut();
                            finish();
                        }
                    }
                }).setAppSecurity(DefaultTaskDialog.AppSecurity.NONE).show();
            }
        });
    }

}
