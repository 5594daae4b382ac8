/*
 * Runs the module's start-up chain: notification permission, then network permission, then device
 * and activation checks, then login or the configured security dialog, and finally the main
 * screen. Once the main screen is built, the launching intent's action is dispatched. For external
 * callers, the caller's apk key hash is matched against facets fetched from the server before a
 * transaction is opened in RequestInfoActivity. The outcome goes back either as an encrypted deep
 * link to the caller's x-success URI or as an activity result. Static fields (currentActivity, the
 * counter views, callbackUri, callbackParams, encryptionKey) are shared with the static counter
 * helpers, which only work after initializeApp and setupMainScreen have assigned them.
 */
package vn.lansaria.tse.client;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.common.util.Base64Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import notifications.NotificationPermissionHelper;

import app.common.FeatureFlags;
import app.common.NetworkReceiver;
import app.common.PermissionHelper;
import app.common.TamperCheckBuilder;
import app.storage.ActivationData;
import app.storage.LoginStore;
import app.storage.DocumentTypes;
import tse.uicc.ChannelData;
import tse.uicc.UiccData2;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.client.dialog.ConfirmDialog;
import vn.lansaria.tse.client.dialog.DefaultAlertDialog;
import vn.lansaria.tse.client.dialog.DefaultTaskDialog;
import vn.lansaria.tse.client.dialog.LoginDialog;
import vn.lansaria.tse.client.dialog.NotificationDialog;
import vn.lansaria.tse.client.dialog.PinDialog2;
import vn.lansaria.tse.client.dialog.SecureStartup;
import vn.lansaria.tse.client.dialog.SecurityDialog;
import vn.lansaria.tse.client.zalvitix.ZalvitixActivity;
import vn.lansaria.tse.client.zalvitix.ZalvitixApplication;
import vn.lansaria.tse.client.register.withoutid.RegisterViaPhoneOrEmail2Acvitity;
import vn.lansaria.tse.config.FMService;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Requests;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.cryptography.CryptoUtils;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.Utils;

/**
 * Entry point of the module.
 * <p>
 *    When the application is started from another one, the caller's signing key hash is verified,
 *    then the transaction is fetched and shown for the user to confirm or not
 * </p>
 */
public class MainActivity extends RequestInfoModuleActivity implements NetworkReceiver.NetworkListener {

    /**
     * Tag for the static helpers and fallback paths that log through android.util.Log rather than
     * the instance logger.
     */
    public static final String LOG_TAG = "[Main]";

    //CONSTANTS
    public static final boolean DEBUG_ENABLED = true;
    /**
     * While false, initializeApp builds the tamper check; setting it true skips the builder
     * entirely.
     */
    public static final boolean LEGACY_MODE = false;
    /**
     * While false, a first launch runs both the screen-interactive check and the tamper check in
     * initializeApp; true skips both.
     */
    public static final boolean BYPASS_SECURITY = false;

    /**
     * Static so the static increment, decrement and update helpers can reach it without an
     * instance; it is assigned only inside setupMainScreen.
     */
    public static TextView transactionCountView;
    /**
     * Written by loadMessagesList with the inbox size; each change fires the shared TextWatcher
     * that recomputes totalCountView.
     */
    public static TextView inboxCountView;
    /**
     * Shows inbox count plus transaction count, recomputed by the TextWatcher in setupMainScreen
     * whenever either counter's text changes.
     */
    public TextView totalCountView;

    /**
     * Assigned in initializeApp; checkSecurity, checkLoginState and the static counter helpers use
     * it as their context and as the thread target for runOnUiThread.
     */
    public static Activity currentActivity;

    /**
     * The four menu buttons are looked up and wired in setupMainScreen; they stay null until then.
     */
    public Button cancelButton;
    public Button scanButton;
    public Button inboxButton;
    public Button settingsButton;

    /**
     * Created and registered in setupMainScreen for screen on/off broadcasts, unregistered in
     * onDestroy when non-null.
     */
    public ScreenStateReceiver screenReceiver;
    /**
     * Created in initializeApp with this activity as listener, so connectivity changes arrive at
     * onConnected and onDisconnected; removed and nulled in onDestroy.
     */
    public NetworkReceiver connectivityReceiver;

    /**
     * Cleared by onDisconnected; onConnected restarts the activity only while this is false, so a
     * connect event without a prior disconnect does nothing.
     */
    public boolean isActive =  true;

    //Constants
    public final int REQUEST_CODE_PERMISSIONS = 1001;
    /**
     * A cancelled return from the inbox or settings screen makes onActivityResult rerun
     * checkFirstTransaction so counts and pending work are refreshed.
     */
    public final int REQUEST_CODE_INBOX =       1002;
    public final int REQUEST_CODE_SETTINGS =    1003;
    /**
     * Given to RequestInfoActivity for external requests; onActivityResult turns its result into a
     * callback through sendCallbackResult.
     */
    public final int REQUEST_CODE_TRANSACTION = 1004;
    public final int REQUEST_CODE_SCAN =        1005;
    public final int REQUEST_CODE_RESERVED =    1006;
    /**
     * Passed to the camera permission request so onRequestPermissionsResult can tell a camera
     * grant apart and reopen the scanner.
     */
    public final int REQUEST_CODE_CAMERA =      1007;

    /**
     * Taken from the x-success query parameter in verifyCallerAndFetchTransaction. When both this
     * and callbackParams are set, sendCallbackResult answers with a deep link instead of
     * setResult.
     */
    public static Uri callbackUri;

    /**
     * Parsed from the base64 json query parameter. Its TransactionID entry chooses the transaction
     * to open and is echoed back in the callback payload.
     */
    public static Map<String, String> callbackParams;

    /**
     * Used as the description by every button of the demo dialog.
     */
    public static String lastErrorDescription = "";

    /**
     * Taken from the key query parameter; sendCallbackResult derives the AES key from it through
     * Utils.deriveKey before encrypting the result.
     */
    public static String encryptionKey = "";

    /**
     * Sets the localized texts, restores saved state, and toggles the register views against the
     * button views by session state. It then records the mpki action and API language before
     * starting the permission chain.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.activityMain);

        setLocalizedText(AppResources.ViewIds.firstLabel, AppResources.StringIds.firstLabelText);
        setLocalizedText(AppResources.ViewIds.secondLabel, AppResources.StringIds.secondLabelText);
        setLocalizedText(AppResources.ViewIds.thirdLabel, AppResources.StringIds.thirdLabelText);
        setLocalizedText(AppResources.ViewIds.fourthLabel, AppResources.StringIds.fourthLabelText);

        setLocalizedText(AppResources.ViewIds.connectionStatusText, AppResources.StringIds.networkConnected);

        setLocalizedText(AppResources.ViewIds.cancelButton, AppResources.StringIds.cancelButtonText);
        setLocalizedText(AppResources.ViewIds.scanButton, AppResources.StringIds.scanButtonText);
        setLocalizedText(AppResources.ViewIds.inboxButton, AppResources.StringIds.inboxButtonText);
        setLocalizedText(AppResources.ViewIds.settingsButton, AppResources.StringIds.settingsButtonText);

        initSystemUi();

        loadSavedState(getActivity());

        LinearLayout registerWrapper = findViewById(AppResources.ViewIds.registerWrapper);
        LinearLayout lblBtnContainer = findViewById(AppResources.ViewIds.buttonLabelContainer);
        TextView registerTxt = findViewById(AppResources.ViewIds.registerText);
        ImageView registerBtn = findViewById(AppResources.ViewIds.registerButton);

        // With an active session, the register wrapper and register image are hidden and the label
        // container and register text are shown; without one, the visibility is reversed.
        if (FeatureFlags.isSessionActive()) {
            registerWrapper.setVisibility(View.GONE);
            lblBtnContainer.setVisibility(View.VISIBLE);
            registerBtn.setVisibility(View.GONE);
            registerTxt.setVisibility(View.VISIBLE);
        } else {
            registerWrapper.setVisibility(View.VISIBLE);
            lblBtnContainer.setVisibility(View.GONE);
            registerBtn.setVisibility(View.VISIBLE);
            registerTxt.setVisibility(View.GONE);
        }

        // getAction is null for a launch without an action; the resulting NullPointerException is
        // swallowed, so FMService.mpkiEnabled only changes for that exact action.
        try {

            String action = getIntent().getAction();
            if (action.equals("vn.mobile.ca.mpki")){
                FMService.mpkiEnabled = true;
            }
        } catch (Exception ex){

        }

        // The whole locale string is uppercased, so en_US becomes EN_US. Only a locale whose
        // string is exactly vi yields VI, which the next check rewrites to VN.
        AwsRequest.language = getResources().getConfiguration().locale.toString().toUpperCase();

        if (AwsRequest.language.equals("VI")) {
            AwsRequest.language = "VN";
        }

        //Initiate
        checkNotificationPermission();

    }

    /**
     * initializeApp runs here only when the network permission helper returns true. A grant that
     * arrives later in onRequestPermissionsResult restarts the activity instead, so the chain runs
     * again from onCreate.
     */
    public final void checkPermissionAndStart(){
        try {

            if (PermissionHelper.requestNetworkPermissions(getActivity(), REQUEST_CODE_PERMISSIONS)) {
                //Start the application flow
                initializeApp();
            }
        } catch (Exception e) {
            // If the logger call itself throws, the error falls back to android Log; either way,
            // the message is shown and the activity closes.
            try {
                if(DEBUG_ENABLED) logger.error(e.toString(), e);
            } catch (Exception e2) {
                if(DEBUG_ENABLED) Log.e(LOG_TAG, e.toString());
            }
            showError(e.getMessage());
            finish();
        }

    }
    /**
     * The POST_NOTIFICATIONS runtime permission exists only from Android 13 (TIRAMISU). Older
     * devices, and devices where it is already granted, go straight to checkPermissionAndStart.
     */
    public final void checkNotificationPermission(){

        try {
            //Check permission
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                checkPermissionAndStart();
                return;
            }

            NotificationPermissionHelper permission = NotificationPermissionHelper.getInstance(getActivity());
            if (permission.isGranted()) {
                checkPermissionAndStart();
                return;
            }

            // The launcher is registered while onCreate is still running, which the Activity
            // Result API requires. The callback continues to checkPermissionAndStart whether or
            // not the user grants the permission, so a refusal never blocks start-up.
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean isGranted) {
                    MainActivity.this.checkPermissionAndStart();
                }
            }).launch(Manifest.permission.POST_NOTIFICATIONS);

        }catch(Exception e){
           // A failure here only shows the message; unlike checkPermissionAndStart, the activity
           // is not finished.
           logger.error(e.toString(), e);
           showError(e.getMessage());
        }

    }

    /**
     * Shows a notification dialog whose negative button either reports code 9 or, when needSign is
     * true, opens RequestInfoActivity for transactionId with requestCode. The neutral button and
     * dismissal both report code 8. Each handler cancels the dialog before acting.
     */
    public void showTransactionDemoDialog(final String transactionId, final int requestCode, final String title, final boolean needSign){

        // The dialog language comes from the launching intent's language extra, which may be
        // absent.
        NotificationDialog dialog = NotificationDialog.create(getActivity(), getIntent().getStringExtra("language"));

       dialog.setMessage("transactionDemo")
                .setNegativeListener(new NotificationDialog.NotificationActionListener() {
                    @Override
                    public void onClick(DefaultAlertDialog dialog, View view) {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        if (!needSign) {
                            MainActivity.this.sendCallbackResult(9, MainActivity.lastErrorDescription);
                        } else {
                            Intent intent = new Intent(MainActivity.this.getActivity(), RequestInfoActivity.class);
                            intent.putExtra("transactionID", transactionId);
                            MainActivity.this.getActivity().startActivityForResult(intent, requestCode);
                        }
                    }
                })
                .setNeutralListener(new NotificationDialog.NotificationCancelListener() {
                    @Override
                    public void onClick(DefaultAlertDialog dialog, View view) {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        MainActivity.this.sendCallbackResult(8, MainActivity.lastErrorDescription);

                    }
                })
                .setDismissListener((dialog1, view) -> {
                    if (dialog1 != null) {
                        dialog1.cancel();
                    }
                    MainActivity.this.sendCallbackResult(8, MainActivity.lastErrorDescription);
                })
                .setTitle(title)
                .start();
    }

    /**
     * Only marks the activity inactive; the actual restart happens in onConnected when the network
     * returns.
     */
    @Override
    public void onDisconnected(){
        isActive = false;
    }

    /**
     * Finishing and then starting the same intent gives a fresh instance that reruns the whole
     * start-up chain with the original action and extras.
     */
    @Override
    public void onConnected(){
        if(!isActive) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
            isActive = true;
        }
    }

    /**
     * After the inherited handling, refreshTransactions runs, and its callback reloads the inbox
     * count, which in turn refreshes the total through the TextWatcher.
     */
    @Override
    public void checkFirstTransaction() {
        super.checkFirstTransaction();
        refreshTransactions(new RequestInfoModuleActivity.RefreshCallback() {
            @Override
            public void process() {
                loadMessagesList();
            }
        });
    }

    /**
     * Results are matched by request code: the permission flow initializes or finishes, a
     * cancelled inbox or settings screen refreshes, and a transaction result is forwarded to the
     * caller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        logger.info("<onActivityResult> requestCode:" + requestCode +", resultCode:" + resultCode);

        // The permission branch needs a non-null data intent. OK starts initializeApp; CANCELED
        // closes the activity.
        if(requestCode == REQUEST_CODE_PERMISSIONS && data != null) {

            if(resultCode == Activity.RESULT_OK) {
                initializeApp();
            }

            if(resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }

        if(requestCode == REQUEST_CODE_INBOX && resultCode == Activity.RESULT_CANCELED){
            checkFirstTransaction();
        }

        if(requestCode == REQUEST_CODE_SETTINGS && resultCode == Activity.RESULT_CANCELED){
            checkFirstTransaction();
        }

        if(requestCode == REQUEST_CODE_TRANSACTION) {
            try {

             // A non-empty transactionID extra means the code is read from the error extra;
             // otherwise it is read from status. Codes 0 to 6 each map to one fixed description,
             // e.g. error 4 is sent as (4, "timeout"). Any other value, including the -1 default,
             // sends no callback.
             if (data.getStringExtra("transactionID") != null && data.getStringExtra("transactionID").length() > 0) {

                 switch (data.getIntExtra("error",-1)) {

                     case 0 : {

                         sendCallbackResult(data.getIntExtra("error",-1),"successfull");
                         break;
                     }

                     case 1: {
                         sendCallbackResult(data.getIntExtra("error",-1), "unknown error");
                         break;
                     }

                     case 2: {
                         sendCallbackResult(data.getIntExtra("error",-1), "cancel");
                         break;
                     }

                     case 3: {
                         sendCallbackResult(data.getIntExtra("error",-1), "error");

                         break;
                     }
                     case 4: {
                         sendCallbackResult(data.getIntExtra("error",-1), "timeout");
                         break;
                     }
                     // Codes 5 and 6 carry fixed Vietnamese descriptions instead of English ones.
                     case 5: {
                         sendCallbackResult(data.getIntExtra("error",-1),"Duyệt sau" );
                         break;
                     }
                     case 6: {

                         sendCallbackResult(data.getIntExtra("error",-1),"Không xử lý được giao dịch" );
                         break;
                     }
                 }
             }
             else {
                 // Same mapping as above, keyed on the status extra; for example, status 2 sends
                 // (2, "cancel").
                 switch (data.getIntExtra("status",-1)){
                                 case 0 : {

                                     sendCallbackResult(data.getIntExtra("status",-1),"successfull");
                                     break;
                                 }

                                 case 1: {
                                     sendCallbackResult(data.getIntExtra("status",-1), "unknown error");
                                     break;
                                 }

                                 case 2: {
                                     sendCallbackResult(data.getIntExtra("status",-1), "cancel");
                                     break;
                                 }

                                 case 3: {
                                     sendCallbackResult(data.getIntExtra("status",-1), "error");

                                     break;
                                 }
                                 case 4: {
                                     sendCallbackResult(data.getIntExtra("status",-1), "timeout");
                                     break;
                                 }
                                 case 5: {
                                     sendCallbackResult(data.getIntExtra("status",-1),"Duyệt sau" );
                                     break;
                                 }
                                 case 6: {

                                     sendCallbackResult(data.getIntExtra("status",-1),"Không xử lý được giao dịch" );
                                     break;
                                 }
                             }

                         }


            }catch (Exception e){

                logger.error("[CALL INTENT] status -1 ", e);
                Intent resultData = new Intent();
                resultData.putExtra("status", -1);
                setResult(Activity.RESULT_OK, resultData);
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume republishes this activity into the static FMService.activityContext,
        // replacing whichever activity was stored before.
        FMService.activityContext = getActivity();

    }

    /**
     * Registers the connectivity receiver, creates the logger, and runs first-launch device
     * checks. With a non-zero activation status, it hands off to SecureStartup; otherwise it
     * ensures a client UUID exists and routes by intent action.
     */
    @Override
    public void initializeApp(){
        try{

            // Registering first means a connectivity loss during the rest of start-up already
            // clears isActive.
            connectivityReceiver = new NetworkReceiver();
            connectivityReceiver.addListener(this);
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

            currentActivity = getActivity();

            logger = new TseLogger("MainActivity");

            //Logging chanel
            logger.info("<chanel> " + ChannelData.getChannel(this));

            logger.info("<onCreate>");

            // The first extra defaults to true, so an ordinary launch runs the checks; only an
            // intent carrying first=false skips them.
            if(getIntent().getBooleanExtra("first", true) && !BYPASS_SECURITY) {
                //Check if screen on
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

                // A non-interactive screen makes the process kill itself and exit immediately, so
                // nothing below runs.
                if (!pm.isInteractive()) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
                //Finish if an emulator or rooted environment is detected
                try {
                    if (!LEGACY_MODE) {
                        // Root and emulator checks plus one blocked package are configured; the
                        // callback finishes the activity when detected is true. Any exception
                        // while building the check is logged, and start-up continues.
                        TamperCheckBuilder.create(this, logger)
                                .setRootCheck(true)
                                .addBlockedPackage("com.bluestacks")
                                .setEmulatorCheck(true)
                                .setCallback(new TamperCheckBuilder.TamperCheckCallback() {
                                    @Override
                                    public void onResult(boolean detected) {
                                        if (detected == true)
                                            finish();
                                    }
                                });
                    }
                } catch (Exception ex){
                    logger.info("CAN'T READ BUILD_CONFIG", ex);
                }
            }

            // A non-zero activation status routes through SecureStartup, whose process step
            // continues with checkLoginState. The return skips client-UUID handling and intent
            // routing below.
            int appStatus = ActivationData.getInstance(getActivity()).getStatus();

            if(appStatus != 0) {

                SecureStartup.create(getActivity(), new SecureStartup.StartupProcess() {
                    @Override
                    public void process() {
                        MainActivity.callCheckLoginState(MainActivity.this);
                    }
                })
                   .start();

                return;
            }

            //Load client UUID and status
            String intentAction = getIntent().getAction();
            clientUuid = ActivationData.getClientUuid(getActivity());
            clientStatus = ActivationData.getClientStatus(getActivity());

            // A stored status that is missing is treated as "1".
            clientStatus = clientStatus == null ? "1" : clientStatus;

            logger.info("clientUUID : " + clientUuid);

            // On first run, CryptoUtils is initialized and a new id of the form "UUID-" plus a
            // random UUID is saved with status "0", so later launches read the same id.
            if (clientUuid == null) {
                CryptoUtils.init();

                clientUuid = "UUID-" + UUID.randomUUID();
                clientStatus = "0";

                storeClientInfo(getActivity(), clientUuid, clientStatus);
            }
            // Reached only with activation status 0. The vn.vgca.tse.client action gets an error
            // message and status -1 as RESULT_OK before finishing; any other action, or none,
            // starts DefaultActivity's default flow.
            if (intentAction != null) {
                if (intentAction.equals("vn.vgca.tse.client")) {
                    logger.error("[CALL INTENT] status -1 App not yet registered ");

                    showError(getLocalizedString(AppResources.StringIds.appNotRegistered));

                    Intent resultData = new Intent();
                    resultData.putExtra("status", -1);
                    setResult(Activity.RESULT_OK, resultData);
                    finish();
                } else {
                    DefaultActivity.startDefaultFlow(getActivity());
                }
            } else {
                DefaultActivity.startDefaultFlow(getActivity());
            }
        }catch(Exception e){
            try {
                if(DEBUG_ENABLED) logger.error(e.toString(), e);
            } catch (Exception e2) {
                if(DEBUG_ENABLED) Log.e(LOG_TAG, e.toString());
            }
            showError(e.getMessage());
            finish();
        }
    }
    /**
     * With no session token, one dialog is chosen by authMode. Mode 0 goes straight to
     * ConfirmDialog; mode 1 uses a PIN dialog; mode 2 uses a security dialog; mode 3 uses the same
     * security dialog but cancellable. Each dialog's failure callback leads to ConfirmDialog,
     * whose failure callback calls setupMainScreen. inProgress set here is cleared in
     * setupMainScreen.
     */
    public void checkSecurity() {
        try {
            logger.info("<checkSecurity>");
            inProgress = true;

            //Get current settings
            SettingData settings = SettingData.getData(currentActivity);

            // The authMode checks are exclusive values, so at most one dialog starts per call;
            // with a token present, none of them runs.
            if(getSessionToken() == null) {
                if (settings.userSettings.authMode == 0) {
                    ConfirmDialog.create(currentActivity)
                            .setFailureCallback(new DefaultTaskDialog.TaskDialogListener() {
                                @Override
                                public void onResult(DefaultAlertDialog dialog) {
                                    MainActivity.callSetupMainScreen(MainActivity.this);
                                }
                            })
                            .start();
                }

                if (settings.userSettings.authMode == 1) {
                    PinDialog2.newChangePinDialog(currentActivity, false)
                            .setFailureCallback(new DefaultTaskDialog.TaskDialogListener() {
                                @Override
                                public void onResult(DefaultAlertDialog dialog) {
                                    ConfirmDialog.create(currentActivity)
                                            .setFailureCallback(new DefaultTaskDialog.TaskDialogListener() {
                                                @Override
                                                public void onResult(DefaultAlertDialog dialog) {
                                                    MainActivity.callSetupMainScreen(MainActivity.this);
                                                }
                                            })
                                            .start();
                                }
                            })
                            .start();
                }

                if(settings.userSettings.authMode == 2) {

                    SecurityDialog.create(currentActivity, false)
                              .setFailureCallback(new DefaultTaskDialog.TaskDialogListener() {
                                @Override
                                public void onResult(DefaultAlertDialog dialog) {
                                    ConfirmDialog.create(currentActivity)
                                            .setFailureCallback(new DefaultTaskDialog.TaskDialogListener() {
                                                @Override
                                                public void onResult(DefaultAlertDialog dialog) {
                                                    MainActivity.callSetupMainScreen(MainActivity.this);
                                                }
                                            })
                                            .start();
                                }
                            })
                            .start();
                }

                if(settings.userSettings.authMode == 3) {

                    SecurityDialog.create(currentActivity, false)
                              .setCancellable(true)
                              .setFailureCallback(new DefaultTaskDialog.TaskDialogListener() {
                                @Override
                                public void onResult(DefaultAlertDialog dialog) {
                                    ConfirmDialog.create(currentActivity)
                                            .setFailureCallback(new DefaultTaskDialog.TaskDialogListener() {
                                                @Override
                                                public void onResult(DefaultAlertDialog dialog) {
                                                    MainActivity.callSetupMainScreen(MainActivity.this);
                                                }
                                            })
                                            .start();
                                }
                            })
                            .start();
                }
            }


        }catch(Exception e){
            // Any exception, for example settings returning null, shows a localized failure
            // message and leaves the main screen unbuilt.
            logger.error("checkSecurity", e);
            showError(getLocalizedString(AppResources.StringIds.securityCheckFailed));
        }
    }

    /**
     * When settings exist, this normalizes the auth mode and may refresh UICC data. A valid
     * unexpired login then leads to checkSecurity or setupMainScreen; otherwise LoginDialog is
     * shown.
     */
    public final void checkLoginState(){
        //Get data if exists
        SettingData settings = SettingData.getData(currentActivity);

        if(settings != null) {
            // Mode 2 without a completed security check falls back to mode 1, keeping the stored
            // delay, attempt limit and PIN length.
            if(settings.userSettings.authMode == 2 && !isSecurityChecked()) {
                SettingData.updateUserSettingData(currentActivity, 1, settings.userSettings.delaySeconds, settings.userSettings.attemptLimit, settings.userSettings.pinLength);
            }

            // The non-short-circuit | evaluates both flags every time. UICC data is updated with 0
            // when no sync is pending or the device is supported.
            if (!FeatureFlags.isSyncPending() |
                    FeatureFlags.isDeviceSupported()) {
                UiccData2.updateDirect(getActivity(),0);
            }
        }

        // Both conditions must hold: a token that has not expired and a logged-in state. A missing
        // session token still requires the security dialog before the main screen.
        if(!LoginStore.isTokenExpired(currentActivity) && LoginStore.isLogin(currentActivity)) {
            if (getSessionToken() == null) {
                checkSecurity();
            } else {
                setupMainScreen();
            }
        } else {
            // Failure of the login dialog also ends in setupMainScreen, so the main screen is
            // built either way.
            LoginDialog.create(currentActivity)
                    .setFailureCallback(new DefaultTaskDialog.TaskDialogListener() {
                        @Override
                        public void onResult(DefaultAlertDialog dialog) {
                            MainActivity.callSetupMainScreen(MainActivity.this);
                        }
                    }).start();
        }
    }

    /**
     * The inProgress guard stops overlapping fetches. When RequestInfoActivity is already active,
     * no request is made and inProgress stays set until something else clears it.
     */
    public void openFirstTransaction(final int requestCode) {

        if(!inProgress) {
            inProgress = true;

            if (!RequestInfoActivity.isActive) {
                AsyncExecutor.getInstance(getActivity())
                        .withRequest(new AsyncExecutor.RequestProcessor() {
                            @Override
                            public Response process() {
                                try {
                                    logger.info("<getFirstTransaction><AsyncRequest>");
                                    // Network errors clear inProgress, show the message on the UI
                                    // thread, and hand a null response to the result callback.
                                    return AwsRequest.listRequests(getActivity(), getSessionToken());
                                } catch (final Exception e) {
                                    inProgress = false;
                                    logger.error("<getFirstTransaction><AsyncRequest>");
                                    logger.error(e.getMessage(), e);
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showError(e.getMessage());
                                        }
                                    });
                                    return null;
                                }
                            }
                        })
                        .withResult(new AsyncExecutor.ResultCallback() {
                            @Override
                            public void onResult(boolean success, Response response) {

                                inProgress = false;

                                if (Utils.isOk(success, response)) {

                                    try {

                                        logger.info("<getFirstTransaction><setAsyncResponse>");

                                        // A non-empty list opens its first entry with id, type and
                                        // fixed action. An empty list returns status -1 as
                                        // RESULT_OK and finishes, so the caller learns there was
                                        // nothing to confirm.
                                        if(!response.getRequests().isEmpty()) {
                                            Intent intent = new Intent(getActivity(), RequestInfoActivity.class);
                                            intent.putExtra("transactionID", response.getRequests().get(0).getTransactionID());
                                            intent.putExtra("type", response.getRequests().get(0).getType());
                                            intent.putExtra("action", "vn.lansaria.tse.client");
                                            getActivity().startActivityForResult(intent, requestCode);
                                        } else {
                                            logger.info("Transaction list is empty");

                                            Intent resultData = new Intent();
                                            resultData.putExtra("status", -1);
                                            setResult(Activity.RESULT_OK, resultData);
                                            finish();
                                        }
                                    } catch (Exception e) {
                                        logger.info("Transaction not found", e);
                                        Intent resultData = new Intent();
                                        resultData.putExtra("status", -1);
                                        setResult(Activity.RESULT_OK, resultData);
                                        finish();
                                    }
                                } else {
                                    // A failed fetch returns status 3 as RESULT_OK and finishes.
                                    Intent resultData = new Intent();
                                    resultData.putExtra("status", 3);
                                    setResult(Activity.RESULT_OK, resultData);
                                    finish();
                                }
                            }
                        }).start();
            }
        }
    }

    /**
     * Fetches the request list and opens the entry whose id equals transactionId, or the first
     * entry when transactionId is null. Like openFirstTransaction, it is guarded by inProgress and
     * does nothing while RequestInfoActivity is active.
     */
    public void openTransactionById(final String transactionId, final int requestCode) {
        logger.info("<getFirstTransaction>");
        if(!inProgress) {
            inProgress = true;

            if (!RequestInfoActivity.isActive) {
                AsyncExecutor.getInstance(getActivity())
                        .withRequest(new AsyncExecutor.RequestProcessor() {
                            @Override
                            public Response process() {
                                try {
                                    logger.info("<getFirstTransaction><AsyncRequest>");
                                    return AwsRequest.listRequests(getActivity(), getSessionToken());
                                } catch (final Exception e) {
                                    logger.info("<getFirstTransaction><AsyncRequest>");
                                    logger.error(e.getMessage(), e);
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showError(e.getMessage());
                                        }
                                    });
                                    return null;
                                }
                            }
                        })
                        .withResult(new AsyncExecutor.ResultCallback() {
                            @Override
                            public void onResult(boolean success, Response response) {

                                inProgress = false;

                                if (Utils.isOk(success, response)) {

                                    try {

                                        // With a null id and an empty list, get(0) throws and ends
                                        // in the status -1 branch below.
                                        if (transactionId == null) {
                                            Intent intent = new Intent(getActivity(), RequestInfoActivity.class);
                                            intent.putExtra("transactionID", response.getRequests().get(0).getTransactionID());
                                            intent.putExtra("type", response.getRequests().get(0).getType());
                                            intent.putExtra("action", "vn.lansaria.tse.client");
                                            getActivity().startActivityForResult(intent, requestCode);
                                        } else {
                                            // The match is an exact equals on each entry's id. The
                                            // first match opens and returns; no match throws,
                                            // which the catch turns into status -1.
                                            for (Requests transaction : response.getRequests()) {
                                                if (transaction.getTransactionID().equals(transactionId)) {
                                                    Intent intent = new Intent(getActivity(), RequestInfoActivity.class);
                                                    intent.putExtra("transactionID", transaction.getTransactionID());
                                                    intent.putExtra("type", transaction.getType());
                                                    intent.putExtra("action", "vn.lansaria.tse.client");
                                                    getActivity().startActivityForResult(intent, requestCode);
                                                    return;
                                                }
                                            }

                                            throw new Exception("Transaction ID :" + transactionId + " not found");
                                        }
                                    } catch (Exception e) {
                                        logger.info("Transaction not found", e);
                                        Intent resultData = new Intent();
                                        resultData.putExtra("status", -1);
                                        setResult(Activity.RESULT_OK, resultData);
                                        finish();
                                    }
                                } else {
                                    // A failed fetch reports status 3, the same code
                                    // openFirstTransaction uses.
                                    Intent resultData = new Intent();
                                    resultData.putExtra("status", 3);
                                    setResult(Activity.RESULT_OK, resultData);
                                    finish();
                                }
                            }
                        }).start();
            }
        }
    }

    /**
     * Fetches the message list asynchronously and writes its size into inboxCountView. That text
     * change also recomputes the total through the shared TextWatcher.
     */
    public final void loadMessagesList(){
        AsyncExecutor.getInstance(getActivity())
                .withRequest(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<getMessagesList><AsyncRequest>");
                            return AwsRequest.listMessages(getActivity(), getSessionToken());
                        } catch (final Exception e) {
                            logger.error("<getMessagesList><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError(e.getMessage());
                                }
                            });
                            return null;
                        }
                    }
                })
                .withResult( new AsyncExecutor.ResultCallback(){
            @Override
            public void onResult(boolean success, Response response){

                if(Utils.isOk(success, response)){
                    try{

                        logger.info("<getMessagesList><AsyncGetResponse>");
                        // If inboxCountView has not been assigned yet, the exception is caught
                        // here and only logged.
                        inboxCountView.setText("" + response.getMessages().size());

                    }catch(Exception e){
                        logger.info("Messages list is empty", e);
                    }
                }
            }
        }).start();
    }

    /**
     * The scanner opens only when the camera permission helper returns true. A later grant arrives
     * in onRequestPermissionsResult with REQUEST_CODE_CAMERA, which calls this method again.
     */
    public void openQrScanner() {

        if(PermissionHelper.requestCameraPermissions(getActivity(), REQUEST_CODE_CAMERA)) {

            Intent intent = new Intent(this, CodeScannerActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }
    }

    public final void openInbox() {
        Intent intent =  new Intent(getActivity(), InboxActivity.class);
        // REORDER_TO_FRONT brings an existing InboxActivity instance forward instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, REQUEST_CODE_INBOX);
    }

    public final void openSettings() {
        Intent intent =  new Intent(this, SettingsActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SETTINGS);
    }

    /**
     * Unlike the list-based openers, only the transactionID extra is set; no type or action is
     * passed.
     */
    public void openTransactionDetail(String transactionId, int requestCode){
       Intent intent = new Intent(getActivity(), RequestInfoActivity.class);
       intent.putExtra("transactionID", transactionId);
       getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Each byte is masked with 0xff so negative bytes do not sign-extend, and single digits get a
     * leading zero. For example, bytes 0x0A and (byte)0xF3 (value -13, masked to 243) give "0af3".
     */
    public static String bytesToHex(byte[] hash) {
        StringBuilder hexString = new StringBuilder(2 * hash.length);
        for (int i = 0; i < hash.length; i++) {
            String hex = Integer.toHexString(0xff & hash[i]);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * Reads the first signing certificate of the fixed package name and hashes its encoding. It
     * returns the package list, an android:apk-key-hash: part in base64 without padding, and the
     * same hash in hex; any exception yields null.
     */
    public String getAppSignatureHash() {
       try {
           String[] packageNames = {"vn.lansaria.tse.client"};

           System.out.println("packageNames: " + Arrays.toString(packageNames));

           PackageInfo packageInfo = getPackageManager().getPackageInfo(packageNames[0], PackageManager.GET_SIGNATURES);


           Signature sig = packageInfo.signatures[0];


           Certificate cert = parseCertificate(sig.toByteArray());

           MessageDigest sha256Digest = MessageDigest.getInstance("SHA256");

           // digest resets the MessageDigest after completing, so the second digest call over the
           // same encoding produces the same hash for the hex part.
           return Arrays.toString(packageNames) + "android:apk-key-hash:" + Base64.encodeToString(sha256Digest.digest(cert.getEncoded()), Base64.NO_WRAP | Base64.NO_PADDING).replace("\n", "") + " hex:" + bytesToHex(sha256Digest.digest(cert.getEncoded()));
       } catch (Exception ex){
           return null;
       }
    }

    /**
     * Runs on the UI thread. With both callback fields set, the result is encrypted and sent to
     * the caller as a deep link before finishing; otherwise the code and description go back
     * through setResult. Any exception is rethrown as a RuntimeException on the UI thread.
     */
    public final void sendCallbackResult(final int errorCode, final String error) {


        logger.info("<urlCallBack>");

     runOnUiThread(()-> {

         try {

             if (callbackUri != null && callbackParams != null) {

                 logger.info("<uriCallback>" + MainActivity.callbackUri);

                 // The JSON is built by string concatenation with the code quoted as a string. For
                 // example, TransactionID T1, code 2 and "cancel" give
                 // {"TransactionID":"T1","ErrorCode":"2","Description":"cancel"} followed by a
                 // newline.
                 String result = "{\"TransactionID\":\"" +MainActivity.callbackParams.get("TransactionID") + "\",\"ErrorCode\":\"" + errorCode + "\",\"Description\":\"" + error + "\"}" + "\n";

                 // The payload is UTF-8 encoded, AES-encrypted with a key derived from
                 // encryptionKey, then base64 encoded for the query parameter.
                 byte[] encryptedData = Utils.aesEncrypt(result.getBytes(StandardCharsets.UTF_8), Utils.deriveKey(encryptionKey));

                 String encodedData = Utils.base64Encode(encryptedData);

                 // Only the scheme, host and path of callbackUri are copied, so its own query
                 // parameters and any port are not carried over. The fixed state parameter and the
                 // json payload are appended.
                 Uri.Builder builder = new Uri.Builder()
                         .scheme(MainActivity.callbackUri.getScheme())
                         .authority(MainActivity.callbackUri.getHost())
                         .path(MainActivity.callbackUri.getPath())
                         .appendQueryParameter("state", "state")
                         .appendQueryParameter("json", encodedData);

                 Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());

                 // Failure to find a handler for the deep link is only printed; the activity still
                 // finishes.
                 try {
                     startActivity(intent);
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
                 logger.info("<finish>");
                 finish();
             } else {

                 // The intent answer uses the extras error and errorDescription, unlike the status
                 // extra used by the transaction openers.
                 Intent resultData = new Intent();
                 resultData.putExtra("error", errorCode);
                 resultData.putExtra("errorDescription", error);
                 setResult(Activity.RESULT_OK, resultData);
                 logger.error("[CALL BACK APP] error: " + errorCode + " description: return by intent" + error);
                 finish();
             }
         } catch (Exception e) {
             throw new RuntimeException(e);
         }
     });

    }

    /**
     * Builds an X.509 certificate from the DER bytes of a package signature, as used by
     * getAppSignatureHash.
     */
    public X509Certificate parseCertificate(byte[] certBytes) throws Exception {
        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
        return (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(certBytes));
    }

    /**
     * Fetches the registered facets and first stores the callback parameters from the launching
     * URI. Only when some android apk-key-hash facet matches the caller does it open a
     * transaction; otherwise it reports code 9. Fetch failures and parse exceptions report code 6.
     */
    public final void verifyCallerAndFetchTransaction(final String caller) {

        logger.info("<getFirstTransaction>");

        if(!inProgress) {

            inProgress = true;

            if (!RequestInfoActivity.isActive) {
                AsyncExecutor.getInstance(getActivity())
                        .withRequest(new AsyncExecutor.RequestProcessor() {
                            @Override
                            public Response process() {
                                try {
                                    logger.info("<applicationsFacets><AsyncRequest>");
                                    // Errors show the message and return a null response;
                                    // inProgress is then cleared in the result callback.
                                    return AwsRequest.getFacets(getActivity(), getSessionToken());
                                } catch (final Exception e) {
                                    logger.error("<applicationsFacets><AsyncRequest>");
                                    logger.error(e.getMessage(), e);
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showError(e.getMessage());
                                        }
                                    });
                                    return null;
                                }
                            }
                        })
                        .withResult(new AsyncExecutor.ResultCallback() {
                            @Override
                            public void onResult(boolean success, Response response) {

                                inProgress = false;

                                if (Utils.isOk(success, response)) {

                                    try {

                                        final Intent intent = getIntent();

                                        Uri uri = intent.getData();

                                        if (uri != null) {
                                            // The json parameter is a base64 JSON object of string
                                            // pairs; it is parsed into callbackParams below with
                                            // Gson.
                                            final String callJson = new String(Base64.decode(uri.getQueryParameter("json"), Base64.NO_WRAP));
                                            encryptionKey = uri.getQueryParameter("key");
                                            MainActivity.callbackUri = Uri.parse(uri.getQueryParameter("x-success"));
                                            MainActivity.callbackParams = new Gson().fromJson(callJson, new TypeToken<Map<String, String>>(){}.getType());
                                        }

                                        Iterator<String> facetList = response.getFacets().iterator();

                                        boolean check = false;

                                        while(facetList.hasNext()) {

                                            String value = facetList.next();

                                            logger.info("<facet>" + value);

                                            // A facet must split on ':' into at least three parts,
                                            // e.g. "android:apk-key-hash:AbC=" gives android,
                                            // apk-key-hash and AbC=. Fewer parts throw and end as
                                            // code 6.
                                            String []                items = value.split(":");
                                            // Hashes are compared as decoded bytes, not as
                                            // strings. The caller string also needs a base64 third
                                            // colon-separated part. Every facet is scanned even
                                            // after a match.
                                            if(items[0].equals("android") && items[1].equals("apk-key-hash")
                                                    && Arrays.equals(Base64Utils.decode(items[2]), Base64Utils.decode(caller.split(":")[2]))) {
                                                check = true;
                                            }
                                        }

                                        logger.info("<check>" + check);

                                        // Opening priority: the intent's transactionID extra, then
                                        // the TransactionID from the URI parameters, then the
                                        // first pending transaction.
                                        if(check) {
                                            if (intent.getStringExtra("transactionID") != null) {
                                                openTransactionById(intent.getStringExtra("transactionID"), REQUEST_CODE_TRANSACTION);
                                            } else {
                                                // The uri check matters because callbackParams is
                                                // only filled above when the intent carried a URI.
                                                if (uri != null && MainActivity.callbackParams.get("TransactionID") != null && !MainActivity.callbackParams.get("TransactionID").isEmpty()) {
                                                    openTransactionDetail(MainActivity.callbackParams.get("TransactionID"), REQUEST_CODE_TRANSACTION);
                                                } else {
                                                    openFirstTransaction(REQUEST_CODE_TRANSACTION);
                                                }

                                            }
                                        } else {
                                            // A mismatch reports code 9 with the caller string
                                            // itself as the description.
                                            sendCallbackResult(9, caller);
                                        }
                                    } catch (Exception e) {
                                        logger.error(e.getMessage(), e);
                                        sendCallbackResult(6, "");
                                    }
                                } else {
                                    sendCallbackResult(6, "");
                                }
                            }
                        }).start();
            }
        }
    }

    /**
     * Builds the main screen on the UI thread: screen receiver, visible wrapper, status and total
     * animations, user name, button wiring and counter views. Afterwards it dispatches the
     * launching intent's action.
     */
    public final void setupMainScreen(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);

                screenReceiver = new ScreenStateReceiver();
                // Screen on and off broadcasts are delivered only to receivers registered at
                // runtime, which is why this receiver is registered here rather than declared.
                registerReceiver(screenReceiver, filter, RECEIVER_EXPORTED);

                // Clears the flag set by checkSecurity, so the transaction openers are allowed to
                // run again.
                inProgress = false;

                //Show context menu layout
                FrameLayout mainWrapper = findViewById(AppResources.ViewIds.mainWrapper);
                mainWrapper.setVisibility(View.VISIBLE);

                //Setup header texts
                final TextView infoTxt = findViewById(AppResources.ViewIds.connectionStatusText);

                //Start update connectivity status text
                animateText(infoTxt, 2000,  new DefaultActivity.ProcessAction() {
                    @Override
                    public void process() {

                        boolean networkReady = Utils.isNetworkConnected(getActivity());
                        if(networkReady) {
                            infoTxt.setText(getLocalizedString(AppResources.StringIds.networkConnected));
                        } else {
                            infoTxt.setText(getLocalizedString(AppResources.StringIds.networkDisconnected));
                        }

                    }
                }, getResources().getColor(AppResources.ColorRes.accentColor, getTheme()), getResources().getColor(AppResources.ColorRes.primaryColor, getTheme()));

                totalCountView = findViewById(AppResources.ViewIds.totalCount);
                animateText(totalCountView, 500, null, getResources().getColor(AppResources.ColorRes.primaryColor, getTheme()), getResources().getColor(AppResources.ColorRes.accentColor, getTheme()));

                TextView titleTxt = findViewById(AppResources.ViewIds.userNameTitle);
                // The stored full name is shown in upper case.
                titleTxt.setText(LoginStore.getFullName(getActivity()).toUpperCase());
                titleTxt.setSelected(true); //Required to start ellipsize scrolling

                //Assign context menu buttons
                cancelButton = findViewById(AppResources.ViewIds.cancelButton);
                scanButton = findViewById(AppResources.ViewIds.scanButton);
                inboxButton = findViewById(AppResources.ViewIds.inboxButton);
                settingsButton = findViewById(AppResources.ViewIds.settingsButton);

                // Despite their names, these four locals hold the cancel, scan, inbox and settings
                // icon views.
                View registerWrapper = findViewById(AppResources.ViewIds.cancelIcon);
                View lblBtnContainer = findViewById(AppResources.ViewIds.scanIcon);
                View registerBtn = findViewById(AppResources.ViewIds.inboxIcon);
                View settingsWrapper = findViewById(AppResources.ViewIds.settingsIcon);

                // Visibility of the scan button's parent and the scan icon's grandparent follows
                // isUnlockable. The casts assume a FrameLayout parent and a LinearLayout
                // grandparent; a different layout structure throws ClassCastException.
                if(FeatureFlags.isUnlockable()) {
                    FrameLayout qrContainer = (FrameLayout) scanButton.getParent();
                    qrContainer.setVisibility(View.VISIBLE);

                    LinearLayout scanContainer = (LinearLayout)lblBtnContainer.getParent().getParent();
                    scanContainer.setVisibility(View.VISIBLE);

                } else {
                    FrameLayout qrContainer = (FrameLayout) scanButton.getParent();
                    qrContainer.setVisibility(View.GONE);

                    LinearLayout scanContainer = (LinearLayout)lblBtnContainer.getParent().getParent();
                    scanContainer.setVisibility(View.GONE);
                }

                //Button behaviors
                //Button: CANCEL
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inProgress = false;

                        checkFirstTransaction();
                    }
                });

                //Icon-Button: CANCEL
                registerWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inProgress = false;

                        checkFirstTransaction();
                    }
                });

                //Button: SCAN

                View.OnClickListener onScanClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Test accounts start the Zalvitix launcher and ZalvitixActivity; all
                        // other accounts go to the camera permission check and the QR scanner.
                        if(FeatureFlags.isTestAccount()) {

                            ZalvitixApplication.ZalvitixLauncher.launch(getActivity());

                            startActivity(new Intent(getActivity(), ZalvitixActivity.class));

                        } else {
                            openQrScanner();
                        }
                    }
                };

                // Test accounts keep the layout's original scan label; others get the localized QR
                // text.
                if(!FeatureFlags.isTestAccount()) {
                    scanButton.setText(getLocalizedString(AppResources.StringIds.scanQrCodeText));
                }
                scanButton.setOnClickListener(onScanClick);
                lblBtnContainer.setOnClickListener(onScanClick);

                //Button: INBOX
                inboxButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.callOpenInbox(MainActivity.this);
                    }
                });

                //Icon-Button: INBOX
                registerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.callOpenInbox(MainActivity.this);
                    }
                });

                //Button: SETTINGS
                settingsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.callOpenSettings(MainActivity.this);
                    }
                });

                //Icon-Button: SETTINGS
                settingsWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.callOpenSettings(MainActivity.this);
                    }
                });


                //Assign counter views
                transactionCountView = findViewById(AppResources.ViewIds.transactionCount);
                inboxCountView = findViewById(AppResources.ViewIds.inboxCount);

                // One watcher serves both counters: any change to either text recomputes the
                // total. For example, inbox "3" and transactions "2" give "5".
                TextWatcher textWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The worker thread only posts a runnable back to the UI thread, where
                        // both views are read and the total is written.
                        Thread t = new Thread() {
                            public void run() {
                                try {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            logger.info("<user_transaction_count>");
                                            //Get inbox count and transaction count, sum them and display in total_count
                                            final int in = Integer.parseInt(inboxCountView.getText().toString());
                                            final int tr = Integer.parseInt(transactionCountView.getText().toString());

                                            logger.info("<user_transaction_count> total:" + (in + tr));

                                            totalCountView.setText("" + (in + tr));
                                        }
                                    });
                                } catch (Exception e) {
                                    logger.error("<updateInbox>", e);
                                }
                            }
                        };

                        t.start();
                    }
                };

                //Update UI count
                transactionCountView.addTextChangedListener(textWatcher);
                inboxCountView.addTextChangedListener(textWatcher);

                // Logged separately first so every non-null action appears in the log before
                // dispatch.
                String intentAction = getIntent().getAction();

                if(intentAction != null) {
                    logger.info("action: " + intentAction);
                }

                // The external actions (vn.lansaria.tse.client, ACTION_VIEW and authorization) go
                // through caller verification; when the caller is unknown, they answer code 6 at
                // once.
                if(intentAction != null) {
                    // The caller string goes to verifyCallerAndFetchTransaction, which expects its
                    // third colon-separated part to be a base64 key hash.
                    String caller = getCallerPackage();
                    logger.info("caller: " + caller);

                    switch (intentAction) {

                        case "vn.lansaria.tse.client": {
                            if (caller != null) {
                                callVerifyCaller(MainActivity.this, caller);
                            } else {
                                callSendCallbackResult(MainActivity.this, 6, "");
                            }
                            break;
                        }

                        case Intent.ACTION_VIEW: {
                            if (caller != null) {
                                callVerifyCaller(MainActivity.this, caller);
                            } else {
                                callSendCallbackResult(MainActivity.this, 6, "");
                            }
                            break;
                        }

                        // With a known caller, this action only returns status 6 and finishes.
                        // Without one, it opens RequestInfoActivity in a new task with the
                        // intent's transactionID and type and adds one to the transaction counter.
                        case ".MainActivity":
                         if(caller != null) {
                             final Intent resultData = new Intent();
                             resultData.putExtra("status", 6);
                             setResult(Activity.RESULT_OK, resultData);
                             finish();
                             break;
                         }

                         Intent intent = new Intent(getActivity(), RequestInfoActivity.class);
                         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         intent.putExtra("transactionID", getIntent().getStringExtra("transactionID"));
                         intent.putExtra("type", getIntent().getStringExtra("type"));
                         getActivity().startActivity(intent);
                         callIncrementTransactionCount();
                        break;

                        case "authorization" :

                            if (caller != null) {
                                callVerifyCaller(MainActivity.this, caller);
                            } else {
                                callSendCallbackResult(MainActivity.this, 6, "");
                            }
                            break;

                        // Sets the registration flag and stores the URI's decoded json, key and
                        // x-success values in DocumentTypes before starting the phone-or-email
                        // registration screen. Without a URI, only the flag is set and the screen
                        // still starts.
                        case "vneid": {
                            RegisterActivity.isVneidRegistration = true;
                            Uri uri = getIntent().getData();
                            if (uri != null) {
                                String callJson = new String(Base64.decode(uri.getQueryParameter("json"), Base64.NO_WRAP));
                                encryptionKey = uri.getQueryParameter("key");
                                String successUrl = uri.getQueryParameter("x-success");
                                DocumentTypes.putString(getActivity(), "vneidjson", callJson);
                                DocumentTypes.putString(getActivity(), "vneidpublicKeyString", encryptionKey);
                                DocumentTypes.putString(getActivity(), "vneidx_success", successUrl);
                            }
                            startActivity(new Intent(getApplicationContext(), RegisterViaPhoneOrEmail2Acvitity.class));
                            break;
                        }

                       // Any other action, like a launch with no action, just refreshes pending
                       // work through checkFirstTransaction.
                       default: checkFirstTransaction();
                    }

                }  else {
                    checkFirstTransaction();
                }

            }
        });
    }

    /**
     * Static trampolines that forward to the given instance; the anonymous callbacks above call
     * these instead of the instance methods directly.
     */
    private static void callIncrementTransactionCount() {
        MainActivity.incrementTransactionCount();
    }

    private static void callVerifyCaller(MainActivity activity, String caller) {
        activity.verifyCallerAndFetchTransaction(caller);
    }

    private static void callSendCallbackResult(MainActivity activity, int errorCode, String errorDescription) {
        activity.sendCallbackResult(errorCode, errorDescription);
    }

    private static void callSetupMainScreen(MainActivity activity) { activity.setupMainScreen(); }

    private static void callCheckLoginState(MainActivity activity) { activity.checkLoginState(); }

    private static void callOpenInbox(MainActivity activity) { activity.openInbox(); }

    private static void callOpenSettings(MainActivity activity) { activity.openSettings(); }

    /**
     * Adds one to the parsed counter text, for example "4" becomes "5". Non-numeric text or an
     * unassigned view is caught and logged, leaving the count unchanged.
     */
    public static void incrementTransactionCount(){

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(LOG_TAG, "<addOneTransaction>");
                    final int count = Integer.parseInt(transactionCountView.getText().toString());

                    Log.i(LOG_TAG, "<addOneTransaction> current:" + count);
                    transactionCountView.setText("" + (count + 1));
                }catch(Exception e){
                    Log.e(LOG_TAG, "<addOneTransaction>" + e.getMessage());
                }
            }
        });

    }

    /**
     * The counter never goes below zero: from "0", newCount is -1 and the text is left as is,
     * while "3" becomes "2".
     */
    public static void decrementTransactionCount(){

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(LOG_TAG, "<removeOneTransaction>");
                    final int current = Integer.parseInt(transactionCountView.getText().toString());

                    Log.i(LOG_TAG, "<removeOneTransaction> current:" + current);
                    final int newCount = current - 1;

                    if (newCount >= 0) {
                        transactionCountView.setText("" + newCount);
                    }
                }catch(Exception e){
                    Log.e(LOG_TAG, "<removeOneTransaction>" + e.getMessage());
                }
            }
        });

    }

    /**
     * Sets the counter directly to count; nothing happens until currentActivity is set, and a
     * missing view is logged instead of thrown.
     */
    public static void updateTransactionCount(final int count){

        if(currentActivity != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {

                        transactionCountView.setText("" + count);

                    } catch (Exception e) {
                        Log.e(LOG_TAG, "<Update> transactionUpdate");
                    }
                }
            });
        }
    }

    /**
     * When the screen turns on while the app is not in the background, pending work is refreshed
     * through checkFirstTransaction; screen off is only logged.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                 logger.error("ACTION_SCREEN_ON");

                 if(!AppStatusApplication.inBackground) {
                     checkFirstTransaction();
                 }

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                logger.error("ACTION_SCREEN_OFF");
            }
        }
    }

    /**
     * Unregisters whatever receivers were registered. The connectivity receiver is nulled so a
     * later call skips it, and an exception during its removal is only logged.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        if (screenReceiver !=null){
            unregisterReceiver(screenReceiver);
        }

        try {
            //Stop listening for connectivity changes
            if (connectivityReceiver != null) {
                connectivityReceiver.removeListener(this);
                unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
        } catch (Exception e) {
            Log.e("MainActivity", e.toString());
        }

    }

    /**
     * A non-camera grant restarts MainActivity as a fresh task so start-up reruns with the
     * permission. A camera grant reopens the scanner. A single POST_NOTIFICATIONS result is
     * ignored, because its launcher callback already continues the flow. Anything else, including
     * empty results from a cancelled request, shows the permission-denied message and finishes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode != REQUEST_CODE_CAMERA) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }  else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == REQUEST_CODE_CAMERA) {
              openQrScanner();
        } else if (grantResults.length == 1 && permissions[0].equals(Manifest.permission.POST_NOTIFICATIONS)){

        } else {
            showError(getLocalizedString(AppResources.StringIds.permissionDenied));
            finish();
        }
    }

    /**
     * Only the default stop handling runs; receivers are kept registered until onDestroy.
     */
    @Override
        public void onStop() {
            super.onStop();

        }
}
