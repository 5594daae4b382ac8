/*
 * Shows one credential's certificate details and the actions a user can take on it, shaped by
 * which screen started it through the "caller" extra. onCreate binds the views, then
 * loadCredentialsInfo fetches the credential and createProfiles fills the rows and wires the
 * passphrase, email, phone, SAM and add or renew dialogs. For a disabled certificate whose profile
 * is not IMPLICIT/BIP-CATTP, it also runs syncCertificate, whose reply feeds
 * configureActionButtons and, through syncConfirm, activation. The fields profileResponse and
 * syncResponse carry server replies between these async steps, so syncConfirm depends on
 * syncCertificate having filled syncResponse first. onActivityResult passes consented SMS text to
 * the forget-passphrase dialog, reloads on requestReloadCode and switches to a done state on
 * requestDoneCode, which changesSaved keeps for later redraws.
 */
package vn.lansaria.tse.client;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.model.FaceResult;
import com.taldezo.icao.model.TransactionInfo;
import com.taldezo.icao.utils.FaceMethod;
import com.taldezo.v2.face.FaceException;
import com.taldezo.v2.face.FaceListener;
import com.taldezo.v2.face.FaceScanOptions;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;

import app.common.FeatureFlags;
import app.common.OneClickListener;
import app.storage.ActivationData;
import app.storage.DocumentTypes;
import app.storage.NetworkUtils2;
import tse.uicc.UiccData2;

import java.io.File;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.AddCertificateConfirmDialog;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.client.dialog.CertificateChangeEmailDialog;
import vn.lansaria.tse.client.dialog.CertificateChangePassphraseDialog;
import vn.lansaria.tse.client.dialog.CertificateChangeSAM;
import vn.lansaria.tse.client.dialog.CertificateForgetPassphraseDialog;
import vn.lansaria.tse.client.dialog.CertificateUpgradeDialog;
import vn.lansaria.tse.client.dialog.CertificateViewDialog2;
import vn.lansaria.tse.client.dialog.ChangePhoneDialog;
import vn.lansaria.tse.client.dialog.DefaultTaskDialog;
import vn.lansaria.tse.client.dialog.MessageDialog;
import vn.lansaria.tse.client.dialog.PinDialog2;
import vn.lansaria.tse.client.dialog.SecurityDialog;
import vn.lansaria.tse.client.dialog.TseAlertDialog;
import vn.lansaria.tse.client.register.cid.CidFaceHelper;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Certificate;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.plugin.CertStatus;
import vn.lansaria.tse.utils.CertificateUtils;
import vn.lansaria.tse.utils.Utils;

/**
 * Extends RequestInfoModuleActivity and uses inherited helpers from it, such as logger,
 * showMessage, showResult, getRequestOptions and reloadScreen, along with the screenOff flag.
 */
public class CertificateProfilesActivity extends RequestInfoModuleActivity {
    public static final String LOG_TAG = "[CertificateProfilesActivity]";
    /**
     * Filled in onCreate, either from the "credentialID" extra or from the passed Certificate.
     * Every server request and every dialog opened here is keyed by this value, so it must be set
     * before loadCredentialsInfo runs.
     */
    public String credentialId;
    /**
     * Handed to each edit dialog and to CertificateUpgradeDialog. When a result comes back with
     * this code and RESULT_OK, onActivityResult fetches the credential again.
     */
    public int requestReloadCode = 1001;
    /**
     * Passed to showResult after a successful syncConfirm. onActivityResult treats this code as
     * the done state whatever the result code is.
     */
    public int requestDoneCode = 1002;
    /**
     * Reply from getCredentialInfo, stored by loadCredentialsInfo. createProfiles reads it
     * throughout, and the certificate viewer, the SAM dialog and the upgrade dialog are also given
     * it.
     */
    public Response profileResponse;
    /**
     * Reply from activateCredentialRequest, stored by syncCertificate. syncConfirm reads its auth
     * data and response ID, so until a sync has succeeded, syncConfirm fails inside its try block
     * and only shows an error message.
     */
    public Response syncResponse ;
    public TextView statusTextView;
    public TextView cattpLabel, subjectNameView;
    public LinearLayout certificateInfoLayout;
    public FrameLayout certificateActionsFrame;
    /**
     * Rows are taken by child position in initViews rather than by id. In each row, child 1 is the
     * value TextView that later code writes into.
     */
    public LinearLayout signatureCountLayout, totalSignaturesRow, signedSignaturesRow, remainingSignaturesRow, actionButtonsLayout, issuerRow,
            validityRow, extraInfoRow, ownerNameRow, ownerExtraRow, profileRowOne, profileRowTwo;
    public TextView historyView, changePassphraseView, forgetPassphraseView, changePhoneView, changeEmailView, changeSamView, addCertificateView;
    public LinearLayout primaryOptionsLayout, secondaryOptionsLayout ;
    /**
     * Once set, later calls to configureActionButtons on this screen go straight to the done state.
     */
    public boolean changesSaved;
    /**
     * Set each time the forget-passphrase action is tapped. onActivityResult later writes the
     * consented SMS text into it, so it must exist before that consent result arrives.
     */
    public CertificateForgetPassphraseDialog forgetPassphraseDialog ;
    public Button closeButton;
    public Certificate certificate ;
    /**
     * Request code used for the SMS user-consent intent that the receiver delivers, and checked
     * again in onActivityResult.
     */
    public static final int REQUEST_SMS_CONSENT = 200;
    public SmsRetrieverClient smsClient;
    public IntentFilter smsFilter;
    /**
     * Holds the receiver that is currently registered, or null. startSmsConsent replaces it and
     * onDestroy unregisters it.
     */
    public SmsConsentReceiver smsReceiver = null;

    /**
     * Starts listening for one SMS through the consent flow, and is called again whenever consent
     * is cancelled. Any earlier receiver is unregistered first, so repeated calls never leave two
     * receivers registered.
     */
    private void startSmsConsent() {
        // only one receiver may stay registered at a time
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }

        // The receiver reports back through its listener field. A consent intent is launched with
        // REQUEST_SMS_CONSENT so that the chosen message returns in onActivityResult.
        smsReceiver = new SmsConsentReceiver();
        smsReceiver.listener = new SmsConsentReceiver.SmsConsentListener() {

            @Override
            public void onConsentIntent(Intent intent) {
                startActivityForResult(intent, REQUEST_SMS_CONSENT);
            }

            // A timeout is ignored here. The receiver stays registered until the next
            // startSmsConsent call or onDestroy.
            @Override
            public void onTimeout() {
            }
        };


        smsFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Registered as exported, but with SmsRetriever.SEND_PERMISSION as the required broadcast
        // permission, so only senders holding that permission can deliver to it.
        registerReceiver(smsReceiver, smsFilter, SmsRetriever.SEND_PERMISSION, null, RECEIVER_EXPORTED);


        smsClient = SmsRetriever.getClient(this);
        // A null sender number asks for consent on a message from any sender. The listening only
        // starts after the receiver is registered, so its broadcast is not missed.
        smsClient.startSmsUserConsent(null);
    }

    /**
     * Runs a face verification for the current activation's card number. Only a reply whose face
     * result is OK goes on to syncConfirm.
     */
    private void startFaceScanFromActivity() {
        CidFaceHelper.setServerUrl(AwsRequest.serverUrl);
        CidFaceHelper.setLocale(SettingData.getLocale(getActivity()));
        FaceScanOptions.Builder builder = new FaceScanOptions.Builder(FaceMethod.VERIFY);
        ActivationData activationData = ActivationData.getCurrent(getActivity());
        String cardNumber;
        // With no current ActivationData, the card number stays null and no document type is set
        // on the builder.
        if (activationData != null) {
            cardNumber = activationData.getCardNumber();
            // A CITIZENCARD document keeps the builder's default type. Any other document type
            // name is converted and set explicitly. The comparison ignores case.
            if (!activationData.getDocumentType().equalsIgnoreCase("CITIZENCARD")) {
                builder.setDocumentType(DocumentTypes.fromName(activationData.getDocumentType()));
            }
        } else {
            cardNumber = null;
        }
        builder.setTitle(getStringByName("prompt_e_identity_title"));
        DocumentTypes.putString(getActivity(), "title", getStringById(AppResources.StringIds.face_scan_title));
        builder.setCardNumber(cardNumber);
        CidFaceHelper.verifyFace(getActivity(), builder.build(), new FaceListener() {
            @Override
            public void onFailure(FaceException e) {
                // Face errors go to the inherited handleException with this screen's logger.
                handleException(logger, e);
            }

            @Override
            public void onLicenseFailure(LicenseStatus status) {
            }

            @Override
            public void onResult(TransactionInfo info, File file, Bitmap bitmap) {
                // A null info, or any face result other than OK, ends the flow without a message.
                if (info != null && info.getFaceResult() == FaceResult.OK) {
                    syncConfirm();
                }
            }
        });
    }

    /**
     * Binds every static label, finds the views the other methods use, and sets which action slots
     * are visible from the feature flags. It must run after setContentView, because every lookup
     * here depends on the inflated layout.
     */
    @Override
    public void initViews() {
        super.initViews();

        bindText(AppResources.ViewIds.tv_title, AppResources.StringIds.title_certificate_profiles);
        bindText(AppResources.ViewIds.tv_certificate_info_header, AppResources.StringIds.certificate_info_header);
        bindText(AppResources.ViewIds.tv_issuer_label, AppResources.StringIds.issuer_label);
        bindText(AppResources.ViewIds.tv_valid_to_label, AppResources.StringIds.valid_to_label);
        bindText(AppResources.ViewIds.tv_requests_label, AppResources.StringIds.requests_label);
        bindText(AppResources.ViewIds.tv_owner_name_label, AppResources.StringIds.owner_name_label);
        bindText(AppResources.ViewIds.tv_owner_extra_label, AppResources.StringIds.owner_extra_label);
        bindText(AppResources.ViewIds.tv_authorization_email_label, AppResources.StringIds.authorization_email_label);
        bindText(AppResources.ViewIds.tv_authorization_phone_label, AppResources.StringIds.authorization_phone_label);
        bindText(AppResources.ViewIds.tv_signature_count_header, AppResources.StringIds.signature_count_header);
        bindText(AppResources.ViewIds.tv_total_signatures_label, AppResources.StringIds.total_signatures_label);
        bindText(AppResources.ViewIds.tv_signed_signatures_label, AppResources.StringIds.signed_signatures_label);
        bindText(AppResources.ViewIds.tv_remaining_signatures_label, AppResources.StringIds.remaining_signatures_label);
        bindText(AppResources.ViewIds.tv_actions_header, AppResources.StringIds.actions_header);
        bindText(AppResources.ViewIds.tv_history, AppResources.StringIds.history);
        bindText(AppResources.ViewIds.tv_change_passphrase, AppResources.StringIds.change_passphrase);
        bindText(AppResources.ViewIds.tv_forget_passphrase, AppResources.StringIds.forget_passphrase);
        bindText(AppResources.ViewIds.tv_change_phone, AppResources.StringIds.change_phone);
        bindText(AppResources.ViewIds.tv_change_email, AppResources.StringIds.change_email);
        bindText(AppResources.ViewIds.tv_change_sam, AppResources.StringIds.change_sam);
        bindText(AppResources.ViewIds.tv_add_certificate, AppResources.StringIds.add_certificate);
        bindText(AppResources.ViewIds.tv_sign_document_option, AppResources.StringIds.sign_document_option);
        bindText(AppResources.ViewIds.tv_register_mobile_sign_option, AppResources.StringIds.register_mobile_sign_option);
        bindText(AppResources.ViewIds.tv_sam_settings_option, AppResources.StringIds.sam_settings_option);
        bindText(AppResources.ViewIds.tv_security_settings_option, AppResources.StringIds.security_settings_option);
        bindText(AppResources.ViewIds.tv_notice_title, AppResources.StringIds.notice_title);
        bindText(AppResources.ViewIds.tv_notice_message, AppResources.StringIds.notice_message);
        bindText(AppResources.ViewIds.tv_notice_hint, AppResources.StringIds.notice_hint);
        bindText(AppResources.ViewIds.tv_close, AppResources.StringIds.close);


        statusTextView = findViewById(AppResources.ViewIds.tv_status);
        subjectNameView = findViewById(AppResources.ViewIds.tv_subject_name);
        cattpLabel = findViewById(AppResources.ViewIds.tv_cattp);

        certificateInfoLayout = findViewById(AppResources.ViewIds.layout_certificate_info);

        // These rows are found by their position inside certificateInfoLayout, and child 0 is not
        // bound here. If the layout's children are reordered or a new one is inserted, these casts
        // either fail or bind the wrong rows.
        issuerRow = (LinearLayout) certificateInfoLayout.getChildAt(1);
        validityRow = (LinearLayout) certificateInfoLayout.getChildAt(2);

        extraInfoRow = (LinearLayout) certificateInfoLayout.getChildAt(3);
        ownerNameRow = (LinearLayout) certificateInfoLayout.getChildAt(4);
        ownerExtraRow = (LinearLayout) certificateInfoLayout.getChildAt(5);
        profileRowOne = (LinearLayout) certificateInfoLayout.getChildAt(6);
        profileRowTwo = (LinearLayout) certificateInfoLayout.getChildAt(7);

        certificateActionsFrame = findViewById(AppResources.ViewIds.frame_certificate_actions);

        signatureCountLayout = findViewById(AppResources.ViewIds.layout_signature_count);
        // Same positional binding: children 1, 2 and 3 of the signature-count block hold the
        // total, signed and remaining rows.
        totalSignaturesRow = (LinearLayout) signatureCountLayout.getChildAt(1);
        signedSignaturesRow = (LinearLayout) signatureCountLayout.getChildAt(2);
        remainingSignaturesRow = (LinearLayout) signatureCountLayout.getChildAt(3);

        actionButtonsLayout = findViewById(AppResources.ViewIds.layout_action_buttons);


        historyView = findViewById(AppResources.ViewIds.tv_history);
        changePassphraseView = findViewById(AppResources.ViewIds.tv_change_passphrase);
        forgetPassphraseView = findViewById(AppResources.ViewIds.tv_forget_passphrase);
        changePhoneView = findViewById(AppResources.ViewIds.tv_change_phone);
        changeEmailView = findViewById(AppResources.ViewIds.tv_change_email);
        changeSamView = findViewById(AppResources.ViewIds.tv_change_sam);
        addCertificateView = findViewById(AppResources.ViewIds.tv_add_certificate);
        // registration comes from isOfflineAllowed and sets the visibility of the add-certificate
        // slot. offline comes from getOtpEnabled and sets the visibility of the change-phone slot.
        // Each action view's parent FrameLayout is the element that gets shown or hidden.
        Boolean registration = FeatureFlags.isOfflineAllowed();
        Boolean offline = FeatureFlags.getOtpEnabled();
        if (registration) {
            ((FrameLayout) addCertificateView.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((FrameLayout) addCertificateView.getParent()).setVisibility(View.GONE);
        }

        if (offline) {
            ((FrameLayout) changePhoneView.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((FrameLayout) changePhoneView.getParent()).setVisibility(View.GONE);
        }

        // When either OTP or face is required, this block runs after the two checks above and
        // overrides them. History, phone and add are hidden, while passphrase, forget, email and
        // SAM are shown.
        if (FeatureFlags.getOtpRequired() || FeatureFlags.getFaceRequired()) {
            ((FrameLayout) historyView.getParent()).setVisibility(View.GONE);
            ((FrameLayout) changePassphraseView.getParent()).setVisibility(View.VISIBLE);
            ((FrameLayout) forgetPassphraseView.getParent()).setVisibility(View.VISIBLE);
            ((FrameLayout) changePhoneView.getParent()).setVisibility(View.GONE);
            ((FrameLayout) changeEmailView.getParent()).setVisibility(View.VISIBLE);
            ((FrameLayout) changeSamView.getParent()).setVisibility(View.VISIBLE);
            ((FrameLayout) addCertificateView.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The logger is assigned before super.onCreate and before any request method can use it.
        logger = new TseLogger("CertificateProfilesActivity");
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before the close button lookup and before initViews, both
        // of which read views from it.
        setContentView(AppResources.LayoutIds.activity_certificate_profiles);
        closeButton = findViewById(AppResources.ViewIds.btn_close);
        // Closing the screen returns RESULT_OK to whichever screen started it.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().setResult(RESULT_OK);
                finish();
            }
        });
        initViews();
        // The caller extra decides how credentialId is obtained. Any value not listed in the cases
        // below finishes the activity at once.
        String caller = getIntent().getStringExtra("caller");

        switch (caller) {
            case "[RequestInfo]":
                logger.info("caller = RequestInfoActivity");
                // Started from the request-info screen, which passes only the credential ID.
                // createProfiles later shows signature counts for this caller instead of the edit
                // actions.
                credentialId = getIntent().getStringExtra("credentialID");
                loadCredentialsInfo();

                break;
            case "[ManageCertificate]":
                logger.info("caller = ManageCertificateActivity");
                // Started from certificate management, which passes the whole Certificate. Its
                // credential ID is used, and createProfiles later checks its enabled flag.
                certificate = (Certificate) getIntent().getSerializableExtra("certificate");
                credentialId = certificate.getCredentialId();
                if (certificate.isEnabled()) {
                    loadCredentialsInfo();
                } else {
                    // neu la implicit/bip-cattp
                    if(certificate.getProfileName().equalsIgnoreCase("IMPLICIT/BIP-CATTP")){
                        loadCredentialsInfo();
                    } else {
                        // Any other disabled certificate fills the rows at once from the passed
                        // object and starts a sync. Both requests are asynchronous, so
                        // createProfiles rewrites these rows and the status text when the info
                        // reply arrives.
                        loadCredentialsInfo();
                        bindCertificateInfo(certificate);
                        syncCertificate();
                        statusTextView.setText(getStringById(AppResources.StringIds.certificate_status_inactive));
                    }
                }

                break;
            case "[OrdersProfilesActivity]":
                logger.info("caller = OrdersProfilesActivity");
                credentialId = getIntent().getStringExtra("credentialID");
                loadCredentialsInfo();

                break;
            default:
                finish();
        }

    }

    /**
     * Fills the subject name, issuer and validity rows straight from a Certificate object, without
     * waiting for a server reply. Any exception on the way shows the load error and finishes the
     * screen.
     */
    public final void bindCertificateInfo(Certificate cert) {
        try {
            logger.error("<createManageProfiles>");
            // ---- parse DN ----
            CertificateUtils subjectInfo = CertificateUtils.parseDn(cert.getSubjectDn());
            CertificateUtils issuerInfo = CertificateUtils.parseDn(cert.getIssuerDn());

            // =========================
            // 1️⃣ CERT INFO
            // =========================
            subjectNameView.setText((CharSequence) subjectInfo.getAttributes().get("CN"));

            // Issuer
            TextView tvIssuerValue = (TextView) issuerRow.getChildAt(1);
            tvIssuerValue.setText((CharSequence) issuerInfo.getAttributes().get("CN"));

            // Valid to
            TextView tvValidToValue = (TextView) validityRow.getChildAt(1);
            // The validity date is formatted through Utils.formatDate using the activity's
            // context.
            tvValidToValue.setText(Utils.formatDate(getActivity(), cert.getValidTo()));
            // =========================
            // 2️⃣ BUTTONS (view certificate)
            // =========================

            certificateActionsFrame.setVisibility(View.GONE);
            // =========================
            // 3️⃣ UI STATE BY STATUS
            // =========================

            if(cert.getProfileName().equalsIgnoreCase("IMPLICIT/BIP-CATTP")){
                // neu la implicit/bip-cattp
            } else {
                // neu khong phai implicit/bip-cattp
                cattpLabel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logger.error(getStringById(AppResources.StringIds.error_load_certificate), e);
            showMessage(getStringById(AppResources.StringIds.error_load_certificate));
            finish();
        }
    }

    /**
     * Decodes the first entry of the reply's certificate chain and opens it in the viewer dialog.
     * A failure while decoding or showing it logs the error and shows a message, and the screen
     * stays open.
     */
    public final void showCertificateView(Response response) {
        try {
            CertificateViewDialog2.showCertificate(getActivity(), CertificateUtils.decodeCertificate(response.getCert().getCertChain().get(0)));
        } catch (Exception e) {
            logger.error("[getCertificateView]");
            showMessage(getStringById(AppResources.StringIds.error_view_certificate));
        }
    }

    /**
     * Fetches the credential info with getCredentialInfo. On error, process() logs it, posts the
     * message to the UI thread and returns null. The callback continues only when
     * Utils.isValidResponse accepts the success flag and the result.
     */
    public final void loadCredentialsInfo() {
        AsyncExecutor.get(getActivity()).request(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    logger.info("<getCredentialsInfo><AsyncRequest>");
                    return AwsRequest.getCredentialInfo(getActivity(), credentialId, getRequestOptions());
                } catch (Exception err) {
                    logger.error("<getCredentialsInfo><AsyncRequest>");
                    logger.error(err.getMessage(), err);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage(err.getMessage());
                        }
                    });
                }
                return null;
            }
        }).then(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(boolean success, Response result) {
                if (Utils.isValidResponse(success, result)) {
                    logger.info("<getCredentialsInfo><AsyncGetResponse>");
                    // The reply is stored before createProfiles runs, because that method reads it
                    // only from the field.
                    profileResponse = result ;
                    createProfiles();
                }
            }
        }).execute();
    }


    /**
     * Sends activateCredentialRequest for the credential and follows the same pattern of error
     * handling and validity checks as loadCredentialsInfo. A valid reply is kept in syncResponse
     * and then drives configureActionButtons.
     */
    public final void syncCertificate() {
        AsyncExecutor.get(getActivity()).request(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    logger.info("<syncCertificate><AsyncRequest>");
                    return AwsRequest.activateCredentialRequest(getActivity(), credentialId, getRequestOptions());
                } catch (Exception err) {
                    logger.error("<syncCertificate><AsyncRequest>");
                    logger.error(err.getMessage(), err);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage(err.getMessage());
                        }
                    });
                }
                return null;
            }
        }).then(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(boolean success, Response result) {
                if (Utils.isValidResponse(success, result)) {
                    logger.info("<syncCertificate><AsyncGetResponse>");
                    syncResponse = result;
                    configureActionButtons();
                }
            }
        }).execute();
    }

    /**
     * Completes activation. It finds the stored ActivationData that matches syncResponse's auth
     * data and sends its activation ID and key together with syncResponse's response ID. Every
     * action button set up in configureActionButtons leads here, either directly or after a dialog
     * or a face scan.
     */
    public final void syncConfirm() {
        AsyncExecutor.get(getActivity()).request(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    logger.info("<syncConfirm><AsyncRequest>");
                    ActivationData actData = ActivationData.getByAuthData(getActivity(), syncResponse.getAuthData());
                    if (actData != null) {
                        return AwsRequest.activateCredentialResponse(getActivity(), credentialId, actData.getActivationId(), actData.getActivationKey(), syncResponse.getResponseID(),
                                getRequestOptions());
                    } else {
                        // If no ActivationData matches the auth data, a localized error is thrown.
                        // It reaches the same catch block, which shows its message and returns
                        // null.
                        throw new Exception(getStringById(AppResources.StringIds.error_activation_data_not_found));
                    }
                } catch (Exception err) {
                    logger.error("<syncConfirm><AsyncRequest>");
                    logger.error(err.getMessage(), err);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage(err.getMessage());
                        }
                    });
                }
                return null;
            }
        }).then(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(boolean success, Response result) {
                if (Utils.isValidResponse(success, result)) {
                    logger.info("<syncConfirm><AsyncGetResponse>");
                    // On success, showResult receives requestDoneCode, so the result that comes
                    // back is handled as the done state in onActivityResult.
                    showResult(getStringByName("result_certificate_has_been_activated"), requestDoneCode);
                }
            }
        }).setAppSecurity(DefaultTaskDialog.AppSecurity.NONE).execute();
    }

    /**
     * Shows the options that lead to activation once a sync reply exists, choosing them by the app
     * mode in userSettings. Listeners are set whether or not a button ends up visible, and running
     * it again replaces the earlier ones.
     */
    public final void configureActionButtons() {
        ((LinearLayout) certificateInfoLayout.getParent()).setVisibility(View.VISIBLE);

        primaryOptionsLayout = findViewById(AppResources.ViewIds.layout_primary_options);
        secondaryOptionsLayout = findViewById(AppResources.ViewIds.layout_secondary_options);
        // An active session shows the primary options layout, and otherwise the secondary one. The
        // buttons wired below all belong to the secondary layout in either case.
        if (FeatureFlags.isSessionActive()) {
            primaryOptionsLayout.setVisibility(View.VISIBLE);
        } else {
            secondaryOptionsLayout.setVisibility(View.VISIBLE);
        }

        // The four secondary option slots are taken by position. In each slot, child 3 receives
        // the click listener and child 0 is marked selected.
        FrameLayout btnSignDocument = (FrameLayout) secondaryOptionsLayout.getChildAt(0);
        FrameLayout btnRegisterMobileSign = (FrameLayout) secondaryOptionsLayout.getChildAt(1);
        FrameLayout btnSamSettings = (FrameLayout) secondaryOptionsLayout.getChildAt(2);
        FrameLayout btnSecuritySettings = (FrameLayout) secondaryOptionsLayout.getChildAt(3);

        View lblSignDocument = findViewById(AppResources.ViewIds.label_sign_document);
        View lblRegisterMobileSign = findViewById(AppResources.ViewIds.label_register_mobile_sign);
        View lblSamSettings = findViewById(AppResources.ViewIds.label_sam_settings);
        View lblSecuritySettings = findViewById(AppResources.ViewIds.label_security_settings);

        // Each label forwards its tap to child 3 of its slot with performClick, so the label and
        // the button run the same listener.
        lblSignDocument.setOnClickListener((View view) -> {
            btnSignDocument.getChildAt(3).performClick();
        });
        lblRegisterMobileSign.setOnClickListener((View view) -> {
            btnRegisterMobileSign.getChildAt(3).performClick();
        });
        lblSamSettings.setOnClickListener((View view) -> {
            btnSamSettings.getChildAt(3).performClick();
        });
        lblSecuritySettings.setOnClickListener((View view) -> {
            btnSecuritySettings.getChildAt(3).performClick();
        });

        // Only modes 0 and 1 are handled. Any other mode leaves all four slots as the layout
        // defines them, with no click listeners set.
        int appMode = SettingData.getData(this).userSettings.mode;

        switch (appMode) {

            // Mode 0 keeps only the sign-document slot and hides the other three along with their
            // labels. A tap there calls syncConfirm directly.
            case 0: {
                btnSamSettings.setVisibility(View.GONE);
                btnSecuritySettings.setVisibility(View.GONE);
                btnRegisterMobileSign.setVisibility(View.GONE);
                ((LinearLayout) lblRegisterMobileSign.getParent()).setVisibility(View.GONE);
                ((LinearLayout) lblSamSettings.getParent()).setVisibility(View.GONE);
                ((LinearLayout) lblSecuritySettings.getParent()).setVisibility(View.GONE);
                btnSignDocument.getChildAt(3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        syncConfirm();
                    }
                });

                btnSignDocument.getChildAt(0).setSelected(true);
                break;
            }

            // Mode 1 hides sign-document. Each of the other three slots opens a step of its own
            // that ends in syncConfirm.
            case 1:
                btnSignDocument.setVisibility(View.GONE);
                ((LinearLayout) lblSignDocument.getParent()).setVisibility(View.GONE);

                // A pending pairing hides the security-settings slot, but its listener is still
                // attached below.
                if (FeatureFlags.isPairingPending()) {
                    btnSecuritySettings.setVisibility(View.GONE);
                    ((LinearLayout) lblSecuritySettings.getParent()).setVisibility(View.GONE);
                }

                // The SAM slot appears only when isSecurityEnabled is true. SecurityDialog's
                // FailureCallback is the completion hook that starts activation.
                if (isSecurityEnabled()) {
                    btnSamSettings.getChildAt(3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SecurityDialog.create(getActivity(), true).setTaskCallback(new DefaultTaskDialog.FailureCallback() {
                                @Override
                                public void onFailure(TseAlertDialog result) {
                                    syncConfirm();
                                }
                            }).execute();
                        }
                    });
                    btnSamSettings.getChildAt(0).setSelected(true);
                } else {
                    btnSamSettings.setVisibility(View.GONE);
                    ((LinearLayout) lblSamSettings.getParent()).setVisibility(View.GONE);
                }

                // The security-settings slot opens the change-PIN dialog, and its completion
                // callback runs syncConfirm.
                btnSecuritySettings.getChildAt(3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PinDialog2.newChangePinDialog(getActivity(), true).setTaskCallback(new DefaultTaskDialog.FailureCallback() {
                            @Override
                            public void onFailure(TseAlertDialog result) {
                                syncConfirm();
                            }
                        }).execute();
                    }
                });
                btnSecuritySettings.getChildAt(0).setSelected(true);

                // Register is hidden when canRegister is true or when the device is offline. Its
                // face-scan listener is still attached.
                if (FeatureFlags.canRegister() || !NetworkUtils2.isOnline(getActivity())) {
                    btnRegisterMobileSign.setVisibility(View.GONE);
                    ((LinearLayout) lblRegisterMobileSign.getParent()).setVisibility(View.GONE);
                }

                btnRegisterMobileSign.getChildAt(3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startFaceScanFromActivity();
                    }
                });
                btnRegisterMobileSign.getChildAt(0).setSelected(true);
                break;
        }

        // Set by an earlier done result on this screen. The redraw then ends in
        // the done state at once, with both option layouts hidden.
        if (changesSaved) {
            statusTextView.setText(getStringById(AppResources.StringIds.uploader_status_done));

            secondaryOptionsLayout.setVisibility(View.GONE);
            primaryOptionsLayout.setVisibility(View.GONE);
            actionButtonsLayout.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }



    /**
     * Handles three separate result codes in sequence, not as exclusive branches, so a code
     * matching more than one check would run each of them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SMS_CONSENT) {
            if (resultCode == RESULT_OK && data != null) {
                // The whole message text chosen by the user is passed to the dialog saved by the
                // forget-passphrase action.
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                forgetPassphraseDialog.setSmsCode(message);
            } else {
                // Consent cancelled / timeout.
                startSmsConsent();
            }
        }

        // A done result is handled whatever its result code. It hides both option layouts, shows
        // the action row again and sets the close button to return RESULT_OK.
        if (requestCode == requestDoneCode) {
            statusTextView.setText(getStringById(AppResources.StringIds.uploader_status_done));

            secondaryOptionsLayout.setVisibility(View.GONE);
            primaryOptionsLayout.setVisibility(View.GONE);
            actionButtonsLayout.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().setResult(RESULT_OK);
                    finish();
                }
            });
            // Recorded so that configureActionButtons repeats this done state if it runs again.
            changesSaved = true;
        }

        // Only RESULT_OK triggers a reload. The request runs asynchronously, so the catch block
        // here only sees errors thrown while it is being started.
        if (requestCode == requestReloadCode && resultCode == RESULT_OK) {
            try {
                loadCredentialsInfo();
                logger.info("<successful>");
            } catch (Exception err) {
                logger.error(err.toString(), err);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver left registered by the most recent startSmsConsent call.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The inherited screenOff flag is set when the pause happens while the screen is not
        // interactive. This method never clears it.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (!powerManager.isInteractive()) {
            screenOff = true;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds the main view from profileResponse. It fills the certificate rows, then either wires
     * the edit actions or shows signature counts depending on the caller, then the optional rows
     * and the inactive styling. Any exception not caught inside shows its message and finishes the
     * screen.
     */
    @SuppressLint("SetTextI18n")
    public final void createProfiles() {
        try {
            logger.info("<createProfiles>");
            // The status is set to done here, which replaces the inactive text set in onCreate for
            // a disabled certificate.
            statusTextView.setText(getStringById(AppResources.StringIds.uploader_status_done));

            ((LinearLayout) certificateInfoLayout.getParent()).setVisibility(View.VISIBLE);
            CertificateUtils subjectInfo = CertificateUtils.parseDn(profileResponse.getCert().getSubjectDn());
            CertificateUtils issuerInfo = CertificateUtils.parseDn(profileResponse.getCert().getIssuerDn());
            subjectNameView.setText((CharSequence) subjectInfo.getAttributes().get("CN"));
            subjectNameView.setSelected(true);

            ((TextView) issuerRow.getChildAt(1)).setText((CharSequence) issuerInfo.getAttributes().get("CN"));
            ((TextView) validityRow.getChildAt(1)).setText(Utils.formatDate(getActivity(), profileResponse.getCert().getValidTo()));

            certificateActionsFrame.setVisibility(View.VISIBLE);
            // Child 1 of the actions frame opens the certificate viewer. OneClickListener is used
            // so that a tap runs through onSingleClick.
            certificateActionsFrame.getChildAt(1).setOnClickListener(new OneClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Xem chứng thư
                    CertificateProfilesActivity.this.showCertificateView(CertificateProfilesActivity.this.profileResponse);
                }
            });

            // Every caller except "[RequestInfo]" gets history and the edit actions.
            // "[RequestInfo]" gets the signature counts in the else branch instead.
            if (!this.getIntent().getStringExtra("caller").equals("[RequestInfo]")) {
                historyView.setVisibility(View.VISIBLE);
                historyView.setOnClickListener((View view) -> {
                    Intent intent = new Intent(getActivity(), OwnerHistoryActivity.class);
                    intent.putExtra("credentialID", credentialId);
                    startActivity(intent);
                });

                actionButtonsLayout.setVisibility(View.VISIBLE);
                changePassphraseView.setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // After the change-passphrase dialog completes, a message dialog is shown.
                        // Closing it finishes this activity and starts it again with the same
                        // intent, so the reloaded screen follows the same caller branch.
                        CertificateChangePassphraseDialog.create(getActivity(), requestReloadCode, credentialId)
                                .setTaskCallback(new DefaultTaskDialog.FailureCallback() {
                                    @Override
                                    public void onFailure(TseAlertDialog result) {

                                        MessageDialog.create(getActivity(), getStringByName("result_passphrase_has_been_change"), result)
                                                .setTaskCallback(new DefaultTaskDialog.FailureCallback() {
                                                    @Override
                                                    public void onFailure(TseAlertDialog result) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                finish();
                                                                startActivity(getIntent());
                                                            }
                                                        });

                                                    }
                                                })
                                                .execute();

                                    }
                                }).execute();

                    }
                });
                forgetPassphraseView.setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // SMS consent starts only when the sign flag is on, and it starts before
                        // the dialog so the consented code has somewhere to go.
                        if (FeatureFlags.getSignEnabled()) {
                            startSmsConsent();
                        }
                        // The dialog is kept in a field so that onActivityResult can fill in the
                        // SMS code.
                        forgetPassphraseDialog = CertificateForgetPassphraseDialog.create(getActivity(), requestReloadCode, credentialId);
                        forgetPassphraseDialog.setTaskCallback(new DefaultTaskDialog.FailureCallback() {
                                    @Override
                                    public void onFailure(TseAlertDialog result) {

                                        MessageDialog.create(getActivity(), getStringByName("result_passphrase_has_been_change"), result)
                                                .setTaskCallback(new DefaultTaskDialog.FailureCallback() {
                                                    @Override
                                                    public void onFailure(TseAlertDialog result) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                finish();
                                                                startActivity(getIntent());
                                                            }
                                                        });

                                                    }
                                                })
                                                .execute();

                                    }
                                })
                                .execute();
                    }
                });
                changeEmailView.setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Email and phone changes follow the same pattern: the dialog, then a
                        // message, then a restart of this activity with its original intent.
                        CertificateChangeEmailDialog.newInstance(getActivity(), requestReloadCode, credentialId)
                                .setTaskCallback(new DefaultTaskDialog.FailureCallback() {
                                    @Override
                                    public void onFailure(TseAlertDialog result) {
                                        MessageDialog.create(getActivity(), getStringByName("result_email_has_been_change"), result)
                                                .setTaskCallback(new DefaultTaskDialog.FailureCallback() {
                                                    @Override
                                                    public void onFailure(TseAlertDialog result) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                finish();
                                                                startActivity(getIntent());
                                                            }
                                                        });

                                                    }
                                                })
                                                .execute();
                                    }
                                })
                                .execute();
                    }
                });

                changePhoneView.setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        ChangePhoneDialog.create(getActivity(), requestReloadCode, credentialId)
                                .setTaskCallback(new DefaultTaskDialog.FailureCallback() {
                                    @Override
                                    public void onFailure(TseAlertDialog result) {

                                        MessageDialog.create(getActivity(), getStringByName("result_phone_has_been_change"), result)
                                                .setTaskCallback(new DefaultTaskDialog.FailureCallback() {
                                                    @Override
                                                    public void onFailure(TseAlertDialog result) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                finish();
                                                                startActivity(getIntent());
                                                            }
                                                        });

                                                    }
                                                })
                                                .execute();

                                    }
                                })
                                .execute();
                    }
                });

                changeSamView.setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The SAM change differs from the others. After the message it cancels the
                        // result dialog if one is present and calls reloadScreen instead of
                        // restarting the activity.
                        CertificateChangeSAM.create(getActivity(), requestReloadCode, credentialId, profileResponse)
                                .setTaskCallback(new DefaultTaskDialog.FailureCallback() {
                                    @Override
                                    public void onFailure(TseAlertDialog result) {

                                        MessageDialog.create(getActivity(), getStringByName("result_scal_and_multisign_has_been_change"), result)
                                                .setTaskCallback(new DefaultTaskDialog.FailureCallback() {
                                                    @Override
                                                    public void onFailure(TseAlertDialog result) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (result != null) {
                                                                    result.cancel();
                                                                }
                                                                reloadScreen();
                                                            }
                                                        });
                                                    }
                                                })
                                                .execute();

                                    }
                                })
                                .execute();

                    }
                });

                // The trial flag sets the add slot. A null flag hides it. True enables it. False
                // enables it too, and relabels it as renew when the certificate status is VALID or
                // EXPIRED, compared ignoring case.
                if (profileResponse.getTrialEnabled() != null) {
                    if (profileResponse.getTrialEnabled()) {
                        addCertificateView.setEnabled(true);
                    }else {
                        addCertificateView.setEnabled(true);
                        if (profileResponse.getCert() != null) {
                            if (profileResponse.getCert().getStatus().equalsIgnoreCase("VALID") ||
                                    profileResponse.getCert().getStatus().equalsIgnoreCase("EXPIRED")) {
                                addCertificateView.setText(getStringById(AppResources.StringIds.renew_certificate));
                            }
                        }
                    }
                } else {
                    addCertificateView.setVisibility(View.GONE);
                }
                addCertificateView.setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The upgrade dialog is told whether getDirect returns 1. On the reply,
                        // error 0 moves to the confirm dialog and any other error shows the
                        // reply's message.
                        CertificateUpgradeDialog.create(getActivity(), requestReloadCode, credentialId, profileResponse, profileResponse.getTrialEnabled(), UiccData2.getDirect(getActivity()) == 1)
                                .setCallback(new CertificateUpgradeDialog.CertificateUpgradeCallback() {
                                    @Override
                                    public void onResult(TseAlertDialog currentController, Response result) {
                                        if (result.getError() == 0) {
                                            AddCertificateConfirmDialog.create(getActivity(), currentController, result, false).setResultListener(new AddCertificateConfirmDialog.ConfirmListener() {
                                                @Override
                                                public void onResponse(TseAlertDialog currentController, Response received) {
                                                    // Only a confirmed reply with error 0 closes the
                                                    // upgrade dialog and reloads the screen. Any other
                                                    // confirm error does nothing here.
                                                    if (received.getError() == 0) {
                                                        currentController.cancel();
                                                        reloadScreen();
                                                    }
                                                }
                                            }).execute();
                                        } else {
                                            showMessage(result.getMessage());
                                        }
                                    }
                                })
                                .execute();
                    }
                });
            } else {
                // Counts come from the intent, with 0 as the default. For example, numSignatures 5
                // and currentSig 2 give remaining 3, and all three rows are shown. A value of 0 or
                // 1 hides the total and remaining rows and leaves the block's visibility as it
                // was.
                int numSignatures = getIntent().getIntExtra("numSignatures", 0);
                int currentSig = getIntent().getIntExtra("currentSig", 0);
                int remainingSig = numSignatures - currentSig;
                totalSignaturesRow.setVisibility(View.GONE);
                remainingSignaturesRow.setVisibility(View.GONE);
                if (numSignatures > 1) {
                    signatureCountLayout.setVisibility(View.VISIBLE);
                    totalSignaturesRow.setVisibility(View.VISIBLE);
                    remainingSignaturesRow.setVisibility(View.VISIBLE);
                    ((TextView) totalSignaturesRow.getChildAt(1)).setText("" + numSignatures);
                    ((TextView) signedSignaturesRow.getChildAt(1)).setText("" + currentSig);
                    ((TextView) remainingSignaturesRow.getChildAt(1)).setText("" + remainingSig);

                }
                // A value of -1 shows the unlimited text as the total and the signed count, and
                // hides the remaining row. The subtraction result from above is not shown in this
                // case.
                if (numSignatures == -1) {
                    signatureCountLayout.setVisibility(View.VISIBLE);
                    totalSignaturesRow.setVisibility(View.VISIBLE);
                    ((TextView) totalSignaturesRow.getChildAt(1)).setText(getStringById(AppResources.StringIds.signatures_unlimited));
                    ((TextView) signedSignaturesRow.getChildAt(1)).setText("" + currentSig);
                    remainingSignaturesRow.setVisibility(View.GONE);
                }
            }

            // The extra row shows the number of requests, and only when the requests list is
            // present.
            if (profileResponse.getRequests() != null) {
                ((TextView) extraInfoRow.getChildAt(1)).setText("" + profileResponse.getRequests().size());
                extraInfoRow.setVisibility(View.VISIBLE);
            }

            // The owner fields sit in their own try block, so an error while reading them, such as
            // a missing owner, only logs and skips these rows. The rest of the method still runs.
            try {
                if (profileResponse.getCert().getOwner().getName() != null) {
                    String name = profileResponse.getCert().getOwner().getName();
                    // The owner value FEDERAL, matched ignoring case, is shown as N/A. The extra
                    // name below gets the same replacement.
                    if (name.equalsIgnoreCase("FEDERAL"))
                        name = "N/A";
                    ((TextView) ownerNameRow.getChildAt(1)).setText(name);
                    ownerNameRow.setVisibility(View.VISIBLE);
                }
                if (profileResponse.getCert().getOwner().getExtraName() != null) {
                    String str = profileResponse.getCert().getOwner().getExtraName();
                    if (str.equalsIgnoreCase("FEDERAL"))
                        str = "N/A";
                    ((TextView) ownerExtraRow.getChildAt(1)).setText(str);
                    ownerExtraRow.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                logger.info("<response.getCert().getCertificateProfile()><null>");
            }

            // The authorization email and phone rows appear only when their values are not null.
            // Each value is written as text.
            if (profileResponse.getAuthorizationEmail() != null) {
                ((TextView) profileRowOne.getChildAt(1)).setText("" + profileResponse.getAuthorizationEmail());
                profileRowOne.setVisibility(View.VISIBLE);
            }
            if (profileResponse.getAuthorizationPhone() != null) {
                ((TextView) profileRowTwo.getChildAt(1)).setText("" + profileResponse.getAuthorizationPhone());
                profileRowTwo.setVisibility(View.VISIBLE);
            }

            // The status is compared, ignoring case, with the key of the first FACTORY entry. Any
            // other status greys the frame and hides the actions, unless OTP or face is required.
            if (!profileResponse.getCert().getStatus().equalsIgnoreCase(CertStatus.FACTORY.getAll().get(0).getKey())) {
                if (!FeatureFlags.getOtpRequired() && !FeatureFlags.getFaceRequired()) {
                    certificateActionsFrame.setBackgroundResource(AppResources.ColorIds.bg_certificate_inactive);
                    actionButtonsLayout.setVisibility(View.GONE);
                }
            }

            // A certificate passed in as disabled from management is always greyed, and its
            // actions are hidden, whatever its status.
            if (certificate != null && !certificate.isEnabled()) {
                certificateActionsFrame.setBackgroundResource(AppResources.ColorIds.bg_certificate_inactive);
                actionButtonsLayout.setVisibility(View.GONE);
            }

            // The change-phone action is disabled. The first child of the fifth action slot gets
            // the disabled background.
            changePhoneView.setEnabled(false);
            TextView textView = (TextView) (((FrameLayout) actionButtonsLayout.getChildAt(4)).getChildAt(0));
            textView.setBackgroundResource(AppResources.ColorIds.bg_button_disabled);

            // The CATTP label is styled when the auth mode is IMPLICIT/BIP-CATTP, matched ignoring
            // case.
            if(profileResponse.getAuthMode().equalsIgnoreCase("IMPLICIT/BIP-CATTP")){
                cattpLabel.setBackgroundResource(AppResources.ColorIds.bg_cattp_label);
            }

        } catch (Exception e) {
            // Any failure while building the screen, such as a missing certificate in the reply,
            // shows its message and closes the screen.
            logger.error(e.toString(), e);
            showMessage(e.getMessage());
            finish();
            return;
        }
    }


}
