/*
 * Base screen that checks for a pending transaction request when the app comes back from the
 * background with a valid login. checkFirstTransaction runs on an AsyncExecutor: it lists the
 * account's requests, fetches details of the first one, caches them, then opens either a direct
 * approval or RequestInfoActivity. With no requests it clears the counter and runs the stored
 * callback, which stays a no-op until refreshTransactions or setCallback replaces it. The shared
 * flag DefaultActivity.transactionInProgress keeps two checks from running at once. Pressing back
 * moves the task to the background instead of closing the screen.
 */
package vn.lansaria.tse.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.GsonBuilder;

import app.common.FeatureFlags;
import app.storage.ActivationData;
import app.storage.KeyStore;
import app.storage.NetworkUtils2;
import app.storage.PassphraseRulesLoader;
import tse.uicc.UiccData2;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources.StringIds;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.client.dialog.LoginDialog;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;

public class RequestInfoModuleActivity extends DefaultActivity {

    public Callback2 callback;

    @Override
    public void onBackPressed() {
        // The whole task goes to the background, so this screen stays alive behind it.
        this.moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared even when the session is not valid, so at most one check runs per
        // return from the background.
        if (AppStatusApplication.inBackground) {
            if (LoginDialog.sessionValid) {
                this.checkFirstTransaction();
            }
            AppStatusApplication.inBackground = false;
        }
    }

    /**
     * Creates activation data, settings with "vi", empty keys and the UICC list, and checks the
     * network, logging each result. Only the UICC save result is returned; the other results are
     * just logged.
     */
    public boolean checkActivation(Activity activity, String accountID, String referenceNumber) {
        TseLogger localLogger = new TseLogger(activity.getLocalClassName());
        Boolean activationDataCheck = ActivationData.create(activity, accountID, referenceNumber, null, null, null, null, 0, null, null);
        localLogger.info("ActivationData.create" + activationDataCheck.toString());
        localLogger.info("ActivationData.create" + activationDataCheck.toString());
        Boolean settingsCheck = SettingData.createSettings(activity, "vi");
        localLogger.info("ActivationData.create" + settingsCheck.toString());
        Boolean keysCheck = KeyStore.createKeys(activity, "", "");
        localLogger.info("ActivationData.create" + keysCheck.toString());
        Boolean networkCheck = NetworkUtils2.isAvailable(activity, null);
        localLogger.info("ActivationData.create" + networkCheck.toString());
        Boolean uiccCheck = UiccData2.saveUiccList(activity, null);
        localLogger.info("ActivationData.create" + uiccCheck.toString());
        return uiccCheck;
    }


    public void checkFirstTransaction() {
        final TseLogger logger = new TseLogger("[getFirstTransaction]");
        // Skips when a check is already running or the request details screen is open.
        if (DefaultActivity.transactionInProgress) {
            return;
        }
        if (RequestInfoActivity.isActive) {
            return;
        }
        // Set before the background work starts; each exit below clears it again, including the
        // catch path.
        DefaultActivity.transactionInProgress = true;
        AsyncExecutor.forActivity(this.getActivity()).execute(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    Response requests = null;
                    Response info = null;
                    logger.info("<getFirstTransaction><AsyncRequest>");
                    requests = AwsRequest.listRequests(RequestInfoModuleActivity.this.getActivity(), RequestInfoModuleActivity.this.getAccountId());
                    if (requests.getRequests() != null && !requests.getRequests().isEmpty()) {
                        // Only the first request in the list is fetched, without extra parameters
                        // and with the final flag off.
                        info = AwsRequest.fetchRequestInfo(RequestInfoModuleActivity.this.getActivity(), requests.getRequests().get(0).getTransactionID(), null, null, DefaultActivity.getClientInfo(RequestInfoModuleActivity.this.getActivity(), logger), Boolean.FALSE);
                    } else {
                        // No pending request: the counter shows none and the screen's refresh step
                        // runs (on the UI thread, as it starts its own request).
                        MainActivity.updateTransactionCount(0);
                        RequestInfoModuleActivity.this.getActivity().runOnUiThread(() -> RequestInfoModuleActivity.getCallback(RequestInfoModuleActivity.this).process());
                    }
                    // Details with error code 0 count as success; details with any other code, or
                    // a null code, show the load error, and null details (no pending request) show
                    // nothing.
                    if (info != null && info.getError() != null && info.getError() == 0) {
                        PassphraseRulesLoader.cacheResponse(
                                RequestInfoModuleActivity.this.getActivity(),
                                requests.getRequests().get(0).getTransactionID(),
                                (new GsonBuilder()).disableHtmlEscaping().create().toJson(info));
                        DefaultActivity.transactionInProgress = false;
                        PassphraseRulesLoader.cacheResponse(
                                RequestInfoModuleActivity.this.getActivity(),
                                requests.getRequests().get(0).getTransactionID(),
                                (new GsonBuilder()).disableHtmlEscaping().create().toJson(info));
                        // Approval opens directly only when the request needs no authentication,
                        // service access is allowed, the cached "atc" value is true, caching is
                        // not allowed and the config has not been loaded; otherwise the details
                        // screen opens.
                        if (info.getNoNeedToAuth() != null && info.getNoNeedToAuth() == true && FeatureFlags.canAccessService() && SettingData.getCache(RequestInfoModuleActivity.this.getActivity(), "atc", false) && !SettingData.isCacheAllowed(RequestInfoModuleActivity.this.getActivity()) && !AppStatusApplication.configLoaded) {
                            DefaultActivity.openApproval(RequestInfoModuleActivity.this.getActivity(), requests.getRequests().get(0).getTransactionID(), null);
                        } else {
                            try {
                                Intent intent = new Intent(RequestInfoModuleActivity.this.getActivity(), RequestInfoActivity.class);
                                // Starts the details screen in a new task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("transactionID", requests.getRequests().get(0).getTransactionID());
                                intent.putExtra("type", requests.getRequests().get(0).getType());
                                RequestInfoModuleActivity.this.getActivity().startActivity(intent);
                                // The counter shows the full list size, not just the opened
                                // request; with three pending, the first opens and the count is 3.
                                MainActivity.updateTransactionCount(requests.getRequests().size());
                            } catch (Exception e) {
                                logger.info("Transaction list is empty", e);
                            }
                        }
                    } else if (info != null) {
                        RequestInfoModuleActivity.this.getActivity().runOnUiThread(() -> RequestInfoModuleActivity.this.showError(RequestInfoModuleActivity.this.getLocalizedString(StringIds.transactionLoadError)));
                    }
                    DefaultActivity.transactionInProgress = false;
                    return requests;
                } catch (final Exception e) {
                    DefaultActivity.transactionInProgress = false;
                    logger.error("<getFirstTransaction><AsyncRequest>");
                    logger.error(e.getMessage(), e);
                    RequestInfoModuleActivity.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logger.error(e.getMessage());
                            RequestInfoModuleActivity.this.showError(RequestInfoModuleActivity.this.getLocalizedString(StringIds.transactionLoadError));
                        }
                    });
                    return null;
                }
            }
        }).start();
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public static Callback2 getCallback(RequestInfoModuleActivity activity) {
        return activity.callback;
    }

    public interface Callback2 {
        void process();

    }

    public interface RefreshCallback extends Callback2 {
    }

    /**
     * Only stores the callback; it runs later, from checkFirstTransaction, when no request is
     * pending.
     */
    public void refreshTransactions(Callback2 callback) {
        setCallback(callback);
    }

    // Default callback does nothing until one is set
    {
        this.callback = new Callback2() {
            @Override
            public void process() {

            }
        };
    }
}
