/*
 * Lists the SIMs stored on the device and drives binding a new SIM or reloading a stored one,
 * along two paths chosen by UiccData2.getDirect. When it returns 1, the terminal service reads the
 * SIM in the slot, the server activates or reloads it, certificates are read from the card and
 * confirmed, and the card PIN is reset to a random value before the SIM is stored. Otherwise the
 * user enters a phone number and an OTP, and the server's response supplies the certificates to
 * confirm. Server calls run in AsyncExecutor; errors are shown on the UI thread and process
 * returns null. A successful bind or reload starts a result screen under bindRequestCode, and its
 * return closes the open dialogs and rebuilds the list.
 */
package vn.lansaria.tse.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.common.FeatureFlags;
import app.common.OneClickListener;
import app.countrypicker.CountriesAdapter;
import app.countrypicker.Country;
import app.storage.ActivationData;
import tse.uicc.UiccData2;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.AddCertificateConfirmDialog;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.client.dialog.BaseDialog;
import vn.lansaria.tse.client.dialog.CertificateRequestDialog;
import vn.lansaria.tse.client.dialog.CertificateViewDialog2;
import vn.lansaria.tse.client.dialog.DefaultTaskDialog;
import vn.lansaria.tse.client.dialog.SimActivateConfirmCertsDialog;
import vn.lansaria.tse.client.dialog.TseAlertDialog;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.PkiSimInfo;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.CertificateUtils;
import vn.lansaria.tse.utils.Utils;
import vn.lansaria.uicc.SlotInfo;
import vn.lansaria.uicc.UiccTerminalService;
import vn.lansaria.uicc.WaitingDialogUICC;
import vn.lansaria.uicc.database.UiccData;

public class ManageSimActivity extends DefaultActivity {

    /**
     * Request code for the SMS User Consent intent. onActivityResult handles it apart from other
     * codes, so a cancelled consent screen does not finish the activity.
     */
    public static final int SMS_CONSENT_REQUEST = 200;

    private final TseLogger logger = new TseLogger("ManageSimActivity");
    /**
     * Passed to startActivityResult after a successful bind or reload. An OK result under this
     * code closes the dialogs and reloads the list. A cancelled one finishes the activity, as any
     * cancelled result does except SMS consent.
     */
    private final int bindRequestCode = 1001;

    /**
     * Snapshot of the stored SIM list as last built by loadSimList. At click time, the direct-mode
     * add button compares the slot ICCID against it and refuses a SIM that is already stored.
     */
    private List<UiccData.SimInfo> simInfos;

    /**
     * Reassigned by each flow that opens a certificate confirmation: requestReloadOtp,
     * showCertConfirmDialog and sendActivateRequest. onActivityResult therefore destroys the
     * latest one.
     */
    private SimActivateConfirmCertsDialog confirmCertsDialog;
    /**
     * Set only in sendOtp's success callback, to the phone dialog's BaseDialog, so that
     * onActivityResult can cancel the phone entry once binding succeeds.
     */
    private TseAlertDialog enterPhoneDialog;
    /**
     * Receives the OTP extracted from a consented SMS in onActivityResult.
     */
    private OtpDialog otpDialog;
    private SimCertificateListDialog certListDialog;

    /**
     * Client and receiver of the SMS User Consent API. registerSmsReceiver replaces the receiver
     * each time it runs, and onDestroy unregisters the last one.
     */
    private SmsRetrieverClient smsRetrieverClient;
    private SmsConsentReceiver smsReceiver;
    private IntentFilter smsFilter;

    /**
     * Shared by the phone dialog's flag, dial code, overlay and country rows to toggle the country
     * list. The two views below are filled each time the phone dialog builds its layout.
     */
    private boolean countryListVisible = false;
    private LinearLayout countryListLayout;
    private TextView countryDropdown;

    /**
     * Separator settings from the latest OTP send or resend response. They are passed to
     * Utils.formatOtpInput while the user types and to Utils.extractOtp when a consented SMS is
     * read.
     */
    private Boolean smsFlag = false;
    private String otpToken = "";

    /**
     * Routes a SIM choice. bind true reloads a stored SIM by ICCID through the OTP-confirmed
     * reload request. bind false opens the phone-number dialog to add a new SIM. A true bind with
     * a null iccid logs, shows the general error and sends no request.
     */
    private void onSimChosen(boolean bind, String iccid) {
        if (bind) {
            if (iccid != null) {
                requestReloadOtp(iccid);
            } else {
                logger.error("iccid is null");
                showError(getLocalizedString(R.string.error_general));
            }

        } else {
            new EnterPhoneDialog(getActivity()).doTask();
        }
    }

    /**
     * Direct-mode activation of the SIM in the slot. It asks the server to activate a one-element
     * ICCID list, then on success reads the certificates from the card. It opens the confirmation
     * with reload false, which leads to submitActivateWithPin.
     */
    private void activateSim(SlotInfo slotInfo) {
        List iccidList = new ArrayList();
        iccidList.add(slotInfo.iccid);

        AsyncExecutor.getInstance(getActivity())
                .submit(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<getUICCActivate><AsyncRequest>");
                            // The request id is "HO-" plus the UUID string from index 9, which
                            // skips the first 8 hex digits and the dash. 36 characters minus 9
                            // leaves 27, so the id is 30 characters long.
                            return AwsRequest.activatePkiSimsRequest(getActivity(), iccidList, true, null
                                    , null, "HO-" + UUID.randomUUID().toString().substring(9), getToken());
                        } catch (Exception e) {
                            // The failure is logged and shown on the UI thread, then process falls
                            // through to return null.
                            logger.error("<getUICCActivate><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError(e.getMessage());
                                }
                            });
                        }
                        return null;
                    }
                })
                .withCallback(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Response result) {
                        // The card is read only when the result passes Utils.isSuccess; otherwise
                        // nothing more happens here.
                        if (Utils.isSuccess(success, result)) {
                            loadCertificates(slotInfo, result, false);
                        }
                    }
                })
                .start();
    }

    /**
     * Direct-mode reload of a stored SIM whose ICCID matches the slot. It sends the reload request
     * with a null random value and true, then reads the card's certificates and confirms with
     * reload true. That leads to submitActivateCerts with the slot info.
     */
    private void reloadSim(SlotInfo slotInfo) {
        AsyncExecutor.getInstance(getActivity())
                .submit(new AsyncExecutor.RequestProcessor() {

                    @Override
                    public Response process() {
                        try {
                            logger.info("<getUICCActivateReload><AsyncRequest>");
                            return AwsRequest.reloadPkiSimRequest(getActivity(), slotInfo.iccid, null, true, getToken());
                        } catch (Exception e) {
                            logger.error("<getUICCActivateReload><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError(e.getMessage());
                                }
                            });
                        }
                        return null;
                    }
                })
                .withCallback(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Response result) {
                        if (Utils.isSuccess(success, result)) {
                            loadCertificates(slotInfo, result, true);
                        }
                    }
                })
                .start();
    }

    /**
     * Reads the certificate map from the card through the terminal service behind a waiting
     * dialog. The completion object is cast to a map from slot index to certificate string. The
     * map goes to the confirmation dialog together with the server response, so the later submit
     * can load the activation data by the response's request id.
     */
    private void loadCertificates(SlotInfo slotInfo, Response response, boolean reload) {
        UiccTerminalService.getCertificates(getActivity(), new UiccTerminalService.Task() {
            @Override
            public void onComplete(boolean b, Object o) {
                if (b) {
                    HashMap<Integer, String> resultMap = (HashMap<Integer, String>) o;
                    showCertConfirmDialog(resultMap, reload, slotInfo, response);
                } else {
                    showError(getLocalizedString(R.string.error_general));
                }
            }
        }, WaitingDialogUICC.getDialog(getActivity(), R.style.waiting_dialog, R.layout.dialog_waiting));
    }

    /**
     * Reload of a stored SIM outside direct mode. It sends a reload request carrying a fresh
     * random value and false. The confirmation dialog is then built from the PKI SIM info in the
     * server response rather than from the card.
     */
    private void requestReloadOtp(String iccid) {
        // With its dashes removed, a UUID is 32 hex digits and the first 8 are kept; for example
        // 1b4e28ba-2fa1-... gives 1b4e28ba. submitActivateCerts later stores this value as the
        // PIN.
        String random = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        AsyncExecutor executor = AsyncExecutor.getInstance(getActivity());
        executor.submit(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    logger.info("<sendActivateReloadRequest><AsyncRequest>");
                    Response result = AwsRequest.reloadPkiSimRequest(getActivity(), iccid, random, false
                            , getToken());
                    return result;
                } catch (Exception e) {
                    logger.databaseError("<sendActivateReloadRequest><AsyncRequest>");
                    logger.databaseError(e.toString(), e);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logger.error(e.getMessage());
                            showError(e.getMessage());
                        }
                    });
                }
                return null;
            }
        });
        executor.withCallback(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(boolean success, Response response) {
                if (success) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is built on the UI thread from the reload response's PKI
                            // SIM info, so no card read happens in this path.
                            confirmCertsDialog = SimActivateConfirmCertsDialog.newInstanceFromBip(getActivity(), response.getPkiSimInfo())
                                    .setSelectListener(new SimActivateConfirmCertsDialog.SelectListener() {
                                        @Override
                                        public void onSelected(HashMap<Integer, String> certs) {
                                            // A null slot info sends submitActivateCerts down its
                                            // response path, where random becomes the PIN stored
                                            // after success.
                                            submitActivateCerts(null, certs, null, response, random);
                                        }
                                    });
                            confirmCertsDialog.doTask();
                        }
                    });

                }
            }
        });
        executor.start();
    }

    /**
     * Sends the reload response for a pending reload. With slotInfo non-null, it sends a
     * PkiSimInfo built from the slot and the chosen certificates, then resets the card PIN after
     * success. With slotInfo null, it sends null SIM info and stores the ICCID and IMEI from
     * bindResponse. Both paths need ActivationData saved under the bind response's request id and
     * fail with the missing-activation-data message otherwise.
     */
    private void submitActivateCerts(SlotInfo slotInfo, HashMap<Integer, String> resultMap, String newPin
            , Response bindResponse, String pinEncrypted) {

        AsyncExecutor.getInstance(getActivity())
                .submit(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            // The load runs on the worker thread inside process, so a missing
                            // record is reported through the catch block. The record's session id
                            // and key are passed to the follow-up call.
                            ActivationData ad = ActivationData.load(getActivity(), bindResponse.getRequestId());

                            if (ad == null) {
                                throw new Exception(getLocalizedString(R.string.error_activation_data_missing));
                            }

                            PkiSimInfo simInfo = null;
                            if (slotInfo != null) {
                                simInfo = new PkiSimInfo();
                                simInfo.certs = resultMap;
                                simInfo.iccid = slotInfo.iccid;
                                simInfo.imei = slotInfo.imei;
                                // pukEnabled is set to true for every SIM sent from the slot path.
                                simInfo.pukEnabled = true;
                            }

                            logger.info("<setActivateReloadResponse><AsyncRequest>");
                            return AwsRequest.reloadPkiSimResponse(getActivity(), ad.getSessionId(), ad.getSessionKey()
                                    , simInfo, bindResponse.getResponseID(), getToken());
                        } catch (Exception e) {
                            logger.error("<setActivateReloadResponse><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError(e.getMessage());
                                }
                            });
                        }
                        return null;
                    }
                })
                .withCallback(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Response result) {
                        if (Utils.isSuccess(success, result)) {
                            if (slotInfo != null) {
                                // The current card PIN is derived from the encrypted PUK in the
                                // result, and a new random 8-hex-digit PIN replaces it. The new
                                // PIN and SIM info are stored only after the card accepts the
                                // change; when the reset fails, nothing is stored and the general
                                // error is shown.
                                String oldPin = ActivationData.derivePin(getActivity(), result.getPukEncrypted());
                                String random = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
                                UiccTerminalService.resetPin(getActivity(), new UiccTerminalService.Task() {
                                    @Override
                                    public void onComplete(boolean b, Object o) {
                                        if (b) {
                                            UiccData2.updatePin(getActivity(), random);
                                            UiccData2.storeUiccInfo(getActivity(), slotInfo.iccid, slotInfo.imei, resultMap, newPin);
                                            // bindRequestCode routes the return of this result
                                            // screen to onActivityResult, which closes the dialogs
                                            // and reloads the SIM list.
                                            startActivityResult(getString("result_reload_sim"), bindRequestCode);
                                        } else {
                                            logger.error("Can't create sim pin");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showError(getLocalizedString(R.string.error_general));
                                                }
                                            });
                                        }
                                    }
                                }, oldPin, random, WaitingDialogUICC.getDialog(getActivity(), R.style.waiting_dialog, R.layout.dialog_waiting));
                            } else {
                                // In the response path, the random value created before the
                                // request is stored as the PIN, and the card PIN is not reset.
                                UiccData2.updatePin(getActivity(), pinEncrypted);
                                UiccData2.storeUiccInfo(getActivity(), bindResponse.getPkiSimInfo().getIccid()
                                        , bindResponse.getPkiSimInfo().getImei(), resultMap, null);
                                startActivityResult(getString("result_reload_sim"), bindRequestCode);
                            }
                        }

                    }
                })
                .start();
    }

    /**
     * Sends the activation response for a new SIM, and the parameter named callback selects the
     * path. When it is null (the slot path), a single PkiSimInfo built from the slot is sent and
     * the card PIN is reset afterwards. When it is non-null (the phone number in the OTP flow), a
     * null SIM list is sent. That value is then stored as the last argument of storeUiccInfo,
     * along with the ICCID and IMEI from bindResponse.
     */
    private void submitActivateWithPin(SlotInfo slotInfo, HashMap<Integer, String> resultMap, String callback
            , Response bindResponse, String pinEncrypted) {

        AsyncExecutor.getInstance(getActivity())
                .submit(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            ActivationData ad = ActivationData.load(getActivity(), bindResponse.getRequestId());

                            if (ad == null) {
                                throw new Exception(getLocalizedString(R.string.error_activation_data_missing));
                            }

                            List<PkiSimInfo> pkiSims = null;
                            if (callback == null) {
                                pkiSims = new ArrayList<>();
                                logger.error("certs rs size " + resultMap.size());
                                PkiSimInfo ps = new PkiSimInfo();
                                ps.certs = resultMap;
                                ps.iccid = slotInfo.iccid;
                                ps.imei = slotInfo.imei;
                                ps.pukEnabled = true;
                                pkiSims.add(ps);
                            }

                            logger.info("<setActivateResponse><AsyncRequest>");
                            return AwsRequest.activatePkiSimsResponse(getActivity(), ad.getSessionId(), ad.getSessionKey()
                                    , pkiSims, bindResponse.getResponseID(), getToken());
                        } catch (Exception e) {
                            logger.error("<setActivateResponse><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError(e.getMessage());
                                }
                            });
                        }
                        return null;
                    }
                })
                .withCallback(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Response result) {
                        if (Utils.isSuccess(success, result)) {
                            if (callback == null) {
                                // The activation result carries encrypted PUKs keyed by ICCID, and
                                // the slot's ICCID selects the one for this card.
                                String oldPin = ActivationData.derivePin(getActivity(), result.getPukEncrypteds().get(slotInfo.iccid));
                                String random = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
                                UiccTerminalService.resetPin(getActivity(), new UiccTerminalService.Task() {
                                    @Override
                                    public void onComplete(boolean b, Object o) {
                                        if (b) {
                                            UiccData2.updatePin(getActivity(), random);
                                            UiccData2.storeUiccInfo(getActivity(), slotInfo.iccid, slotInfo.imei, resultMap, null);
                                            // Uses the new-SIM result text rather than the reload
                                            // text, under the same request code.
                                            startActivityResult(getString("result_new_sim_binded"), bindRequestCode);
                                        } else {
                                            logger.error("Can't create sim pin");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showError(getLocalizedString(R.string.error_general));
                                                }
                                            });
                                        }
                                    }
                                }, oldPin, random, WaitingDialogUICC.getDialog(getActivity(), R.style.waiting_dialog, R.layout.dialog_waiting));
                            } else {
                                // In the OTP flow, the random value generated in
                                // sendActivateRequest is stored as the PIN.
                                UiccData2.updatePin(getActivity(), pinEncrypted);
                                UiccData2.storeUiccInfo(getActivity(), bindResponse.getPkiSimInfo().getIccid()
                                        , bindResponse.getPkiSimInfo().getImei(), resultMap, callback);
                                startActivityResult(getString("result_new_sim_binded"), bindRequestCode);
                            }
                        }

                    }
                })
                .start();
    }

    /**
     * Opens the confirmation for certificates read from the card. reload chooses between the
     * reload response (submitActivateCerts) and the activation response (submitActivateWithPin).
     * Both receive the slot info, so the card PIN is reset after success.
     */
    private void showCertConfirmDialog(HashMap<Integer, String> resultMap, boolean reload, SlotInfo slotInfo, Response response) {

        confirmCertsDialog = SimActivateConfirmCertsDialog.newInstanceFromMap(getActivity(), resultMap)
                .setSelectListener(new SimActivateConfirmCertsDialog.SelectListener() {
                    @Override
                    public void onSelected(HashMap<Integer, String> certs) {
                        if (!reload) {
                            submitActivateWithPin(slotInfo, certs, null, response, null);
                        } else {
                            submitActivateCerts(slotInfo, certs, null, response, null);
                        }
                    }
                });
        confirmCertsDialog.doTask();
    }

    @Override
    public void initViews() {
        try {
            loadSimList();

            Button done = ((Button) findViewById(R.id.done_button));
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            Button addSim = findViewById(R.id.add_sim_button);

            addSim.setOnClickListener(new OneClickListener() {
                @Override
                public void onSingleClick(View v) {
                    onSimChosen(false, null);
                }
            });

            // In direct mode, the slot is read behind a waiting dialog before the add button is
            // rewired.
            if (UiccData2.getDirect(getActivity()) == 1) {
                UiccTerminalService.getSlotInfo(getActivity(), new UiccTerminalService.Task() {
                    @Override
                    public void onComplete(boolean success, Object data) {
                        if (success) {
                            addSim.setOnClickListener(new OneClickListener() {
                                @Override
                                public void onSingleClick(View v) {
                                    logger.info("[manage_sim_add_new]");
                                    SlotInfo slotInfo = (SlotInfo) data;
                                    if (slotInfo != null) {
                                        boolean added = false;
                                        // simInfos is read at click time, so it reflects the last
                                        // rebuild of the list. For example, if the slot ICCID
                                        // equals a stored ICCID, added becomes true and the
                                        // already-added error is shown instead of activation. A
                                        // null slotInfo does nothing.
                                        for (UiccData.SimInfo si : simInfos) {
                                            if (si.iccid.equals(slotInfo.iccid)) {
                                                added = true;
                                                break;
                                            }
                                        }

                                        if (!added) {
                                            activateSim(slotInfo);
                                        } else {
                                            showError(getLocalizedString(R.string.error_sim_already_added));
                                        }
                                    }
                                }
                            });
                        }
                    }
                }, WaitingDialogUICC.getDialog(getActivity(), R.style.waiting_dialog, R.layout.dialog_waiting));
            }

        } catch (Exception e) {
            logger.error(e);
            showError(getLocalizedString(R.string.error_general));
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_CANCELED && requestCode != SMS_CONSENT_REQUEST) {
            finish();
        }

        if (requestCode == SMS_CONSENT_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {
                // Lấy message từ Intent và extract OTP
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                // Utils.extractOtp receives the separator settings stored from the latest OTP
                // response.
                otpDialog.setOtpText(Utils.extractOtp(message, smsFlag, otpToken));

            } else {
                // Consent bị từ chối hoặc timeout
                registerSmsReceiver();
            }
        }


        // Each dialog is closed in its own try block. A null reference or an unusable dialog then
        // only logs, and does not stop the other closes or the list reload.
        if (requestCode == bindRequestCode && resultCode == Activity.RESULT_OK) {
            try {
                certListDialog.destroy();
            } catch (Exception e) {
                logger.error("Can't reload simCertificateListDialog");
            }

            try {
                confirmCertsDialog.destroy();
            } catch (Exception e) {
                logger.error("Can't close simActivateConfirmCerts");
            }

            try {
                enterPhoneDialog.cancel();
            } catch (Exception e) {
                logger.error("Can't close enterPhoneDialog");
            }

            loadSimList();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and labels are set before initViews, because initViews looks up views in this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_sim);

        setText(R.id.manage_sim_title, R.string.manage_sim_title);
        setText(R.id.sim_list_empty, R.string.no_sim);
        setText(R.id.add_sim_button, R.string.add_sim);

        this.initViews();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered only when registerSmsReceiver has created one.
        super.onDestroy();

        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Rebuilds the SIM rows from storage. It clears the container and resets simInfos to an empty
     * list, then replaces it with the stored list when one exists. Each row shows the ICCID and,
     * when tapped, opens the certificate dialog for that SIM. Exceptions are only logged, leaving
     * whatever rows were already added.
     */
    private void loadSimList() {
        try {
            LinearLayout parent = findViewById(R.id.sim_list);
            parent.removeAllViews();
            simInfos = new ArrayList<>();

            List currentSimList = UiccData2.getUiccList(getActivity());
            if (currentSimList != null) {
                simInfos = currentSimList;
                for (UiccData.SimInfo simInfo : (List<UiccData.SimInfo>) currentSimList) {
                    LinearLayout row = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_sim, null);

                    TextView simIccid = row.findViewById(R.id.sim_iccid);
                    // an ICCID ending in 'F' is shown without its trailing padding
                    String lastChar = simInfo.iccid.charAt(simInfo.iccid.length() - 1) + "";
                    String iccid = simInfo.iccid;
                    if (lastChar.equals("F")){
                        // Example: "8984...123F" is shown as "8984...123", while simInfo keeps the
                        // full value for comparisons.
                        iccid = simInfo.iccid.substring(0, simInfo.iccid.length() - 1);
                    }
                    simIccid.setText(iccid);

                    parent.addView(row);

                    simIccid.setOnClickListener(new OneClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Kept in certListDialog so that an OK bind result can close it.
                            certListDialog = new SimCertificateListDialog(getActivity(), simInfo);
                            certListDialog.doTask();
                        }
                    });
                }
            }

            TextView emptyListLabel = findViewById(R.id.sim_list_empty);
            // When rows exist, the empty label is made INVISIBLE rather than GONE, so it still
            // takes its layout space.
            if (parent.getChildCount() == 0) {
                emptyListLabel.setVisibility(View.VISIBLE);
            } else {
                emptyListLabel.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            logger.error("[create_list]", e);
        }
    }

    // Listens for the OTP SMS through the SMS User Consent API
    private void registerSmsReceiver() {
        // The previous receiver is unregistered first, so one consent receiver stays registered
        // when this runs again from a new OTP dialog or after a refused consent.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        smsReceiver = new SmsConsentReceiver();
        smsReceiver.consentListener = new SmsConsentReceiver.ConsentListener() {
            @Override
            public void onConsentIntent(Intent intent) {
                // The consent intent is started for result under SMS_CONSENT_REQUEST, and
                // onActivityResult reads the message from the returned data.
                startActivityForResult(intent, SMS_CONSENT_REQUEST);
            }

            @Override
            public void onFailure() {
            }
        };
        smsFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Senders must hold SmsRetriever.SEND_PERMISSION. The receiver is exported so the Play
        // services broadcast can reach it. startSmsUserConsent with null accepts a message from
        // any sender.
        registerReceiver(smsReceiver, smsFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        smsRetrieverClient = SmsRetriever.getClient(this);
        smsRetrieverClient.startSmsUserConsent(null);
    }

    /**
     * Phone-number entry for adding a SIM outside direct mode. The view built in doTask wires a
     * country picker that sets the dial code. The send button is enabled only while the dial code
     * plus number pass Utils.isValidPhone, and the number is prefilled from the device. sendOtp
     * refuses a number that is already stored; otherwise it requests an OTP and opens OtpDialog.
     */
    public class EnterPhoneDialog extends DefaultTaskDialog {
        private EditText phoneInput;
        private TextView codeInput;
        private TextView countryLabel;
        private TextView errorLabel;

        public EnterPhoneDialog(Activity activity) {
            super(activity);
        }

        @Override
        public void doTask() {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    listener = new BaseDialog(activity);
                    listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    listener.setContentView(R.layout.dialog_enter_phone);

                    View v = LayoutInflater.from(activity).inflate(R.layout.dialog_enter_phone, null);
                    // These are activity-level fields, so addCountryRow and the toggles act on the
                    // views of the dialog opened most recently.
                    countryListLayout = v.findViewById(R.id.country_list);
                    countryDropdown = v.findViewById(R.id.country_list_overlay);

                    Button cancel = v.findViewById(R.id.phone_cancel_button);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.cancel();
                            actionCallback.process();
                        }
                    });

                    codeInput = v.findViewById(R.id.phone_code);
                    errorLabel = v.findViewById(R.id.phone_error);
                    countryLabel = v.findViewById(R.id.phone_country_flag);

                    // The country container is the FrameLayout two levels above the country list,
                    // around its ScrollView, so showing or hiding it shows or hides the whole
                    // list.
                    FrameLayout countrySelectContainer = (FrameLayout) ((ScrollView) countryListLayout.getParent()).getParent();
                    CountriesAdapter.Companion c = CountriesAdapter.Companion;
                    if (c.getCountries() != null) {
                        for (Country country : c.getCountries()) {
                            addCountryRow(country);
                        }
                    }

                    // Tapping the dial code acts as a tap on the flag, so both of them toggle the
                    // list.
                    codeInput.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countryLabel.performClick();
                        }
                    });

                    countryLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each toggle flips countryListVisible and shows or hides the overlay
                            // and the container together.
                            if (countryListVisible) {
                                countryListVisible = false;
                                countryDropdown.setVisibility(View.GONE);
                                countrySelectContainer.setVisibility(View.GONE);
                            } else {
                                countryListVisible = true;
                                countryDropdown.setVisibility(View.VISIBLE);
                                countrySelectContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // The overlay has the same toggle, so tapping it closes an open list.
                    countryDropdown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (countryListVisible) {
                                countryListVisible = false;
                                countryDropdown.setVisibility(View.GONE);
                                countrySelectContainer.setVisibility(View.GONE);
                            } else {
                                countryListVisible = true;
                                countryDropdown.setVisibility(View.VISIBLE);
                                countrySelectContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // The first country is the default flag and dial code; a phone code of 84 is
                    // shown as "+84", the value buildPhoneNumber checks for.
                    countryLabel.setBackgroundResource(CountriesAdapter.Companion.getCountries().get(0).getFlagResourceId(activity));
                    codeInput.setText("+" + CountriesAdapter.Companion.getCountries().get(0).getPhoneCode());

                    countryDropdown.setVisibility(View.GONE);
                    countrySelectContainer.setVisibility(View.GONE);


                    FrameLayout buttonOtp = v.findViewById(R.id.send_otp_container);
                    // Child 1 of the send container is the clickable button, and child 0 is its
                    // background, which the watcher swaps between the enabled and disabled
                    // drawables.
                    buttonOtp.getChildAt(1).setOnClickListener(new OneClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            sendOtp();
                        }
                    });

                    phoneInput = (EditText) v.findViewById(R.id.phone_input);
                    TextWatcher phoneInputWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // The check uses the dial code text, including its plus sign, followed
                            // by the typed number.
                            if (Utils.isValidPhone(codeInput.getText().toString() + phoneInput.getText().toString())) {
                                buttonOtp.getChildAt(1).setEnabled(true);
                                buttonOtp.getChildAt(0).setBackgroundResource(R.drawable.button_enabled);
                            } else {
                                buttonOtp.getChildAt(1).setEnabled(false);
                                buttonOtp.getChildAt(0).setBackgroundResource(R.drawable.button_disabled);
                            }
                        }
                    };
                    // The watcher is attached before the prefill below, so setting the prefilled
                    // number updates the send button state at once.
                    phoneInput.addTextChangedListener(phoneInputWatcher);

                    String textPhone = "";
                    try {
                        // Non-digits are stripped from the device number, and any failure leaves
                        // the prefill empty.
                        textPhone = Utils.getPhoneNumber(ManageSimActivity.this.getActivity()).replaceAll("[^0-9]", "");
                    } catch (Exception e) {
                        textPhone = "";
                    }
                    try {
                        // Numbers with 10 or more digits keep only their last 9. "0123456789"
                        // becomes "123456789", and "84123456789" also becomes "123456789". Shorter
                        // numbers stay as they are.
                        if (textPhone.length() >= 10) {
                            textPhone = textPhone.substring(textPhone.length() - 9);
                        }
                    } catch (Exception e) {

                    }
                    phoneInput.setText(textPhone);

                    listener.setView(v);
                    // The dialog is not cancellable, so it closes only through its cancel button
                    // or when onActivityResult cancels enterPhoneDialog.
                    listener.setCancelable(false);
                    listener.show();
                }
            });
        }

        /**
         * Adds one country row. Tapping it hides the list and the overlay, clears
         * countryListVisible, and sets the flag and the dial code.
         */
        private void addCountryRow(Country country) {
            LinearLayout row = (LinearLayout) ((LayoutInflater) ManageSimActivity.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_country, null);

            ImageView flag = row.findViewById(R.id.country_flag);
            TextView countryName = row.findViewById(R.id.country_name);
            TextView countryPhoneCode = row.findViewById(R.id.country_phone_code);

            flag.setBackgroundResource(country.getFlagResourceId(activity));
            countryName.setText(country.getName());
            countryPhoneCode.setText("" + country.getPhoneCode());

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countryListVisible = false;
                    ((FrameLayout) ((ScrollView) countryListLayout.getParent()).getParent()).setVisibility(View.GONE);
                    countryDropdown.setVisibility(View.GONE);
                    countryLabel.setBackgroundResource(country.getFlagResourceId(activity));
                    codeInput.setText("+" + country.getPhoneCode());
                }
            });

            countryListLayout.addView(row);
        }


        private void sendOtp() {
            try {
                // Example: with "+84" and "0123456789", phone becomes "84123456789". That value is
                // compared with each stored phone, then sent and stored.
                String phone = buildPhoneNumber();

                // check whether the phone number is already bound to a stored SIM
                boolean isDuplicate = false;
                List currentSimList = UiccData2.getUiccList(ManageSimActivity.this.getActivity());
                // A null stored list makes this loop throw, and the outer catch then shows the
                // general error without sending anything.
                for (UiccData.SimInfo simInfo : (List<UiccData.SimInfo>) currentSimList) {

                    if (simInfo.phone != null && simInfo.phone.equals(phone)) {
                        isDuplicate = true;
                    }
                }

                if (!isDuplicate) {

                    AsyncExecutor.getInstance(activity)
                            .submit(new AsyncExecutor.RequestProcessor() {
                                @Override
                                public Response process() {
                                    try {
                                        logger.info("<sendOtp><AsyncRequest>");
                                        Response rs = AwsRequest.activatePkiSims(activity, null, phone, getToken());
                                        // An error code of 1005 is turned into the temporary-lock
                                        // message with the formatted retry time. That message
                                        // reaches the user through the catch below, and process
                                        // returns null.
                                        if (rs.getError() == 1005) {
                                            throw new Exception(getLocalizedString(R.string.error_temporarily_locked).replace("[text]", "" + Utils.formatRetryTime(activity, rs.getTempLockoutDuration())));
                                        }
                                        return rs;

                                    } catch (Exception e) {
                                        logger.databaseError("<sendOtp><AsyncRequest>");
                                        logger.databaseError(e.toString(), e);

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showError(e.getMessage());
                                            }
                                        });
                                    }
                                    return null;
                                }
                            })
                            .withCallback(new AsyncExecutor.ResultCallback() {
                                @Override
                                public void onResult(boolean success, Response result) {
                                    if (success) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The phone dialog stays open under the OTP dialog.
                                                // It is remembered so that a successful bind can
                                                // cancel it.
                                                enterPhoneDialog = listener;
                                                otpDialog = new OtpDialog(ManageSimActivity.this.getActivity(), phone, result);
                                                otpDialog.doTask();

                                                // The separator settings from this response replace
                                                // the earlier ones before any SMS is read.
                                                smsFlag = result.getHasSeparator();
                                                otpToken = result.getSeparatorChar();

                                                showError(getLocalizedString(R.string.otp_sent));
                                            }
                                        });
                                    }
                                }
                            })
                            .start();
                } else {

                    // For a duplicate number, the message appears both in the dialog's error label
                    // and as a general message, and no request is sent.
                    errorLabel.setText(getLocalizedString(R.string.error_sim_already_added));
                    showError(getLocalizedString(R.string.error_sim_already_added));
                }
            } catch (Exception e) {
                logger.error("[sendOtp]", e);
                showError(getLocalizedString(R.string.error_general));

            }
        }

        /**
         * Drops the plus sign from the dial code. For "+84" with a number starting with 0, the
         * zero is dropped as well: "+84" and "0123456789" give "84123456789". Other codes keep the
         * number as typed: "+1" and "5550100" give "15550100". An empty number makes charAt throw;
         * that exception is ignored and the general form is used.
         */
        private String buildPhoneNumber() {
            try {
                if (codeInput.getText().toString().equals("+84") && phoneInput.getText().toString().charAt(0) == '0') {
                    return codeInput.getText().toString().substring(1) + phoneInput.getText().toString().substring(1);
                }
            } catch (Exception e) {

            }

            return codeInput.getText().toString().substring(1) + phoneInput.getText().toString();
        }
    }

    /**
     * Collects the OTP for a phone number and sends the activation request with it. response holds
     * the latest send or resend result, and its response id goes into the activation request.
     * FeatureFlags.getSignEnabled picks how an SMS code reaches the field.
     */
    public class OtpDialog extends DefaultTaskDialog {
        private EditText otpInput;
        private String phone;
        private Response response;

        public OtpDialog(Activity activity, String phone, Response response) {
            super(activity);
            this.phone = phone;
            this.response = response;
        }

        @Override
        public void doTask() {

            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener = new BaseDialog(activity);
                    listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    listener.setContentView(R.layout.dialog_otp);

                    View v = LayoutInflater.from(activity).inflate(R.layout.dialog_otp, null);

                    Button cancel = v.findViewById(R.id.otp_cancel_button);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.cancel();
                            actionCallback.process();
                        }
                    });

                    FrameLayout buttonContainer = v.findViewById(R.id.otp_confirm_container);
                    FrameLayout resendContainer = v.findViewById(R.id.otp_resend_container);
                    resendContainer.getChildAt(0).setOnClickListener(new OneClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            resendOtp();
                        }
                    });
                    resendContainer.setVisibility(View.VISIBLE);

                    otpInput = (EditText) v.findViewById(R.id.otp_input);
                    // Input is capped at 9 characters.
                    otpInput.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(9)
                    });

                    // With the flag on, the consent receiver is registered and the OTP returns
                    // through onActivityResult. Otherwise SmsReceiver delivers a code, which is
                    // written to the field on the UI thread.
                    if (FeatureFlags.getSignEnabled()) {
                        registerSmsReceiver();

                    } else {
                        SmsReceiver.register(new SmsReceiver.SmsListener() {
                            @Override
                            public void onSms(final String code) {
                                ManageSimActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            otpInput.setText(code);
                                        } catch (Exception e) {
                                            logger.error("SmsReceiver error ", e);
                                        }
                                    }
                                });
                            }
                        });
                    }


                    TextWatcher otpInputWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // formatOtpInput runs on every change with the current separator
                            // settings. The length test then reads the field, so the 4-character
                            // threshold counts the formatted text.
                            Utils.formatOtpInput(otpInput, s, start, before, count, smsFlag, otpToken);

                            if (otpInput.getText().toString().length() >= 4) {
                                buttonContainer.getChildAt(1).setEnabled(true);
                                buttonContainer.getChildAt(0).setBackgroundResource(R.drawable.button_enabled);
                            } else {
                                buttonContainer.getChildAt(1).setEnabled(false);
                                buttonContainer.getChildAt(0).setBackgroundResource(R.drawable.button_disabled);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }

                    };
                    otpInput.addTextChangedListener(otpInputWatcher);
                    buttonContainer.getChildAt(1).setOnClickListener(new OneClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // The field text is sent as it stands, including anything
                            // formatOtpInput inserted.
                            sendActivateRequest(otpInput.getText().toString(), phone);
                        }
                    });

                    listener.setView(v);
                    listener.setCancelable(false);
                    listener.show();
                }
            });
        }

        /**
         * Requests a new OTP for the same number with any plus sign removed; a 1005 error becomes
         * the temporary-lock message. On success the stored response is replaced, so a later
         * sendActivateRequest uses the new response id, and the separator settings are updated.
         */
        private void resendOtp() {
            AsyncExecutor.getInstance(activity)
                    .submit(new AsyncExecutor.RequestProcessor() {
                        @Override
                        public Response process() {
                            try {
                                logger.info("<resendOtp><AsyncRequest>");
                                Response r = AwsRequest.activatePkiSims(activity, null, phone.replace("+", ""), getToken());
                                if (r.getError() == 1005) {
                                    throw new Exception(getLocalizedString(R.string.error_temporarily_locked).replace("[text]", "" + Utils.formatRetryTime(activity, r.getTempLockoutDuration())));
                                }
                                return r;
                            } catch (Exception e) {
                                logger.databaseError("<resendOtp><AsyncRequest>");
                                logger.databaseError(e.toString(), e);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showError(e.getMessage());
                                    }
                                });
                            }
                            return null;
                        }
                    })
                    .withCallback(new AsyncExecutor.ResultCallback() {
                        @Override
                        public void onResult(boolean success, Response result) {
                            if (success) {
                                response = result;
                                ManageSimActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        smsFlag = result.getHasSeparator();
                                        otpToken = result.getSeparatorChar();
                                        showError(getLocalizedString(R.string.otp_sent));
                                    }
                                });
                            }

                        }
                    })
                    .start();
        }

        /**
         * Sends the OTP with the latest response id and a fresh random value. Error 1004 becomes
         * the server description plus the remaining attempt count, and 1005 becomes the
         * temporary-lock message; in both cases the field is cleared. On success the confirmation
         * is built from the result's PKI SIM info and the OTP dialog closes. The selection goes to
         * submitActivateWithPin with phone as callback and the random value as the PIN to store.
         */
        private void sendActivateRequest(String otpCode, String phone) {
            // Same 8-hex-digit form as in requestReloadOtp. It is sent with the request and stored
            // as the PIN after the activation response.
            String random = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
            AsyncExecutor.getInstance(activity)
                    .submit(new AsyncExecutor.RequestProcessor() {
                        @Override
                        public Response process() {
                            try {
                                logger.info("<sendActivateRequest><AsyncRequest>");
                                Response r = AwsRequest.activatePkiSimsRequest(activity, null, false, random, otpCode, response.getResponseID()
                                        , getToken());
                                int error = r.getError();
                                if (error == 1004) {
                                    throw new Exception(r.getErrorDescription() + "\n" + getLocalizedString(R.string.otp_remaining_attempts).replace("[text]", "" + r.getRemainingCounter()));
                                } else if (error == 1005) {
                                    throw new Exception(getLocalizedString(R.string.error_temporarily_locked).replace("[text]", "" + Utils.formatRetryTime(activity, r.getTempLockoutDuration())));
                                }
                                return r;
                            } catch (Exception e) {
                                logger.databaseError("<sendActivateRequest><AsyncRequest>");
                                logger.databaseError(e.toString(), e);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showError(e.getMessage());
                                        otpInput.setText("");
                                    }
                                });
                            }
                            return null;
                        }
                    })
                    .withCallback(new AsyncExecutor.ResultCallback() {
                        @Override
                        public void onResult(boolean success, Response result) {

                            if (success) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        confirmCertsDialog = SimActivateConfirmCertsDialog.newInstanceFromBip(activity, result.getPkiSimInfo())
                                                .setSelectListener(new SimActivateConfirmCertsDialog.SelectListener() {
                                                    @Override
                                                    public void onSelected(HashMap<Integer, String> certs) {
                                                        submitActivateWithPin(null, certs, phone, result, random);
                                                    }
                                                });
                                        confirmCertsDialog.doTask();
                                        // Only the OTP dialog closes here; the phone dialog stays
                                        // until onActivityResult cancels enterPhoneDialog.
                                        listener.cancel();
                                    }
                                });

                            }

                        }
                    })
                    .start();
        }

        /**
         * Called from onActivityResult with the OTP extracted from a consented SMS. otpInput is
         * set only after doTask has built the view.
         */
        public void setOtpText(String text) {
            otpInput.setText(text);
        }
    }

    /**
     * Shows the certificates stored for one SIM, with actions to add a certificate or reload. By
     * default, reload goes through onSimChosen's OTP flow and add uses the certificate request
     * with false. In direct mode, when the slot's ICCID equals this SIM's, both buttons are
     * rewired to the slot actions, and a failed add redraws the certificate list from storage.
     */
    public class SimCertificateListDialog extends DefaultTaskDialog {
        /**
         * countryRows holds the certificate rows and actionRows the action buttons.
         */
        private LinearLayout countryRows;
        private LinearLayout actionRows;
        private TextView emptyLabel;
        private UiccData.SimInfo simInfo;

        public SimCertificateListDialog(Activity activity, UiccData.SimInfo simInfo) {
            super(activity);
            this.simInfo = simInfo;
        }

        /**
         * Cancels the dialog. A failure, such as a dialog that was never built, is only logged.
         */
        public void destroy() {
            try {
                listener.cancel();
            } catch (Exception e) {
                logger.error("[SimCertificateListDialog] destroy fail");
            }
        }

        @Override
        public void doTask() {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener = new BaseDialog(activity);
                    listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    listener.setContentView(R.layout.dialog_sim_certificates);

                    View v = LayoutInflater.from(activity).inflate(R.layout.dialog_sim_certificates, null);

                    countryRows = (LinearLayout) v.findViewById(R.id.certificate_list);
                    actionRows = (LinearLayout) v.findViewById(R.id.sim_actions);
                    emptyLabel = (TextView) v.findViewById(R.id.certificate_list_empty);

                    actionRows.setVisibility(View.VISIBLE);

                    Button requestReload = actionRows.findViewById(R.id.add_certificate_button);
                    requestReload.setOnClickListener(new OneClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // The request is made with false for this ICCID. An error code of 0
                            // opens the add confirmation; any other code shows the server message.
                            CertificateRequestDialog.create(activity, false, simInfo.iccid)
                                    .setResultListener(new CertificateRequestDialog.RequestResultListener() {
                                        @Override
                                        public void onResult(TseAlertDialog dialog, Response result) {
                                            if (result.getError() == 0) {
                                                AddCertificateConfirmDialog.create(activity, dialog, result, true).doTask();
                                            } else {
                                                logger.error("[AddCertificateRequestDialog]" + result.getMessage());
                                                showError(result.getMessage());
                                            }
                                        }
                                    })
                                    .execute();
                        }
                    });
                    actionRows.findViewById(R.id.reload_sim_button).setOnClickListener(new OneClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            onSimChosen(true, simInfo.iccid);
                        }
                    });

                    // khi là sim của điện thoại thì hiển thị tùy chọn sửa (set certs) sim
                    if (UiccData2.getDirect(activity) == 1) {
                        // The default listeners set above stay in place unless the slot read
                        // succeeds and the ICCIDs match.
                        UiccTerminalService.getSlotInfo(ManageSimActivity.this.getActivity(), new UiccTerminalService.Task() {
                            @Override
                            public void onComplete(boolean success, Object data) {
                                if (success) {
                                    SlotInfo slotInfo = (SlotInfo) data;
                                    if (slotInfo != null && slotInfo.iccid.equals(simInfo.iccid)) {
                                        actionRows.setVisibility(View.VISIBLE);
                                        Button requestReload = actionRows.findViewById(R.id.add_certificate_button);
                                        requestReload.setOnClickListener(new OneClickListener() {
                                            @Override
                                            public void onSingleClick(View v) {
                                                // The request is made with true here. If the add
                                                // confirmation reports failure, the certificates are
                                                // reloaded with forceFind, so the rows show what
                                                // storage now holds.
                                                CertificateRequestDialog.create(activity, true, simInfo.iccid)
                                                        .setResultListener(new CertificateRequestDialog.RequestResultListener() {
                                                            @Override
                                                            public void onResult(TseAlertDialog dialog, Response result) {
                                                                if (result.getError() == 0) {
                                                                    AddCertificateConfirmDialog.create(activity, dialog, result, true)
                                                                            .setFailureCallback(new FailureCallback() {
                                                                                @Override
                                                                                public void onFailure(TseAlertDialog dialog) {
                                                                                    loadCerts(true);
                                                                                }
                                                                            })
                                                                            .doTask();
                                                                } else {
                                                                    showError(result.getMessage());
                                                                }
                                                            }
                                                        })
                                                        .execute();
                                            }
                                        });
                                        actionRows.findViewById(R.id.reload_sim_button).setOnClickListener(new OneClickListener() {
                                            @Override
                                            public void onSingleClick(View v) {
                                                // Reloads through the card in the slot instead of
                                                // the OTP flow.
                                                reloadSim(slotInfo);
                                            }
                                        });
                                    }
                                }
                            }
                        }, WaitingDialogUICC.getDialog(ManageSimActivity.this.getActivity(), R.style.waiting_dialog, R.layout.dialog_waiting));
                    }

                    Button cancel = v.findViewById(R.id.close_button);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.cancel();
                        }
                    });

                    // The certificates are drawn from the SIM info passed in, before the dialog is
                    // shown.
                    loadCerts(false);
                    listener.setView(v);
                    listener.setCancelable(false);
                    listener.show();
                }
            });
        }


        /**
         * Shows the certificate's CN, or "UNKNOWN" when there is no subject DN. The text view is
         * found by child position in the row's nested layouts, so item_certificate must keep that
         * nesting. Tapping the row opens the certificate viewer.
         */
        private void addCertRow(X509Certificate cert) throws Exception {
            String cn;
            if (cert.getSubjectDN() != null) {
                cn = CertificateUtils.parseDn(cert.getSubjectDN().toString()).getAttributes().get("CN");
            } else {
                cn = "UNKNOWN";
            }


            LinearLayout row = (LinearLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_certificate, null);

            TextView countryName = (TextView) ((FrameLayout) ((FrameLayout) row.getChildAt(0)).getChildAt(0)).getChildAt(0);
            countryName.setText(cn);
            countryName.setSelected(true);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CertificateViewDialog2.showCertificate(ManageSimActivity.this.getActivity(), cert);
                }
            });

            countryRows.addView(row);
        }

        /**
         * Clears the rows and redraws them. With forceFind, simInfo is replaced by the stored
         * entry with the same ICCID, so changes made since the dialog opened show up; if no entry
         * matches, the old one stays. Any exception, such as a decode failure, shows the general
         * error and finishes the activity.
         */
        private void loadCerts(boolean forceFind) {
            try {
                countryRows.removeAllViews();

                if (forceFind) {
                    List simList = UiccData2.getUiccList(ManageSimActivity.this.getActivity());
                    for (UiccData.SimInfo simInfo : (List<UiccData.SimInfo>) simList) {

                        if (simInfo.iccid.equals(this.simInfo.iccid)) {
                            this.simInfo = simInfo;
                            break;
                        }
                    }
                }

                if (simInfo != null && simInfo.certs != null && !simInfo.certs.isEmpty()) {
                    // Only keys 0 through 5 are read, and a certificate stored under any other key
                    // is not shown. For example, a map with keys 0 and 3 yields two rows in that
                    // order.
                    for (int i = 0; i < 6; i++) {
                        if (simInfo.certs.get(i) != null) {
                            addCertRow(CertificateUtils.decodeCertificate(simInfo.certs.get(i)));
                        }
                    }
                }

                // The empty label's visibility is set here.
                if (countryRows.getChildCount() == 0) {
                    emptyLabel.setVisibility(View.VISIBLE);
                } else {
                    emptyLabel.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                showError(getLocalizedString(R.string.error_general));
                ManageSimActivity.this.finish();
            }
        }

    }
}
