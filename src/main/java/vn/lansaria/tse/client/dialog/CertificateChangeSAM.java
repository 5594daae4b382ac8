/*
 * Shows a dialog where the user picks a SCAL level (1 or 2) and a multisign count for a
 * credential, then sends a two-step credential change once the user authenticates. doTask builds
 * the view on the UI thread, seeds authMode and multisignCount from the server Response, and
 * attaches click handlers that overwrite those two fields. The stored user-settings mode decides
 * how authentication is offered: mode 0 submits straight from the password entry, and mode 1 goes
 * through a security dialog, a PIN dialog or a face scan. Each of these paths calls
 * requestCredentialChange with the field values current at that moment. On success that request's
 * response goes to confirmCredentialChange, and a successful confirmation runs showDialog, which
 * hands the dialog to the task's failure callback.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.model.FaceResult;
import com.taldezo.icao.model.TransactionInfo;
import com.taldezo.icao.utils.FaceMethod;
import com.taldezo.v2.face.FaceException;
import com.taldezo.v2.face.FaceListener;
import com.taldezo.v2.face.FaceScanOptions;

import app.common.FeatureFlags;
import app.common.OneClickListener;
import app.storage.ActivationData;
import app.storage.DocumentTypes;
import app.storage.NetworkUtils2;

import java.io.File;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.register.cid.CidFaceHelper;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.Utils;

/**
 * Task dialog for changing one credential's settings; the constructor only stores inputs, and
 * nothing is shown until doTask runs.
 */
public class CertificateChangeSAM extends DefaultTaskDialog {
    public final int requestType;
    public final String credentialId;
    /**
     * Selected SCAL level, shared by the view handlers and the request calls; it is 0 until doTask
     * copies it from the response, and only the SCAL taps later set it to 1 or 2.
     */
    public int authMode = 0;
    /**
     * Selected multisign count; doTask seeds it from the response, the preset options set it to 1,
     * 10, 100, 1000, 10000 or 0, and the custom field sets it to whatever integer its text parses
     * to.
     */
    public int multisignCount = 0;
    /**
     * Server response for the credential; doTask reads its SCAL, multisign count and auth mode to
     * preselect options and to lock the SCAL choice.
     */
    public final Response response;
    /**
     * JWT from a successful face verification, stored here before the change request is sent; the
     * request call itself passes no JWT.
     */
    public String jwt;
    /**
     * Static, so every instance of this dialog logs through the same logger.
     */
    public static TseLogger logger = new TseLogger("LoginDialog");

    /**
     * Stores the inputs as given; the view and all network work start only from doTask.
     */
    public CertificateChangeSAM(Activity activity, int requestType, String credentialId, Response response) {
        super(activity);
        this.requestType = requestType;
        this.credentialId = credentialId;
        this.response = response;
    }


    /**
     * Sets up face verification for the activated card and starts the scan; only an OK result
     * leads to a credential change request using the current authMode and multisignCount.
     */
    private void startFaceScan() {
        // The helper's global status tag and language are set before each scan, so the scan runs
        // with the app status tag and the user's saved language.
        CidFaceHelper.setAppStatus(AwsRequest.appStatusTag);
        CidFaceHelper.setLanguage(SettingData.getLanguage(activity));
        FaceScanOptions.Builder builder = new FaceScanOptions.Builder(FaceMethod.VERIFY);
        // With no stored activation the card number stays null and the builder keeps its default
        // document type.
        ActivationData data = ActivationData.load(activity);
        String cardNumber = null;
        if (data != null) {
            cardNumber = data.getCardNumber();
            // The comparison ignores case, so "citizencard" also keeps the default type; any other
            // code is mapped through DocumentTypes.fromCode.
            if (!data.getDocumentType().equalsIgnoreCase("CITIZENCARD")) {
                builder.setDocumentType(DocumentTypes.fromCode(data.getDocumentType()));
            }
        }
        builder.setTitle(getResourceId("prompt_e_identity_title"));
        // The localized face-scan title is stored as the "title" property, separately from the
        // builder title set just above.
        DocumentTypes.setProperty(activity, "title", getLocalizedString(AppResources.StringIds.face_scan_title));
        builder.setCardNumber(cardNumber);
        CidFaceHelper.scanFace(activity, builder.build(), new FaceListener() {
            @Override
            public void onResult(TransactionInfo transactionInfo, File qualifiedImage, Bitmap capturedFace) {
                // A null transaction or any result other than FaceResult.OK returns without a
                // request, so the dialog stays open.
                if (transactionInfo != null && transactionInfo.getFaceResult() == FaceResult.OK) {
                    jwt = transactionInfo.getJWT();
                    // The five trailing nulls leave credential, session id, owner id, app mode and
                    // action message unset, the same as every other caller in this class.
                    requestCredentialChange(credentialId, authMode, multisignCount, null, null, null, null, null);
                    return;
                }
            }

            @Override
            public void onFailure(FaceException e) {
                // Scan failures go to the shared handler together with this class's logger.
                handleFaceException(logger, e);
            }

            @Override
            public void onLicenseFailure(LicenseStatus licenseStatus) {

            }
        });
    }


    /**
     * Factory that does the same as calling the constructor directly.
     */
    public static CertificateChangeSAM create(Activity activity, int requestType, String credentialId, Response response) {
        return new CertificateChangeSAM(activity, requestType, credentialId, response);
    }

    /**
     * Runs after a confirmed change and passes the dialog built in doTask (held in listener) to
     * the task's failure callback, so doTask must have run first.
     */
    private void showDialog() {
        failureCallback.onFailure(listener);
    }

    /**
     * Second step of the change: finds the activation that matches the auth data in the step-one
     * response, then sends the confirmation with its owner id and secret, the response id and the
     * token.
     */
    public final void confirmCredentialChange(Response response) {
        AsyncExecutor.with(activity)
                .request(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<credentialChangeConfirm><AsyncRequest>");
                            // The parameter response shadows the field, so this lookup uses the
                            // step-one server reply and not the response given to the constructor.
                            ActivationData data = ActivationData.loadById(activity, response.getAuthData());
                            // A missing activation is turned into an exception whose localized
                            // message goes to the same error path as a failed network call.
                            if (data == null) {
                                throw new Exception(getLocalizedString(AppResources.StringIds.error_activation_not_found));
                            }

                            return AwsRequest.responseCredentialChange(activity, credentialId, data.getOwnerId(), data.getSecret(),
                                    response.getResponseID(), getToken());
                        } catch (Exception e) {
                            logger.error("<credentialChangeConfirm><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            // showError is posted to the UI thread because process() is not
                            // guaranteed to run on it.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError(e.getMessage());
                                }
                            });
                        }
                        // After an error the result callback receives a null response, so
                        // showDialog is not reached.
                        return null;
                    }
                })
                .then(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean ok, Response response) {
                        // showDialog runs only when Utils.isSuccess accepts both the flag and the
                        // response; otherwise the chain stops with no further action.
                        if (Utils.isSuccess(ok, response)) {
                            logger.info("<getCredentialConfirm><AsyncGetResponse>");
                            showDialog();
                        }
                    }
                })
                .withSecurity(AppSecurity.NONE)
                .execute();
    }

    /**
     * First step of the change: sends the credential id, SCAL level and multisign count and, on
     * success, passes the server reply on to confirmCredentialChange.
     */
    public final void requestCredentialChange(final String credentialId, int authmode, int multisignCount, final String credential,
                                              final String sessionId, final String OwnerId, final String appMode, final String actionMsg) {
        logger.info("<getCredentialChange>");
        AsyncExecutor.with(activity)
                .request(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<credentialChangeRequest><AsyncRequest>");
                            // The values captured when the method was called are sent, so taps
                            // made while the request is running do not affect it.
                            return AwsRequest.requestCredentialChange(activity, credentialId, authmode, multisignCount, credential,
                                    sessionId, OwnerId, appMode, actionMsg, getToken());
                        } catch (Exception e) {
                            logger.error("<credentialChangeRequest><AsyncRequest>");
                            logger.error(e.getMessage(), e);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError(e.getMessage());
                                }
                            });
                        }
                        // Null here means the result callback skips the confirmation step.
                        return null;
                    }
                })
                .then(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean ok, Response response) {
                        // Chains straight into the confirmation step using the reply from this
                        // request.
                        if (Utils.isSuccess(ok, response)) {
                            logger.info("<getCredentialsInfo><AsyncGetResponse>");
                            confirmCredentialChange(response);
                        }
                    }
                })
                .execute();
    }

    /**
     * Builds, wires and shows the dialog on the UI thread, so callers may invoke it from any
     * thread.
     */
    @Override
    public void doTask() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // listener holds the dialog object; the Cancel button and showDialog both act on
                // it.
                listener = new BaseDialog(activity);
                listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listener.setContentView(AppResources.LayoutIds.dialog_certificate_change_sam);

                // A separate copy of the layout is inflated, and all lookups and listeners below
                // go through this copy, which setView installs at the end.
                View v = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.dialog_certificate_change_sam, null);
                // Text views are filled before the visibility logic below runs.
                onViewReady(v);

                LinearLayout main_view = v.findViewById(AppResources.ViewIds.main_view);
                LinearLayout sam_view = v.findViewById(AppResources.ViewIds.sam_view);

                // While a session is active the SAM section replaces the main section; otherwise
                // the main section is shown.
                if (FeatureFlags.isSessionActive()) {
                    main_view.setVisibility(View.GONE);
                    sam_view.setVisibility(View.VISIBLE);
                } else {
                    main_view.setVisibility(View.VISIBLE);
                    sam_view.setVisibility(View.GONE);
                }

                // In each SCAL frame child 0 is the tappable label, child 1 the selected marker
                // and child 2 the marker used when biometrics are not allowed; each multisign
                // frame has its tap target at child 0 and its marker at child 1.
                FrameLayout   scal_greyscale = v.findViewById(AppResources.ViewIds.scal1_frame);
                FrameLayout   scal_greyscale_1 = v.findViewById(AppResources.ViewIds.scal2_frame);
                final FrameLayout   visaOpt0 = v.findViewById(AppResources.ViewIds.multisign_custom_frame);
                final FrameLayout   visaOpt1 = v.findViewById(AppResources.ViewIds.multisign_1_frame);
                final FrameLayout   visaOpt2 = v.findViewById(AppResources.ViewIds.multisign_10_frame);
                final FrameLayout   visaOpt3 = v.findViewById(AppResources.ViewIds.multisign_100_frame);
                final FrameLayout   visaOpt4 = v.findViewById(AppResources.ViewIds.multisign_1000_frame);
                final FrameLayout   visaOpt5 = v.findViewById(AppResources.ViewIds.multisign_10000_frame);
                final FrameLayout   visaOpt6 = v.findViewById(AppResources.ViewIds.multisign_0_frame);

                // If reading the SCAL fails it falls back to 0, which matches no case below, so no
                // SCAL marker is shown.
                try {
                    authMode = response.getSCAL();
                } catch (Exception ex) {
                    authMode = 0;
                }
                // If reading the count fails it falls back to 0, which preselects the "0" option
                // (visaOpt6).
                try {
                    multisignCount = response.getMultisign();
                } catch (Exception ex) {
                    multisignCount = 0;
                }

                // With biometrics allowed the current level's child 1 marker is shown; otherwise
                // child 2 is shown and both labels are greyed out, and no SCAL tap handlers are
                // attached further down.
                switch (authMode) {
                    case 1: {//SCAL1
                        if (FeatureFlags.isBiometricAllowed())
                            scal_greyscale.getChildAt(1).setVisibility(View.VISIBLE);
                        else {
                            scal_greyscale.getChildAt(2).setVisibility(View.VISIBLE);
                            ((TextView) scal_greyscale.getChildAt(0)).setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_disabled, activity.getTheme()));
                            ((TextView) scal_greyscale_1.getChildAt(0)).setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_disabled, activity.getTheme()));
                        }
                        break;
                    }
                    case 2: {//SCAL2
                        if (FeatureFlags.isBiometricAllowed())
                            scal_greyscale_1.getChildAt(1).setVisibility(View.VISIBLE);
                        else {
                            scal_greyscale_1.getChildAt(2).setVisibility(View.VISIBLE);
                            ((TextView) scal_greyscale.getChildAt(0)).setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_disabled, activity.getTheme()));
                            ((TextView) scal_greyscale_1.getChildAt(0)).setTextColor(activity.getResources().getColor(AppResources.ColorRes.text_disabled, activity.getTheme()));
                        }
                        break;
                    }
                    default:
                        break;
                }

                // Known counts mark their preset option. Any other value, e.g. 50, shows the
                // custom frame visaOpt0 with "50" in its text and its marker already on.
                switch (multisignCount) {
                    case 1: {
                        visaOpt1.getChildAt(1).setVisibility(View.VISIBLE);
                        break;
                    }
                    case 10: {
                        visaOpt2.getChildAt(1).setVisibility(View.VISIBLE);
                        break;
                    }
                    case 100: {
                        visaOpt3.getChildAt(1).setVisibility(View.VISIBLE);
                        break;
                    }
                    case 1000: {
                        visaOpt4.getChildAt(1).setVisibility(View.VISIBLE);
                        break;
                    }
                    case 10000: {
                        visaOpt5.getChildAt(1).setVisibility(View.VISIBLE);
                        break;
                    }
                    case 0: {
                        visaOpt6.getChildAt(1).setVisibility(View.VISIBLE);
                        break;
                    }
                    default: {
                        visaOpt0.setVisibility(View.VISIBLE);
                        TextView editText = (TextView) visaOpt0.getChildAt(0);
                        editText.setText(multisignCount + "");
                        visaOpt0.getChildAt(1).setVisibility(View.VISIBLE);
                        // The custom field only gets a click handler in this default branch. A tap
                        // marks the custom option and re-parses its text; text that is not an
                        // integer is logged and the previous count is kept.
                        visaOpt0.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                visaOpt0.getChildAt(1).setVisibility(View.VISIBLE);
                                visaOpt1.getChildAt(1).setVisibility(View.INVISIBLE);
                                visaOpt2.getChildAt(1).setVisibility(View.INVISIBLE);
                                visaOpt3.getChildAt(1).setVisibility(View.INVISIBLE);
                                visaOpt4.getChildAt(1).setVisibility(View.INVISIBLE);
                                visaOpt5.getChildAt(1).setVisibility(View.INVISIBLE);
                                visaOpt6.getChildAt(1).setVisibility(View.INVISIBLE);
                                try {
                                    TextView editText = (TextView) visaOpt0.getChildAt(0);
                                    String data = editText.getText().toString();
                                    multisignCount = Integer.parseInt(data);
                                } catch (NumberFormatException e) {
                                    logger.error("<createCredentialScalAndMultisign><multisginChange>", e);
                                }
                            }
                        });
                    }
                }

                // SCAL taps are wired only when biometrics are allowed; each tap moves the marker
                // between the two frames and sets authMode to 1 or 2.
                if (FeatureFlags.isBiometricAllowed()) {
                    scal_greyscale.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scal_greyscale.getChildAt(1).setVisibility(View.VISIBLE);
                            scal_greyscale_1.getChildAt(1).setVisibility(View.INVISIBLE);
                            authMode = 1;
                        }
                    });
                    scal_greyscale_1.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scal_greyscale.getChildAt(1).setVisibility(View.INVISIBLE);
                            scal_greyscale_1.getChildAt(1).setVisibility(View.VISIBLE);
                            authMode = 2;
                        }
                    });
                }

                // Each preset tap hides every other marker, the custom one included, so exactly
                // one count is marked; e.g. tapping visaOpt3 sets multisignCount to 100.
                visaOpt1.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visaOpt0.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt1.getChildAt(1).setVisibility(View.VISIBLE);
                        visaOpt2.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt3.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt4.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt5.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt6.getChildAt(1).setVisibility(View.INVISIBLE);
                        multisignCount = 1;
                    }
                });

                visaOpt2.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visaOpt0.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt1.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt2.getChildAt(1).setVisibility(View.VISIBLE);
                        visaOpt3.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt4.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt5.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt6.getChildAt(1).setVisibility(View.INVISIBLE);
                        multisignCount = 10;
                    }
                });

                visaOpt3.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visaOpt0.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt1.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt2.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt3.getChildAt(1).setVisibility(View.VISIBLE);
                        visaOpt4.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt5.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt6.getChildAt(1).setVisibility(View.INVISIBLE);
                        multisignCount = 100;
                    }
                });

                visaOpt4.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visaOpt0.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt1.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt2.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt3.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt4.getChildAt(1).setVisibility(View.VISIBLE);
                        visaOpt5.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt6.getChildAt(1).setVisibility(View.INVISIBLE);
                        multisignCount = 1000;
                    }
                });

                visaOpt5.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visaOpt0.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt1.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt2.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt3.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt4.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt5.getChildAt(1).setVisibility(View.VISIBLE);
                        visaOpt6.getChildAt(1).setVisibility(View.INVISIBLE);
                        multisignCount = 10000;
                    }
                });

                // Selecting this option sets the count to 0, the same value used when the
                // response's multisign count cannot be read.
                visaOpt6.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visaOpt0.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt1.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt2.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt3.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt4.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt5.getChildAt(1).setVisibility(View.INVISIBLE);
                        visaOpt6.getChildAt(1).setVisibility(View.VISIBLE);
                        multisignCount = 0;
                    }
                });

                // Each authentication method has a frame, with its action at child 3 and its
                // selected state at child 0, and a panel whose child 0 triggers the same action.
                FrameLayout bio_frame = v.findViewById(AppResources.ViewIds.bio_frame);
                FrameLayout smp_pin_frame = v.findViewById(AppResources.ViewIds.smp_pin_frame);
                FrameLayout smp_passwd_frame = v.findViewById(AppResources.ViewIds.smp_passwd_frame);
                FrameLayout face_frame = v.findViewById(AppResources.ViewIds.face_frame);

                LinearLayout bio_panel = v.findViewById(AppResources.ViewIds.bio_panel);
                LinearLayout smp_pin_panel = v.findViewById(AppResources.ViewIds.smp_pin_panel);
                LinearLayout smp_passwd_panel = v.findViewById(AppResources.ViewIds.smp_passwd_panel);
                LinearLayout face_panel = v.findViewById(AppResources.ViewIds.face_panel);

                // Mode 0 leaves only the password method and mode 1 removes it in favour of
                // biometric, PIN and face; any other mode value hides nothing and attaches no
                // handlers.
                int mode = SettingData.getData(activity).userSettings.mode;
                switch (mode) {
                    case 0: {
                        bio_frame.setVisibility(View.GONE);
                        smp_pin_frame.setVisibility(View.GONE);
                        face_frame.setVisibility(View.GONE);

                        bio_panel.setVisibility(View.GONE);
                        smp_pin_panel.setVisibility(View.GONE);
                        face_panel.setVisibility(View.GONE);

                        // The password path sends the change request directly, with no further
                        // authentication dialog.
                        smp_passwd_frame.getChildAt(3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                requestCredentialChange(credentialId, authMode, multisignCount,
                                        null, null, null, null, null);
                            }
                        });

                        // Marks the password method as selected, since it is the only one left
                        // visible in this mode.
                        smp_passwd_frame.getChildAt(0).setSelected(true);

                        smp_passwd_panel.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestCredentialChange(credentialId, authMode, multisignCount,
                                        null, null, null, null, null);
                            }
                        });

                        break;
                    }
                    case 1:
                        smp_passwd_frame.setVisibility(View.GONE);
                        smp_passwd_panel.setVisibility(View.GONE);
                        // While pairing is pending the PIN method is hidden, although its handlers
                        // below are still attached.
                        if (FeatureFlags.isPairingPending()) {
                            smp_pin_frame.setVisibility(View.GONE);
                            smp_pin_panel.setVisibility(View.GONE);
                        }

                        // The change request is sent from the security dialog's failure callback,
                        // the same hook this class fires through showDialog when it finishes.
                        if (isSecurityAvailable()) {
                            View.OnClickListener dialogListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SecurityDialog.create(activity, true)
                                            .setFailureCallback(new FailureCallback() {
                                                @Override
                                                public void onFailure(TseAlertDialog tseDialog) {
                                                    requestCredentialChange(credentialId, authMode, multisignCount,
                                                            null, null, null, null, null);
                                                }
                                            }).doTask();
                                }
                            };
                            // The frame action and the panel share one listener, so both open the
                            // same security dialog.
                            bio_frame.getChildAt(3).setOnClickListener(dialogListener);
                            bio_frame.getChildAt(0).setSelected(true);

                            bio_panel.getChildAt(0).setOnClickListener(dialogListener);
                        } else {
                            bio_frame.setVisibility(View.GONE);
                            bio_panel.setVisibility(View.GONE);
                        }

                        // The PIN dialog, opened in change-PIN mode, sends the change request
                        // through its failure callback just as the security dialog does.
                        smp_pin_frame.getChildAt(3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PinDialog2.newChangePinDialog(activity, true)
                                        .setFailureCallback(new FailureCallback() {
                                            @Override
                                            public void onFailure(TseAlertDialog tseDialog) {
                                                requestCredentialChange(credentialId, authMode, multisignCount,
                                                        null, null, null, null, null);
                                            }
                                        }).doTask();
                            }
                        });

                        smp_pin_frame.getChildAt(0).setSelected(true);

                        // The panel repeats the frame's PIN flow so that either view starts it.
                        smp_pin_panel.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PinDialog2.newChangePinDialog(activity, true)
                                        .setFailureCallback(new FailureCallback() {
                                            @Override
                                            public void onFailure(TseAlertDialog tseDialog) {
                                                requestCredentialChange(credentialId, authMode, multisignCount,
                                                        null, null, null, null, null);
                                            }
                                        }).doTask();
                            }
                        });

                        // The face path gets its JWT in startFaceScan and then sends the request
                        // from the scan result.
                        face_frame.getChildAt(3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startFaceScan();
                            }
                        });

                        face_frame.getChildAt(0).setSelected(true);

                        // The face method is hidden when a renewal is required or the device is
                        // offline; its panel handler is still attached afterwards.
                        if (FeatureFlags.isRenewRequired() ||
                                !NetworkUtils2.isOnline(activity)) {
                            face_frame.setVisibility(View.GONE);
                            face_panel.setVisibility(View.GONE);
                        }

                        // The panel starts the same face scan as the frame action.
                        face_panel.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startFaceScan();
                            }
                        });

                        break;
                }

                Button btn_Cancel = v.findViewById(AppResources.ViewIds.btn_cancel);
                // Cancelling only closes the dialog and sends no request.
                btn_Cancel.setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        listener.cancel();
                    }
                });
                // The SCAL level cannot be changed for the implicit BIP-CATTP auth mode
                if (response.getAuthMode().equalsIgnoreCase("IMPLICIT/BIP-CATTP")) {
                    // Disabled labels do not deliver clicks, so authMode keeps the value read from
                    // the response.
                    scal_greyscale.getChildAt(0).setEnabled(false);
                    scal_greyscale_1.getChildAt(0).setEnabled(false);
                }

                // Not cancelable, so the back key and outside touches do not close it; only Cancel
                // or code holding listener can.
                listener.setView(v);
                listener.setCancelable(false);
                listener.show();
            }
        });
    }

    /**
     * Runs the base setup, then fills the twelve SAM text views, each with the string id of the
     * same number.
     */
    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        applyLayout(view, AppResources.ViewIds.textView1, AppResources.StringIds.sam_text_1);
        applyLayout(view, AppResources.ViewIds.textView2, AppResources.StringIds.sam_text_2);
        applyLayout(view, AppResources.ViewIds.textView3, AppResources.StringIds.sam_text_3);
        applyLayout(view, AppResources.ViewIds.textView4, AppResources.StringIds.sam_text_4);
        applyLayout(view, AppResources.ViewIds.textView5, AppResources.StringIds.sam_text_5);
        applyLayout(view, AppResources.ViewIds.textView6, AppResources.StringIds.sam_text_6);
        applyLayout(view, AppResources.ViewIds.textView7, AppResources.StringIds.sam_text_7);
        applyLayout(view, AppResources.ViewIds.textView8, AppResources.StringIds.sam_text_8);
        applyLayout(view, AppResources.ViewIds.textView9, AppResources.StringIds.sam_text_9);
        applyLayout(view, AppResources.ViewIds.textView10, AppResources.StringIds.sam_text_10);
        applyLayout(view, AppResources.ViewIds.textView11, AppResources.StringIds.sam_text_11);
        applyLayout(view, AppResources.ViewIds.textView12, AppResources.StringIds.sam_text_12);
    }
}
