/*
 * Shows one pending transaction request, lets the user confirm it, cancel it or put it off, and
 * returns a numeric status to the caller before closing. onCreate binds the views and click
 * handlers in initViews, then processIntent picks a loader by the intent's type; each loader reads
 * a cached or fetched Response, stores it through setResponse and renders it with showInfo.
 * showInfo starts a ProcessingBarTask that ticks a shared countdown once a second on a pool
 * thread, while the UI-thread handlers write resultStatus, which the task reads to stop early and
 * then passes to finishWithStatus. The confirm paths (PIN, biometric, tap, swipe, face scan) end
 * in dispatchConfirm, which picks the server call by the response type; on success each path hides
 * the controls, shows one result panel and sets resultStatus.
 */
package vn.lansaria.tse.client;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.model.FaceResult;
import com.taldezo.icao.model.TransactionInfo;
import com.taldezo.icao.utils.FaceMethod;
import com.taldezo.v2.face.FaceException;
import com.taldezo.v2.face.FaceListener;
import com.taldezo.v2.face.FaceScanOptions;
import com.google.gson.GsonBuilder;

import app.common.FeatureFlags;
import app.common.OneClickListener;
import ocra.OcraResult;
import render.ResponseRenderer;
import tse.uicc.UiccData2;
import slide.HorizontalSlider;
import slide.SlideListener;
import slide.SlideRenderer;
import app.storage.ActivationData;
import app.storage.DocumentTypes;
import app.storage.NetworkUtils2;
import app.storage.PassphraseRulesLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.util.encoders.Base64;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.client.dialog.CertificateViewDialog;
import vn.lansaria.tse.client.dialog.DefaultTaskDialog;
import vn.lansaria.tse.client.dialog.PinDialog2;
import vn.lansaria.tse.client.dialog.SecurityDialog;
import vn.lansaria.tse.client.dialog.SyncDialog;
import vn.lansaria.tse.client.dialog.TseAlertDialog;
import vn.lansaria.tse.client.register.cid.CidFaceHelper;
import vn.lansaria.tse.config.FMService;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.HashAlgorithmOID;
import vn.lansaria.tse.connector.RequestAttribute;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.cryptography.CryptoUtils;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.plugin.slidelayout.SlideLayout;
import vn.lansaria.tse.utils.Callback;
import vn.lansaria.tse.utils.Utils;
import vn.lansaria.uicc.SlotInfo;
import vn.lansaria.uicc.UiccTerminalService;
import vn.lansaria.uicc.WaitingDialogUICC;
import vn.lansaria.uicc.database.UiccData;

/**
 * Uses showMessage, getLocalizedString, getActivity, getDeviceToken, isBiometricAvailable and
 * setViewText from DefaultActivity. The view fields below are bound once in initViews, and the
 * handlers that run later read them without null checks, so initViews must finish before any
 * request is loaded.
 */
public class RequestInfoActivity extends DefaultActivity {


    /**
     * Also sent as the "caller" extra when showCertificateSelection opens
     * CertificateProfilesActivity.
     */
    public static final String LOG_TAG = "[RequestInfo]";
    public final int requestCode = 1001;

    public TextView infoText;
    public TableLayout detailsTable;
    public TextView descriptionText;
    public LinearLayout documentDigestLayout;
    public TextView digestText1;
    public TextView digestText2;
    public TextView digestText3;
    public TextView timeoutText;
    public TextView cancelText;


    public Button cancelButton;
    public Button laterButton;
    public Button pinButton;
    public Button touchButton;
    public Button tapButton;
    public Button identityButton;

    public View laterView;
    public View pinView;
    public View touchView;
    public View tapView;
    public View identityView;

    public FrameLayout credentialButtonFrame;
    public FrameLayout credentialFrame;
    public LinearLayout requestInfoLayout;

    public SlideLayout slideLayout;
    public TextView swipeText;

    public TseLogger logger = new TseLogger("RequestInfoActivity");


    /**
     * Read from the "transactionID" extra; the network loaders close the screen with status -1
     * when it is null, before any request is sent.
     */
    public String transactionId;
    /**
     * Starts as the "cluster" extra and is replaced in setResponse whenever the response carries
     * its own cluster; every server call in this class passes it along.
     */
    public String cluster;
    public LinearLayout contentLayout;
    public LinearLayout waitLayout;
    public LinearLayout confirmLayout;
    public LinearLayout bottomLayout;
    public TextView errorText;
    public TableLayout requestTable;
    /**
     * Read from the "type" extra and used only by processIntent to choose a loader; a missing
     * extra becomes the text "null", which falls through to the default loader.
     */
    public String requestType;


    /**
     * True only after the direct-mode slot read succeeded; confirmUiccSign then signs the digests
     * on the SIM, while false makes it send the stored SIM PIN to the server instead.
     */
    public boolean uiccSigning;
    /**
     * Callback for the direct-mode slot read in processIntent. On success the slot's ICCID becomes
     * the only ICCID a loaded request may name; on failure it falls back to loadSimRequestFromPin,
     * which accepts every stored SIM.
     */
    private final UiccTerminalService.Task simRequest = new UiccTerminalService.Task() {

        @Override
        public void onResult(boolean success, Object result) {
            if (success) {
                requestInfoLayout.setVisibility(View.VISIBLE);
                try {
                    List<String> iccids = new ArrayList<>();
                    SlotInfo slotInfo = (SlotInfo) result;
                    // No slot data counts as a load failure: a message is shown and the screen
                    // closes with status 1 before any request is fetched.
                    if (slotInfo == null) {
                        logger.error("slotInfo = null");
                        showMessage(getLocalizedString(AppResources.StringIds.C5));
                        finishWithStatus(1);
                        return;
                    }
                    iccids.add(slotInfo.iccid);
                    // The stored SIM PIN is needed later by confirmUiccSign, so without it the
                    // screen closes with status 1 here, before any network call, on the UI thread.
                    if (UiccData2.getPin(RequestInfoActivity.this.getActivity()) == null) {
                        logger.error("sim pin not found");
                        RequestInfoActivity.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMessage(getLocalizedString(AppResources.StringIds.z5));
                                finishWithStatus(1);
                            }
                        });
                        return;
                    }

                    // Set before loading so that a later confirmation takes the on-SIM signing
                    // branch of confirmUiccSign.
                    uiccSigning = true;
                    // Passes true as the last getRequestInfo argument; the stored-SIM fallback
                    // passes false.
                    loadSimRequest(true, iccids);
                } catch (Exception e) {
                    logger.error("slotInfo ", e);
                    RequestInfoActivity.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage(getLocalizedString(AppResources.StringIds.d5));
                            finishWithStatus(1);
                        }
                    });
                }
            } else {
                // Slot read failed: load the request against the ICCIDs of the stored SIMs
                // instead.
                loadSimRequestFromPin();
            }
        }
    };


    /**
     * The request being shown; null until a loader calls setResponse. dispatchConfirm,
     * showCertificateSelection and the confirm calls read it, so they may only run after a
     * successful load.
     */
    public Response response = null;
    /**
     * False while the user still has to pick the verification code; the swipe handler ignores
     * progress while it is false. disableAllButtons and enableAllButtons set it.
     */
    public boolean buttonsEnabled = true;
    /**
     * Reset to empty in onCreate and handed to SyncDialog; no other line in this class assigns it.
     */
    public String pinValue = "";
    /**
     * Kept so hideControls can cancel the open dialog; null until a touch or PIN confirmation is
     * started, which hideControls tolerates by catching the failure.
     */
    public DefaultTaskDialog fingerprintDialog;
    public DefaultTaskDialog pinDialog;
    /**
     * JWT from a successful face scan; dispatchConfirm's default branch sends it as signerInfo,
     * and it stays null when no face scan was done.
     */
    public String authToken = null;
    /**
     * The verification code the user picked, or the real code when there is no choice to make.
     * Every confirm handler compares it with digestValue and shows cancelText instead of
     * confirming when they differ.
     */
    public String selectedValue;
    public LayoutInflater layoutInflater;
    /**
     * Attribute key to whether the user agrees to share it. showAttributes seeds it with each
     * attribute's required flag, the switches update it, and sendConfirmRequest sends the keys
     * mapped to true; insertion order follows the response.
     */
    public LinkedHashMap<String, Boolean> checkedAttributes = new LinkedHashMap<>();
    public SettingData settingData;
    /**
     * Full lifetime of the request in seconds (expiry minus creation), used as the progress bar
     * maximum; the countdown itself starts from the remaining time.
     */
    public long timeoutSeconds = 100L;
    public ProgressBar progressBar;
    /**
     * Extra wait after the countdown loop ends, so a result panel stays on screen about two
     * seconds before the task closes the screen.
     */
    public int pollIntervalMs = 2000;
    // Toggles the progress bar colour on each tick near the timeout.
    public static boolean progressHighlighted;
    // Ensures only one result panel is shown.
    public boolean resultShown = false;
    /**
     * True from onCreate until onDestroy; static, so it is shared by all instances of this screen.
     */
    public static boolean isActive;
    /**
     * Remaining seconds, replaced with a fresh instance in showInfo. The task decrements it once
     * per tick; the task and onDestroy set it to 0 to end the loop at its next check.
     */
    public AtomicInteger countdown = new AtomicInteger(0);
    private ProcessingBarTask processingBarTask;
    /**
     * The real verification code derived in showInfo, or the empty text when the request has none;
     * in that case selectedValue is empty too, so the confirm handlers' equality check passes.
     */
    public String digestValue;
    /**
     * 1 while the request is pending or failed to load; the task's switch lists the other values.
     * Written on the UI thread and read by the task thread once per tick.
     */
    public int resultStatus = 1;
    /**
     * Stopped before each cancel or confirm call and in onDestroy; setResponse wires its listeners
     * and starts rendering.
     */
    public ResponseRenderer responseRenderer = new ResponseRenderer();

    /**
     * Read only by sendConfirmRequest, which takes its OTP for OCRA-typed requests; assigned from
     * outside through setOcraSigner.
     */
    public OcraResult ocraSigner;

    public static void setOcraSigner(RequestInfoActivity activity, OcraResult ocraSigner) {
        activity.ocraSigner = ocraSigner;
    }

    /**
     * Cancels pending dialogs and hides the confirmation controls.
     */
    private void hideControls() {
        // Posted to the UI thread because it is also called from background processors and
        // AsyncTask callbacks. Each dialog is cancelled in its own try block, since either may
        // never have been created.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    fingerprintDialog.getDialog().cancel();
                } catch (Exception e) {
                    logger.error("<fingerprintDialog> cancel : " + e.getMessage());
                }
                try {
                    pinDialog.getDialog().cancel();
                } catch (Exception e) {
                    logger.error("<pin6Dialog> cancel : " + e.getMessage());
                }
                try {
                    waitLayout.setVisibility(View.GONE);
                    confirmLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    credentialButtonFrame.setEnabled(false);
                    // Verification mode 1 keeps the timeout text's space (INVISIBLE) so the layout
                    // does not shift; other modes collapse it (GONE).
                    if (settingData.config.verificationMode.intValue() == 1) {
                        timeoutText.setVisibility(View.INVISIBLE);
                    } else {
                        timeoutText.setVisibility(View.GONE);
                    }
                    cancelText.setVisibility(View.GONE);
                    ((FrameLayout) touchButton.getParent()).setVisibility(View.GONE);
                } catch (Exception e) {
                    logger.error("<hide>", e);
                }
            }
        });
    }

    /**
     * Counts down the remaining time of the request and finishes the screen when done.
     */
    public class ProcessingBarTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on AsyncTask.THREAD_POOL_EXECUTOR from showInfo. getAndDecrement tests the old
         * value: countdown 3 gives ticks at 3, 2 and 1, then reads 0 and leaves the value at -1. A
         * countdown of 0 or less gives no tick, and the task goes straight to the final wait.
         */
        @Override
        public Void doInBackground(Void... voids) {
            logger.info("[ProcessingBarTask] doInBackground");
            while (countdown.getAndDecrement() >= 1) {
                try {
                    Thread.sleep(1000);
                    // The progress update runs later on the UI thread and reads the already
                    // decremented countdown.
                    publishProgress();

                    // resultStatus is written from the UI thread and read here once per tick.
                    // Statuses 0 (confirmed), 2 (canceled), 4 (timed out) and 3 (error) zero the
                    // countdown, so the loop ends after this tick; all but the error take the
                    // request off the pending count once. 5 (later) returns at once.
                    switch (resultStatus) {
                        case 0:
                        case 2:
                        case 4:
                            countdown.set(0);
                            MainActivity.decrementTransactionCount();

                            break;
                        case 3:
                            countdown.set(0);
                            break;
                        // Status 5 returns at once, skipping the final wait and the pending-count
                        // decrement; onPostExecute still closes the screen with status 5.
                        case 5:
                            return null;
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
            // Reached once the countdown is zeroed or runs out; this wait keeps the result panel
            // visible before the screen closes.
            try {
                Thread.sleep(pollIntervalMs);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            return null;
        }

        /**
         * Not called when onDestroy has cancelled the task, as AsyncTask then runs onCancelled
         * instead, so a destroyed screen is not finished twice from here.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            logger.info("[ProcessingBarTask] onPostExecute");
            InboxActivity.clearSearchText(logger);
            logger.info("[ProcessingBarTask] reload inbox");
            // Whatever resultStatus holds at this point becomes the "status" extra: 0, 2, 3 or 4
            // after a result, or 1 if nothing ever set one.
            finishWithStatus(resultStatus);
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            logger.info("[ProcessingBarTask] onProgressUpdate");
            // The bar counts down from its max (timeoutSeconds) to the remaining seconds; the
            // first tick makes it jump from full to the remaining share.
            progressBar.setProgress(countdown.get());

            // In the last 20 seconds the colour flips on every tick, so the bar blinks once per
            // second.
            if (progressBar.getProgress() <= 20)
                updateProgressColor();
            // With nothing decided yet, 2 or 1 remaining seconds marks the request timed out. Two
            // values are accepted, so one late progress update does not miss it. Setting status 4
            // makes the next background tick zero the countdown and lower the pending count.
            if (resultStatus == 1 && (countdown.get() == 1 || countdown.get() == 2 || progressBar.getProgress() == 1
                    || progressBar.getProgress() == 2)) {
                showTimedOutResult();
                hideControls();
                resultStatus = 4;
            }
            logger.info(progressBar.getProgress());
        }
    }

    /**
     * Reads the request from the intent and loads it according to its type.
     */
    private void processIntent() {
        // The three extras are read with no defaults; transactionId and cluster may stay null,
        // which the loaders handle.
        transactionId = getIntent().getStringExtra("transactionID");
        cluster = getIntent().getStringExtra("cluster");
        requestType = getIntent().getStringExtra("type");
        if (requestType == null) requestType = "null";
        if (requestType != null) switch (requestType) {
            case "SYNC":
                // SYNC and LOGIN requests have no credential to show, so the credential frame is
                // hidden but keeps its space.
                credentialFrame.setVisibility(View.INVISIBLE);

                loadRequestInfo();
                break;
            case "SIGN_PKI_SIM":

                try {
                    credentialFrame.getChildAt(0).setBackgroundResource(AppResources.ColorIds.t6);
                    // Mode 1 reads the SIM slot directly behind a waiting dialog and continues in
                    // simRequest; any other mode loads against the stored SIMs at once.
                    int mode = UiccData2.getDirect(getActivity());

                    if (mode == 1) {
                        UiccTerminalService.getSlotInfo(getActivity(), simRequest,
                                WaitingDialogUICC.getDialog(getActivity(), AppResources.StyleIds.v, AppResources.LayoutIds.M0)
                        );
                    }
                    else loadSimRequestFromPin();
                } catch (Throwable e) {
                    logger.error(e.getMessage(), e);
                    showMessage(getLocalizedString(AppResources.StringIds.d5));
                    finishWithStatus(1);
                }
                break;
            default:
                loadRequestInfo();
                break;
            // Unlike the default loader, this one also builds the attribute-sharing switches after
            // showing the request.
            case "AUTHENTICATION":
                loadAuthenticationInfo();
                break;
            case "LOGIN":
                credentialFrame.setVisibility(View.INVISIBLE);
                loadRequestInfo();
                break;
        }
    }

    /**
     * Returns the status to the caller and closes the screen.
     */
    public final void finishWithStatus(int code) {
        // The activity result is RESULT_OK in every case; callers must read the outcome from the
        // "status" extra (-1 missing transaction id, 1 load failure, 3 error or rejected request,
        // or the task's result statuses).
        Intent intent = new Intent();
        intent.putExtra("status", code);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Status 5 stops the ProcessingBarTask.
     */
    private void markResultDone() {
        // No server call is made; the countdown task returns on its next tick and closes the
        // screen with status 5, leaving the pending transaction count unchanged.
        resultStatus = 5;
    }

    /**
     * Toggles the colour of the progress bar.
     */
    private void updateProgressColor() {
        // The flag is static, so the blink phase is shared across instances; each call applies one
        // colour and flips the flag for the next tick.
        try {
            if (progressHighlighted) {
                progressBar.getProgressDrawable().setColorFilter(getResources().getColor
                        (AppResources.ColorRes.p, getTheme()), PorterDuff.Mode.SRC_IN);
                progressHighlighted = false;
            } else {
                progressBar.getProgressDrawable().setColorFilter(getResources().getColor
                        (AppResources.ColorRes.c1, getTheme()), PorterDuff.Mode.SRC_IN);
                progressHighlighted = true;
            }
        } catch (Exception e) {
            logger.error("<progressBarColorChange>", e);
        }
    }

    /**
     * Shows the transaction info.
     */
    private void showInfo() {
        try {
            logger.info("<showInfo>");
            // Only status code 0 is displayed; any other code throws with the server's message and
            // lands in the catch below, which shows the error panel and sets status 3.
            if (response.getStatusCode().intValue() == 0) {

                settingData = SettingData.getData(this);

                // Both durations come from the server's times; the remaining time uses the device
                // clock. Example: created at t, expiring at t+120 s and opened at t+30 s gives a
                // bar maximum of 120 and a countdown of 90.
                long create = System.currentTimeMillis();
                long startTime = Utils.parseTime(response.getCreatedTime());
                long expire = Utils.parseTime(response.getExpiredTime());


                long baseTimeout = expire - startTime;

                try {
                    timeoutSeconds = baseTimeout / 1000;
                } catch (Exception e) {
                    timeoutSeconds = 60;
                }

                int seconds;
                try {
                    seconds = (int) ((expire - create) / 1000);
                } catch (Exception e) {
                    seconds = 60;
                }

                // The logo loads asynchronously and is set on the UI thread; a failed load is
                // ignored and leaves the layout's default image.
                if (response.getLogoUrl() != null) {
                    Utils.loadImage(getActivity(), response.getLogoUrl(), new Callback<Bitmap>() {
                        @Override
                        public void onSuccess(final Bitmap result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((ImageView) findViewById(AppResources.ViewIds.Jk)).setImageBitmap(result);
                                }
                            });

                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
                }

                progressBar.setProgress((int) timeoutSeconds);
                progressBar.setMax((int) timeoutSeconds);

                // A new counter replaces the field, and the task reads the field on every tick, so
                // the countdown starts from the moment the request is displayed.
                countdown = new AtomicInteger(seconds);
                processingBarTask = new ProcessingBarTask();
                processingBarTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                if (response.getTitle() != null && !response.getTitle().isEmpty()) {
                    infoText.setVisibility(View.VISIBLE);
                    infoText.setText(response.getTitle());
                }

                // A missing, empty or literal "null" message (any case) adds no rows; the same
                // three checks guard the description and device info below.
                if (response.getRequestMessage() != null && !response.getRequestMessage().isEmpty()
                        && !response.getRequestMessage().toLowerCase().equals("null")) {
                    detailsTable.setVisibility(View.VISIBLE);

                    createRequestMessageTable(response.getRequestMessage(), detailsTable);
                }

                // Subject rows are appended to the same table after the message rows, and the
                // parent's second child, hidden otherwise, is revealed along with them.
                if (response.getSubject() != null && !response.getSubject().isEmpty()) {
                    credentialButtonFrame.setVisibility(View.VISIBLE);
                    credentialFrame.setVisibility(View.VISIBLE);
                    detailsTable.setVisibility(View.VISIBLE);
                    ((TextView) ((LinearLayout) detailsTable.getParent()).getChildAt(1)).setVisibility(View.VISIBLE);
                    createSubjectTable(response.getSubject(), detailsTable);
                }

                // Tapping the credential frame shows the certificate of a subject-bearing request,
                // or opens the profile list otherwise.
                credentialButtonFrame.setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        showCertificateSelection();
                    }
                });


                try {
                    // A credential id that parses to a positive integer shows the credential
                    // frame; a non-numeric id throws, is logged, and leaves the frame as it was.
                    if (response.getCredentialId() != null && Integer.parseInt(response.getCredentialId()) > 0) {

                        credentialButtonFrame.setVisibility(View.VISIBLE);
                        credentialFrame.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    logger.error("<CredentialID>", e);
                }


                // The later option is hidden when later mode is 0 or the request is a LOGIN.
                if (settingData.config.laterMode.intValue() == 0 || response.getType().equals("LOGIN")) {
                    ((FrameLayout) laterButton.getParent()).setVisibility(View.INVISIBLE);
                    ((LinearLayout) laterView.getParent()).setVisibility(View.GONE);
                }

                if (response.getDescription() != null && !response.getDescription().isEmpty()
                        && !response.getDescription().toLowerCase().equals("null")) {
                    ((LinearLayout) descriptionText.getParent()).setVisibility(View.VISIBLE);
                    descriptionText.setText(response.getDescription());
                }
                if (response.getDeviceInfo() != null && !response.getDeviceInfo().isEmpty()
                        && !response.getDeviceInfo().toLowerCase().equals("null")) {
                    requestTable.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.VISIBLE);
                    createDeviceInfoTable(response.getDeviceInfo(), requestTable);
                }

                // The verification code is a digest over all document hashes after Base64
                // decoding. If the hashes are missing or fail to decode, a digest of a random UUID
                // is used instead, so the code then matches no document.
                if (response.hasVerificationCode()) {
                    documentDigestLayout.setVisibility(View.VISIBLE);

                    try {
                        if (response.getDocumentDigests() == null || response.getDocumentDigests().getHashes() == null)
                            throw new Exception("DocumentDigests is null");

                        List<String> digests = response.getDocumentDigests().getHashes();
                        if (digests == null) {
                            throw new Exception(getLocalizedString(AppResources.StringIds.b5));
                        }
                        List<byte[]> docDigests = new ArrayList<>();
                        for (String digest : digests) {
                            docDigests.add(Base64.decode(digest.getBytes()));
                        }
                        digestValue = CryptoUtils.digestAll(docDigests.toArray(new byte[0][]));
                    } catch (Exception e) {
                        digestValue = CryptoUtils.digest(UUID.randomUUID().toString().getBytes());
                    }

                    // Mode 1 makes the user pick the real code from three; all confirm buttons
                    // stay disabled until one option is tapped.
                    if (settingData.config.verificationMode.intValue() == 1) {

                        disableAllButtons();
                        timeoutText.setVisibility(View.VISIBLE);

                        List<String> digestList = new ArrayList<>();
                        digestList.add(digestValue);

                        // Two random decoys shown next to the real verification code.
                        String digest1 = CryptoUtils.digest(UUID.randomUUID().toString().getBytes());
                        String digest2 = CryptoUtils.digest(UUID.randomUUID().toString().getBytes());
                        // Redraws both decoys until all three values differ, so exactly one option
                        // equals digestValue.
                        while (digest1.equals(digestValue) || digest2.equals(digestValue) || digest1.equals(digest2)) {
                            digest1 = CryptoUtils.digest(UUID.randomUUID().toString().getBytes());
                            digest2 = CryptoUtils.digest(UUID.randomUUID().toString().getBytes());
                        }
                        digestList.add(digest1);
                        digestList.add(digest2);


                        // The first three entries of the shuffled list fill the three code views,
                        // so the real code's position comes from Utils.shuffle.
                        List<String> rndValues = Utils.shuffle(digestList);


                        digestText1.setBackgroundResource(AppResources.ColorIds.v7);
                        digestText1.setText(rndValues.get(0));
                        digestText2.setText(rndValues.get(1));
                        digestText3.setText(rndValues.get(2));

                        digestText2.setVisibility(View.VISIBLE);
                        digestText3.setVisibility(View.VISIBLE);

                        // Any tap counts as a choice: the tapped text becomes selectedValue and
                        // the buttons are enabled. Whether the choice was right is checked only
                        // when a confirm button is used; each option has its own highlight
                        // colours.
                        digestText1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                digestText1.setBackgroundResource(AppResources.ColorIds.w7);
                                digestText2.setBackgroundResource(AppResources.ColorIds.x7);
                                digestText3.setBackgroundResource(AppResources.ColorIds.z7);
                                selectedValue = ((TextView) view).getText().toString();
                                cancelText.setVisibility(View.GONE);
                                enableAllButtons();
                            }
                        });

                        digestText2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                digestText1.setBackgroundResource(AppResources.ColorIds.v7);
                                digestText2.setBackgroundResource(AppResources.ColorIds.y7);
                                digestText3.setBackgroundResource(AppResources.ColorIds.z7);
                                selectedValue = ((TextView) view).getText().toString();
                                cancelText.setVisibility(View.GONE);
                                enableAllButtons();
                            }
                        });

                        digestText3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                digestText1.setBackgroundResource(AppResources.ColorIds.v7);
                                digestText2.setBackgroundResource(AppResources.ColorIds.x7);
                                digestText3.setBackgroundResource(AppResources.ColorIds.A7);
                                selectedValue = ((TextView) view).getText().toString();
                                cancelText.setVisibility(View.GONE);
                                enableAllButtons();

                            }
                        });

                    } else {
                        // Outside mode 1 there is no choice to make: the real code is shown alone
                        // and preselected, so confirming works at once.
                        selectedValue = digestValue;
                        digestText1.setText(digestValue);
                    }

                } else {
                    // No verification code: both values are empty so the confirm handlers'
                    // equality check passes.
                    digestValue = "";
                    selectedValue = "";
                }

                contentLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

                // The feature flag decides which of the two layouts appears, matching the hidden
                // state initViews set up.
                if (FeatureFlags.isConfirmLayoutEnabled()) {
                    confirmLayout.setVisibility(View.VISIBLE);
                    waitLayout.setVisibility(View.GONE);
                } else {
                    confirmLayout.setVisibility(View.GONE);
                    waitLayout.setVisibility(View.VISIBLE);
                }

                // PIN shows biometric and PIN, TAP only tap, SWIPE only the slider, IDENTITY only
                // the face scan. BIOMETRIC without a usable sensor, and any unknown policy, hide
                // the later option and every confirm button and reveal the S2 view instead.
                if (response.getConfirmationPolicy() != null && !response.getConfirmationPolicy().equals("")) {
                    switch (response.getConfirmationPolicy().toString()) {

                        case "PIN":
                            applyConfirmationPolicy(true, true, false, false, false);
                            break;

                        case "TAP":
                            applyConfirmationPolicy(false, false, true, false, false);
                            break;

                        case "SWIPE":
                            applyConfirmationPolicy(false, false, false, true, false);
                            break;

                        case "BIOMETRIC":

                            if (isBiometricAvailable()) {

                                applyConfirmationPolicy(true, false, false, false, false);

                            } else {

                                findViewById(AppResources.ViewIds.S2).setVisibility(View.VISIBLE);
                                ((FrameLayout) laterButton.getParent()).setVisibility(View.GONE);
                                ((LinearLayout) laterView.getParent()).setVisibility(View.GONE);
                                applyConfirmationPolicy(false, false, false, false, false);
                            }

                            break;
                        case "IDENTITY":

                            applyConfirmationPolicy(false, false, false, false, true);

                            break;

                        default:
                            findViewById(AppResources.ViewIds.S2).setVisibility(View.VISIBLE);
                            ((FrameLayout) laterButton.getParent()).setVisibility(View.GONE);
                            ((LinearLayout) laterView.getParent()).setVisibility(View.GONE);
                            applyConfirmationPolicy(false, false, false, false, false);

                            break;
                    }
                } else {

                    logger.error("<ConfirmationPolicy><null>");
                    // With no policy, default confirmation 0 offers tap and 1 offers biometric,
                    // PIN and face scan; other values leave the buttons as the layout declared
                    // them.
                    switch (SettingData.getData(this).config.defaultConfirmation) {

                        case 0:
                            applyConfirmationPolicy(false, false, true, false, false);
                            break;
                        case 1:
                            applyConfirmationPolicy(true, true, false, false, true);
                            break;
                    }
                }
            } else {
                throw new Exception(response.getStatusMessage());
            }
        } catch (
                Exception e) {
            // Any failure while showing the request ends in an error message, the error panel and
            // status 3; a running countdown task then stops on its next tick.
            logger.error("<showInfo>", e);
            showMessage(e.getMessage());
            hideControls();
            showErrorResult();
            resultStatus = 3;
        }

    }

    /**
     * Shows the timed-out result panel.
     */
    private void showTimedOutResult() {
        // resultShown is checked and set on the calling thread before the UI work is posted, so
        // whichever result panel is requested first is the only one shown. If the panel cannot be
        // shown, the screen finishes without setting a status extra.
        if (!resultShown) {
            Log.i(LOG_TAG, "showConfirmedResult");
            resultShown = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LinearLayout timeout = findViewById(AppResources.ViewIds.Pk);
                        timeout.setVisibility(View.VISIBLE);
                        timeoutText.setVisibility(View.INVISIBLE);
                        cancelText.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        logger.error("<showTimedOutResult>", e);
                        showMessage(getLocalizedString(AppResources.StringIds.H5));
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Shows the confirmed result panel.
     */
    private void showConfirmedResult() {
        // Shares the resultShown guard with the other three panels; a confirmation that arrives
        // after a timeout or cancel shows nothing here.
        if (!resultShown) {
            Log.i(LOG_TAG, "showConfirmedResult");
            resultShown = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LinearLayout toast2 = findViewById(AppResources.ViewIds.Nk);
                        toast2.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        logger.error("<showConfirmedResult>", e);
                        showMessage(getLocalizedString(AppResources.StringIds.H5));
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Shows the canceled result panel.
     */
    private void showCancelsResult() {
        // Called after a successful cancel call; the guard keeps an earlier panel on screen if one
        // was already shown.
        if (!resultShown) {
            Log.i(LOG_TAG, "showCancelsResult");
            resultShown = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LinearLayout canceled = findViewById(AppResources.ViewIds.Mk);
                        canceled.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        logger.error("<showCancelsResult>", e);
                        showMessage(getLocalizedString(AppResources.StringIds.H5));
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Shows the error result panel.
     */
    private void showErrorResult() {
        // Used by showInfo and by the cancel and confirm paths that get one of the rejected status
        // codes.
        if (!resultShown) {
            Log.i(LOG_TAG, "showConfirmedResult");
            resultShown = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LinearLayout error = findViewById(AppResources.ViewIds.Ok);
                        error.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        logger.error("<showErrorResult>", e);
                        showMessage(getLocalizedString(AppResources.StringIds.H5));
                        finish();
                    }
                }
            });
        }
    }


    /**
     * Keeps only the listed subject keys, ordered as in the list, and drops all others. Example:
     * {C, X, CN} becomes {CN, C}, and X is not shown. Matching is exact and case-sensitive; the
     * input map is emptied of the kept keys, so callers pass a copy.
     */
    private LinkedHashMap<String, List<String>> filterSubjectAttributes(LinkedHashMap<String, List<String>> attributes) {
        String[] filterStrings = {"UID", "CN", "T", "E", "telephoneNumber", "OU", "O", "L", "ST", "C"};
        LinkedHashMap<String, List<String>> filteredMap = new LinkedHashMap<>();
        for (String filterString : filterStrings) {
            for (String key : attributes.keySet()) {
                try {
                    if (key.equals(filterString)) {
                        filteredMap.put(key, attributes.get(key));
                    }
                } catch (Exception e) {
                    logger.error(e);
                }
            }

            // Keys already copied are removed from the source map after each pass; this runs
            // outside the loop over the source keys.
            for (String key : filteredMap.keySet()) {
                attributes.remove(key);
            }
        }
        return filteredMap;
    }

    /**
     * Shows the confirmation buttons allowed by the policy.
     *
     * @param buoc1 touch (biometric)
     * @param buoc2 PIN
     * @param buoc3 tap
     * @param buoc4 swipe
     * @param buoc5 identity
     */
    private void applyConfirmationPolicy(Boolean buoc1, Boolean buoc2,
                                         Boolean buoc3, Boolean buoc4, Boolean buoc5) {
        // Each confirmation has two clickable forms, a button inside a FrameLayout and a view
        // inside a LinearLayout, and both are shown or hidden together.
        try {
            if (buoc1) {
                // The biometric option appears only when requested and the device reports a usable
                // sensor.
                if (isBiometricAvailable()) {
                    ((FrameLayout) touchButton.getParent())
                            .setVisibility(View.VISIBLE);
                    ((LinearLayout) touchView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((FrameLayout) touchButton.getParent())
                            .setVisibility(View.GONE);
                    ((LinearLayout) touchView.getParent()).setVisibility(View.GONE);
                }
            } else {
                ((FrameLayout) touchButton.getParent()).setVisibility(View.GONE);
                ((LinearLayout) touchView.getParent()).setVisibility(View.GONE);

            }

            // While pairing is pending the PIN option is hidden whatever the policy asks.
            if (FeatureFlags.isPairingPending()) {
                ((FrameLayout) pinButton.getParent()).setVisibility(View.GONE);
                ((LinearLayout) pinView.getParent()).setVisibility(View.GONE);
            } else {
                if (buoc2) {
                    ((FrameLayout) pinButton.getParent()).setVisibility(
                            View.VISIBLE);
                    ((LinearLayout) pinView.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((FrameLayout) pinButton.getParent()).setVisibility(View.GONE);
                    ((LinearLayout) pinView.getParent()).setVisibility(View.GONE);
                }
            }


            ((FrameLayout) tapButton.getParent()).setVisibility(View.GONE);
            ((LinearLayout) tapView.getParent()).setVisibility(View.GONE);

            if (buoc3) {

                ((FrameLayout) tapButton.getParent()).setVisibility(View.VISIBLE);
                ((LinearLayout) tapView.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((FrameLayout) tapButton.getParent()).setVisibility(View.GONE);
                ((LinearLayout) tapView.getParent()).setVisibility(View.GONE);
            }

            if (buoc4) {

                ((FrameLayout) slideLayout.getParent()).setVisibility(View.VISIBLE);

            } else
                ((FrameLayout) slideLayout.getParent()).setVisibility(View.GONE);

            // The face scan needs the network: it is hidden when renewal is required or no network
            // is available, even if the policy asks for it.
            if (FeatureFlags.isRenewRequired() || !NetworkUtils2.isNetworkAvailable(getActivity())) {
                ((FrameLayout) identityButton.getParent()).setVisibility(View.GONE);
                ((LinearLayout) identityView.getParent()).setVisibility(View.GONE);
            } else if (buoc5) {
                ((FrameLayout) identityButton.getParent()).setVisibility(View.VISIBLE);
                ((LinearLayout) identityView.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((FrameLayout) identityButton.getParent()).setVisibility(View.GONE);
                ((LinearLayout) identityView.getParent()).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            logger.error("<visibleButtonConfirmPolicy>", e);
            // On failure each requested flag is logged, all under the same "<touch>" tag, to show
            // which combination was being applied.
            if (buoc1 != null) {
                logger.error("<touch>" + buoc1);
            }
            if (buoc2 != null) {
                logger.error("<touch>" + buoc2);
            }
            if (buoc3 != null) {
                logger.error("<touch>" + buoc3);
            }
            if (buoc4 != null) {
                logger.error("<touch>" + buoc4);
            }
            if (buoc5 != null) {
                logger.error("<touch>" + buoc5);
            }
        }

    }

    /**
     * Sends the cancel request.
     */
    private void cancelRequest() {

        // The processor runs the cancel call off the UI thread and posts UI work back; the
        // renderer is stopped first.
        AsyncExecutor.create(getActivity()).setProcessor(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<cancelButton><AsyncRequest>");
                            responseRenderer.stop();
                            final  Response response = AwsRequest.cancelTransaction(getActivity(),
                                    transactionId, cluster, getDeviceToken(), "CANCEL TRANSACTION");
                            // Status 3215, 3217 or 3222 is treated as a rejection: error panel and
                            // status 3 are set on the UI thread, and null is returned so the
                            // result callback does not report a cancel.
                            if (response.getStatusCode().intValue() == 3215
                                    || response.getStatusCode().intValue() == 3217
                                    || response.getStatusCode().intValue() == 3222) {
                                logger.error("<tse_requests_cancel> "
                                        + response.getStatusMessage());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMessage(response.getStatusMessage());
                                        hideControls();
                                        showErrorResult();
                                        resultStatus = 3;
                                    }
                                });

                            } else {
                                return response;
                            }


                            return null;
                        } catch (final Exception e) {
                            logger.error("<cancelButton><AsyncRequest>");
                            logger.error(e.getMessage(), e);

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
                    public void onResult(boolean success, Response response) {
                        // A successful cancel hides the controls, shows the canceled panel and
                        // sets status 2; the countdown task then lowers the pending count and
                        // closes the screen.
                        if (Utils.isSuccess(success, response)) {
                            hideControls();
                            showCancelsResult();
                            resultStatus = 2;
                        }

                    }
                }).setSecurity(DefaultTaskDialog.AppSecurity.NONE)
                .doTask();
    }

    /**
     * Confirms the request with a face scan.
     */
    private void confirmWithIdentity() {
        // The face helper gets the app status tag and language first, and the scan runs in VERIFY
        // mode.
        CidFaceHelper.setAppStatusTag(AwsRequest.appStatusTag);
        final String lasguage = SettingData.getLanguage(getActivity());
        CidFaceHelper.setLanguage(lasguage);
        FaceScanOptions.Builder builder = new FaceScanOptions.Builder(FaceMethod.VERIFY);

        final ActivationData activation = ActivationData.getCurrent(getActivity());
        String id = null;
        // The stored activation supplies the card number; a document type is set only for
        // documents other than CITIZENCARD. With no activation, the card number stays null.
        if (activation != null) {
            id = activation.getCardNumber();
            if (!activation.getDocumentType().equalsIgnoreCase("CITIZENCARD")) {
                builder.setDocumentType(DocumentTypes.fromName(activation.getDocumentType()));
            }
        }


        Log.e(LOG_TAG, "confirmRequestWithidentity: " + id);


        builder.setTitle(getStringByKey("prompt_e_identity_title"));
        DocumentTypes.putOption(getActivity(), "title", getLocalizedString(AppResources.StringIds.L9));
        builder.setCardNumber(id);

        CidFaceHelper.startFaceScan(getActivity(), builder.build(), new FaceListener() {
            @Override
            public void onFailure(FaceException e) {
                showError(logger, e);
            }

            @Override
            public void onResult(TransactionInfo info, File file, Bitmap bitmap) {
                // Only a scan whose result is OK continues: its JWT is kept in authToken and the
                // request is confirmed. Other results and license failures do nothing, so the
                // request stays pending.
                if (info != null && info.getFaceResult() == FaceResult.OK) {
                    authToken = info.getJWT();
                    dispatchConfirm();
                }

            }

            @Override
            public void onLicenseFailure(LicenseStatus status) {

            }
        });


    }

    /**
     * Processor used by submitRequest. It picks the transaction type label, sends the confirmation
     * through sendConfirmRequest, and turns the rejection codes into the error panel.
     */
    public class ConfirmRequest implements AsyncExecutor.RequestProcessor {

        public Response result;
        public final List<String> digests;
        public final String credentialId;
        public String signerInfo;

        public ConfirmRequest
                (List<String> digests, String credentialId, String signerInfo) {
            this.digests = digests;
            this.credentialId = credentialId;
            this.signerInfo = signerInfo;
        }

        @Override
        public Response process() {

            // AUTHENTICATION requests use the "Confirm Authentication" label, which also makes
            // sendConfirmRequest send the attribute keys the user agreed to share.
            if (response.getType().equals("AUTHENTICATION")) {
                result = sendConfirmRequest(digests, credentialId, "Confirm Authentication", signerInfo);
            } else {
                result = sendConfirmRequest(digests, credentialId, "Confirm transaction", signerInfo);
            }
            // When a credential id was given and the server answers 3237, the confirmation is sent
            // once more with the "Confirm transaction" label.
            if (credentialId != null && result != null && result.getStatusCode().intValue() == 3237) {
                result = sendConfirmRequest(digests, credentialId, "Confirm transaction", signerInfo);
            }

            Response response = result;
            if (response == null) return null;
            else if (response.getStatusCode().intValue() == 3215
                    || result.getStatusCode().intValue() == 3217
                    || result.getStatusCode().intValue() == 3222) {
                logger.error("<tse_requests_confirm> "
                        + result.getStatusMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(result.getStatusMessage());
                        hideControls();
                        showErrorResult();
                        resultStatus = 3;
                    }
                });
            } else {
                // Status 0 clears AppStatusApplication.configLoaded before the response is handed
                // to the result callback.
                if (result.getStatusCode().intValue() == 0) AppStatusApplication.configLoaded = false;
                return result;
            }

            return null;

        }
    }

    /**
     * Sends the confirmation of the request.
     */
    public final void submitRequest(List<String> digests, String credentialId, String signerInfo) {
        // Callers pass either signatures from the SIM, a SIM PIN in the credentialId slot, or an
        // auth token in signerInfo; a success shows the confirmed panel and sets status 0.
        AsyncExecutor.create(getActivity()).setProcessor(new ConfirmRequest(digests, credentialId, signerInfo)).setResultCallback(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(boolean success, Response response) {
                if (Utils.isSuccess(success, response)) {
                    hideControls();
                    showConfirmedResult();
                    resultStatus = 0;
                }
            }
        }).setSecurity(DefaultTaskDialog.AppSecurity.NONE).doTask();
    }

    public final void submitConfirmation(final List<String> digests, String credentialId, final String certData, final String signerInfo) {
        // The activation is looked up on the calling thread, before the processor runs; its
        // certificate and key id go into the request.
        final ActivationData ad = ActivationData.find(getActivity(), response.getActivationId());

        AsyncExecutor.create(getActivity()).setProcessor(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    logger.info("<getConfirmResponse><AsyncRequest>");
                    Response rs = AwsRequest.confirmCertificate(getActivity(), transactionId, cluster, getDeviceToken(), ad.getCertData(),
                            "Confirm transaction", ad.getKeyId(), response.getCredentialId(), response.getRequestId(),
                            signerInfo, null, null, null, certData, digests, null);
                    // Status 3243 hands off to sendAuthorizeKeySignature and returns null, so the
                    // confirmed panel is not shown here; that call closes the screen itself when
                    // it succeeds.
                    if (rs.getStatusCode().intValue() == 3243) {
                        sendAuthorizeKeySignature(rs);
                        return null;
                    }
                    return rs;
                } catch (final Exception e) {
                    logger.error("<getConfirmResponse><AsyncRequest>");
                    logger.error(e.getMessage(), e);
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
            public void onResult(boolean success, Response response) {
                if (Utils.isSuccess(success, response)) {
                    logger.info("<getConfirmResponse><AsyncResponse>");
                    hideControls();
                    showConfirmedResult();
                    resultStatus = 0;
                }
            }
        }).doTask();

    }

    /**
     * Confirms a SYNC request.
     */
    public final void syncRequest() {
        // SyncDialog reports completion through its setFailureCallback hook, and that hook is
        // where the confirmed panel and status 0 are set; the dialog gets the PIN text and the
        // loaded response.
        SyncDialog.create(getActivity(), transactionId, cluster, response, pinValue)
                .setFailureCallback(new DefaultTaskDialog.FailureCallback() {
                    @Override
                    public void onResult(TseAlertDialog dialog) {
                        hideControls();
                        showConfirmedResult();
                        resultStatus = 0;
                    }
                }).doTask();
    }

    /**
     * Loads the request from the cache or from the server and shows it.
     */
    public final void loadRequestInfo() {
        logger.info("<getRequestInfo>");
        // The cache is a JSON text keyed by transaction id and parsed with Gson; when no entry
        // exists the parse gives null and the request is fetched from the server.
        Response cacheData = new GsonBuilder().disableHtmlEscaping().create().fromJson(PassphraseRulesLoader.load(getActivity(),
                transactionId, null), Response.class);
        if (cacheData != null) {
            // A cache entry is removed as soon as it is read, so the next opening of the same
            // transaction goes to the server.
            PassphraseRulesLoader.remove(getActivity(), transactionId);
            if (Utils.isSuccess(true, cacheData)) {

                requestInfoLayout.setVisibility(View.VISIBLE);
                try {
                    logger.info("<getRequestInfo><AsyncGetResponse>");
                    setResponse(cacheData);
                    showInfo();
                } catch (Exception e) {
                    logger.info("<getRequestInfo>", e);
                    finishWithStatus(1);
                }


            } else finishWithStatus(3);
        } else {
            AsyncExecutor.create(getActivity()).setProcessor(new AsyncExecutor.RequestProcessor() {
                @Override
                public Response process() {
                    try {
                        logger.info("<getRequestInfo><AsyncRequest>");
                        if (transactionId == null) {
                            // finishWithStatus is called here from the processor thread; the
                            // callback below then sees isFinishing() and does not overwrite the
                            // status.
                            finishWithStatus(-1);
                            return null;
                        }
                        return AwsRequest.getRequestInfo(getActivity(), transactionId, null, cluster, getDeviceToken(), false);
                    } catch (final Exception e) {
                        logger.error("<getRequestInfo><AsyncRequest>");
                        logger.error(e.getMessage(), e);

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMessage(e.getMessage());
                            }
                        });
                        finishWithStatus(1);
                    }
                    return null;
                }
            }).setResultCallback(new AsyncExecutor.ResultCallback() {
                @Override
                public void onResult(boolean success, Response response) {
                    if (Utils.isSuccess(success, response)) {
                        requestInfoLayout.setVisibility(View.VISIBLE);
                        try {
                            logger.info("<getRequestInfo><AsyncGetResponse>");

                            setResponse(response);
                            showInfo();
                        } catch (Exception e) {
                            logger.error("<getRequestInfo>", e);
                            finishWithStatus(1);
                        }
                    } else if (!isFinishing()) {
                        finishWithStatus(3);
                    }
                }
            }).doTask();
        }

    }

    /**
     * Loads a SIM request using the ICCIDs of the stored SIMs.
     */
    public final void loadSimRequestFromPin() {
        // Without a stored SIM PIN no SIM request can be confirmed later, so the screen closes
        // with status 1 before any fetch.
        if (UiccData2.getPin(getActivity()) == null) {
            logger.error("sim pin not found");

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage(getLocalizedString(AppResources.StringIds.z5));
                    finishWithStatus(1);
                }
            });

            return;
        }
        List<UiccData2.UiccInfo> uiccInfos = UiccData2.getUiccList(getActivity());
        List<String> iccids = new ArrayList<>();
        // The raw cast reads the stored UiccInfo list as SimInfo entries, so each element must be
        // a SimInfo at run time; every stored ICCID becomes an accepted one.
        for (UiccData.SimInfo simInfo : (List<UiccData.SimInfo>) (List) uiccInfos) {
            iccids.add(simInfo.iccid);
        }
        loadSimRequest(false, iccids);
    }

    /**
     * Fetches a SIM signing request and shows it only if the response names one of the given
     * ICCIDs; initial is passed to getRequestInfo as its last argument.
     */
    public final void loadSimRequest(final boolean initial, final List<String> iccids) {
        logger.info("<getRequestInfo>");

        AsyncExecutor.create(getActivity()).setProcessor(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    logger.info("<getRequestInfoSim><AsyncRequest>");
                    if (transactionId == null) {
                        finishWithStatus(-1);
                        return null;
                    }
                    return AwsRequest.getRequestInfo(getActivity(), transactionId, null, cluster, getDeviceToken(), initial);
                } catch (final Exception e) {
                    logger.error("<getRequestInfoSim><AsyncRequest>");
                    logger.error(e.getMessage(), e);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage(e.getMessage());
                        }
                    });
                    finishWithStatus(1);
                }
                return null;
            }
        }).setResultCallback(new AsyncExecutor.ResultCallback() {
            @Override
            public void onResult(boolean success, Response response) {
                if (Utils.isSuccess(success, response)) {
                    requestInfoLayout.setVisibility(View.VISIBLE);
                    try {
                        logger.info("<getRequestInfo><AsyncGetResponse>");
                        boolean flag = false;
                        // The response ICCID must equal one of the accepted ICCIDs. Example:
                        // accepted [A, B] and a response naming C shows a message and closes with
                        // status 3.
                        for (String iccid : iccids) {
                            if (response.getIccid().equals(iccid)) flag = true;
                        }
                        if (flag) {
                            setResponse(response);
                            showInfo();
                        } else {
                            showMessage(getLocalizedString(AppResources.StringIds.E5));
                            finishWithStatus(3);
                        }

                    } catch (Exception e) {
                        logger.info("<getRequestInfo>", e);
                        finishWithStatus(1);
                    }
                } else if (!isFinishing()) {
                    finishWithStatus(3);
                }
            }
        }).doTask();
    }

    /**
     * Only resets the slider after an accepted slide; the confirmation itself is started from
     * onSlide when progress reaches 1.
     */
    public void onSwipeConfirm(SlideLayout slideLayout, boolean isSwipeAccepted) {
        if (isSwipeAccepted) {

            slideLayout.reset();
        }
    }

    /**
     * Approves a certificate: UICC and BIPCAT are not supported, RSSP is.
     */
    public final void approveCertificate() {
        // A request naming an ICCID is not approved: a UICC slot or its absence picks the message,
        // and resultStatus stays pending so the countdown continues.
        if (response.getIccid() != null) {
            if (response.getUiccSlot() != null) {
                logger.info("Uicc");
                showMessage("UICC IS NOT SUPPORTED");
            } else {
                logger.info("BIPCAT");
                showMessage("BIPCAT IS NOT SUPPORTED");
            }
        } else {
            logger.info("Rssp");
            approveRsspWithCert();
        }

    }

    /**
     * A threshold of 1.0 means the slide counts only when dragged all the way; the handle is the
     * first child of the slider's child frame.
     */
    private void setupSlider() {
        slideLayout.setRenderer(new SlideRenderer());
        slideLayout.setSlider(new HorizontalSlider());
        slideLayout.setChildId(AppResources.ViewIds.Nm);
        slideLayout.setThreshold(1.0F);
        final View slideHandle = ((FrameLayout) slideLayout.getChild()).getChildAt(0);
        slideLayout.addSlideListener(new SlideListener() {
            @Override
            public void onSlideStart(SlideLayout layout) {
            }

            @Override
            public void onSlideComplete(SlideLayout layout, boolean accepted) {
                onSwipeConfirm(layout, accepted);
            }

            @Override
            public void onSlide(SlideLayout layout, float progress) {
                // The handle changes colour as soon as it moves and returns to the idle colour at
                // rest.
                if (progress > 0.0F) {
                    slideHandle.setBackgroundResource(AppResources.ColorIds.p8);
                } else {
                    slideHandle.setBackgroundResource(AppResources.ColorIds.r8);
                }
                // While the buttons are disabled the slide does nothing beyond the handle colour.
                // Otherwise the hint text fades with progress (0.25 gives alpha 0.75), and full
                // progress confirms only if the chosen code is the real one, else shows
                // cancelText.
                if (buttonsEnabled) {
                    swipeText.setAlpha(1.0F - progress);
                    if (progress >= 1.0F) {
                        if (digestValue.equals(selectedValue)) {
                            logger.info("<onSwipe> request_button_swipe_confirm : vc unselected ");
                            dispatchConfirm();
                            return;
                        }
                        cancelText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Must run before processIntent: the loaders and showInfo use the views bound here. Any
     * failure shows the message and finishes without a status extra.
     */
    @Override
    public void initViews() {
        try {
            setContentView(AppResources.LayoutIds.h0);

            setViewText(AppResources.ViewIds.fk, AppResources.StringIds.He);
            setViewText(AppResources.ViewIds.yk, AppResources.StringIds.i1);
            setViewText(AppResources.ViewIds.gk, AppResources.StringIds.Ke);
            setViewText(AppResources.ViewIds.Lk, AppResources.StringIds.Ie);
            setViewText(AppResources.ViewIds.Kk, AppResources.StringIds.J5);
            setViewText(AppResources.ViewIds.Vk, AppResources.StringIds.u9);
            setViewText(AppResources.ViewIds.Wk, AppResources.StringIds.if__2);
            setViewText(AppResources.ViewIds.hk, AppResources.StringIds.Bi);
            setViewText(AppResources.ViewIds.ik, AppResources.StringIds.Di);
            setViewText(AppResources.ViewIds.jk, AppResources.StringIds.Ei);
            setViewText(AppResources.ViewIds.kk, AppResources.StringIds.Ci);
            setViewText(AppResources.ViewIds.lk, AppResources.StringIds.Fi);
            setViewText(AppResources.ViewIds.mk, AppResources.StringIds.j1);
            setViewText(AppResources.ViewIds.nk, AppResources.StringIds.l1);
            setViewText(AppResources.ViewIds.ok, AppResources.StringIds.k1);
            setViewText(AppResources.ViewIds.pk, AppResources.StringIds.m1);
            setViewText(AppResources.ViewIds.qk, AppResources.StringIds.n1);
            setViewText(AppResources.ViewIds.rk, AppResources.StringIds.d0);
            setViewText(AppResources.ViewIds.Nn, AppResources.StringIds.e0);
            setViewText(AppResources.ViewIds.sk, AppResources.StringIds.j1);
            setViewText(AppResources.ViewIds.tk, AppResources.StringIds.Ge);
            setViewText(AppResources.ViewIds.uk, AppResources.StringIds.Ee);
            setViewText(AppResources.ViewIds.vk, AppResources.StringIds.Le);
            setViewText(AppResources.ViewIds.wk, AppResources.StringIds.Fe);

            // These views are marked selected right after their texts are set.
            findViewById(AppResources.ViewIds.fk).setSelected(true);
            findViewById(AppResources.ViewIds.nk).setSelected(true);
            findViewById(AppResources.ViewIds.ok).setSelected(true);
            findViewById(AppResources.ViewIds.pk).setSelected(true);
            findViewById(AppResources.ViewIds.qk).setSelected(true);
            findViewById(AppResources.ViewIds.rk).setSelected(true);

            layoutInflater = LayoutInflater.from(getActivity());
            infoText = findViewById(AppResources.ViewIds.Ck);
            detailsTable = findViewById(AppResources.ViewIds.Uk);
            descriptionText = findViewById(AppResources.ViewIds.Rk);
            documentDigestLayout = findViewById(AppResources.ViewIds.Gk);
            digestText1 = findViewById(AppResources.ViewIds.Dk);
            digestText2 = findViewById(AppResources.ViewIds.Ek);
            digestText3 = findViewById(AppResources.ViewIds.Fk);
            timeoutText = findViewById(AppResources.ViewIds.Lk);
            cancelText = findViewById(AppResources.ViewIds.Kk);
            cancelButton = findViewById(AppResources.ViewIds.yk);
            laterButton = findViewById(AppResources.ViewIds.Bk);
            pinButton = findViewById(AppResources.ViewIds.bk);
            touchButton = findViewById(AppResources.ViewIds.ek);
            tapButton = findViewById(AppResources.ViewIds.dk);
            identityButton = findViewById(AppResources.ViewIds.ak);

            laterView = findViewById(AppResources.ViewIds.Np);
            pinView = findViewById(AppResources.ViewIds.Jp);
            touchView = findViewById(AppResources.ViewIds.Lp);
            tapView = findViewById(AppResources.ViewIds.Kp);
            identityView = findViewById(AppResources.ViewIds.Ip);

            credentialButtonFrame = findViewById(AppResources.ViewIds.xk);
            credentialFrame = findViewById(AppResources.ViewIds.Sk);
            requestInfoLayout = findViewById(AppResources.ViewIds.Wp);

            slideLayout = findViewById(AppResources.ViewIds.ck);
            swipeText = findViewById(AppResources.ViewIds.Nn);
            setupSlider();


            // Without a usable biometric sensor the touch button's frame is removed from the
            // layout rather than hidden; later visibility changes on that frame then have no
            // visible effect.
            if (!isBiometricAvailable()) {
                View parent = ((FrameLayout) touchButton.getParent());
                ((LinearLayout) parent.getParent()).removeView(parent);
            }

            cancelButton.setOnClickListener(new OneClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.info("<onClick> request_cancel_button");
                    cancelRequest();
                }
            });

            // Later, by button or by its alternate view, makes no server call; it only sets status
            // 5, which the countdown task acts on at its next tick.
            laterButton.setOnClickListener(new OneClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.info("<onClick> request_info_later_button");
                    markResultDone();
                }
            });

            laterView.setOnClickListener(new OneClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.info("<onClick> request_info_later_button");
                    markResultDone();
                }
            });

            pinButton.setOnClickListener(new OneClickListener() {
                @Override
                public void onSingleClick(View v) {

                    // The PIN dialog opens only when the chosen verification code is the real one;
                    // its completion hook starts dispatchConfirm.
                    if (digestValue.equals(selectedValue)) {
                        logger.info("<onClick> request_button_pin_confirm");
                        pinDialog = PinDialog2.newChangePinDialog(getActivity(), true).setFailureCallback(new DefaultTaskDialog.FailureCallback() {
                            @Override
                            public void onResult(TseAlertDialog dialog) {
                                dispatchConfirm();
                            }
                        });

                        pinDialog.doTask();
                    } else {
                        cancelText.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Same behaviour as the PIN button, for the alternate PIN view.
            pinView.setOnClickListener(new OneClickListener() {
                @Override
                public void onSingleClick(View v) {

                    if (digestValue.equals(selectedValue)) {
                        logger.info("<onClick> request_button_pin_confirm");
                        pinDialog = PinDialog2.newChangePinDialog(getActivity(), true).setFailureCallback(new DefaultTaskDialog.FailureCallback() {
                            @Override
                            public void onResult(TseAlertDialog dialog) {
                                dispatchConfirm();
                            }
                        });

                        pinDialog.doTask();
                    } else {
                        cancelText.setVisibility(View.VISIBLE);
                    }
                }
            });


            // One listener serves both biometric controls; the security dialog's completion hook
            // starts dispatchConfirm, and the dialog is kept so hideControls can cancel it.
            OneClickListener touchListener = new OneClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.info("<onClick> request_button_pin_confirm");
                    if (digestValue.equals(selectedValue)) {
                        fingerprintDialog = SecurityDialog.create(getActivity(), true).setFailureCallback(new DefaultTaskDialog.FailureCallback() {
                            @Override
                            public void onResult(TseAlertDialog dialog) {
                                dispatchConfirm();
                            }
                        });
                        fingerprintDialog.doTask();
                    } else {
                        logger.info("<onClick> request_button_touch_confirm : vc unselected ");
                        cancelText.setVisibility(View.VISIBLE);
                    }
                }
            };

            touchButton.setOnClickListener(touchListener);
            touchView.setOnClickListener(touchListener);


            // Tap confirms directly, with no further prompt, once the code check passes.
            OneClickListener tapListener = new OneClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (digestValue.equals(selectedValue)) {
                        logger.info("<onClick> request_button_tap_confirm : vc unselected ");
                        dispatchConfirm();
                    } else {
                        cancelText.setVisibility(View.VISIBLE);
                    }
                }
            };
            tapButton.setOnClickListener(tapListener);
            tapView.setOnClickListener(tapListener);


            // The face-scan option starts the scan, whose OK result supplies authToken before
            // dispatchConfirm runs.
            OneClickListener identityListener = new OneClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (digestValue.equals(selectedValue)) {
                        logger.info("<onClick> request_button_identity_confirm : vc unselected ");

                        confirmWithIdentity();
                    } else {
                        cancelText.setVisibility(View.VISIBLE);
                    }
                }
            };
            identityButton.setOnClickListener(identityListener);
            identityView.setOnClickListener(identityListener);


            // The four confirm buttons start out in the selected state.
            pinButton.setSelected(true);
            touchButton.setSelected(true);
            tapButton.setSelected(true);
            identityButton.setSelected(true);

            progressBar = (ProgressBar) findViewById(AppResources.ViewIds.Hk);
            contentLayout = (LinearLayout) findViewById(AppResources.ViewIds.Ak);
            waitLayout = (LinearLayout) findViewById(AppResources.ViewIds.zk);
            bottomLayout = (LinearLayout) findViewById(AppResources.ViewIds.Ik);
            errorText = (TextView) findViewById(AppResources.ViewIds.Wk);
            requestTable = (TableLayout) findViewById(AppResources.ViewIds.Qk);
            confirmLayout = (LinearLayout) findViewById(AppResources.ViewIds.Mp);
            // Until a request is shown, the chosen layout is INVISIBLE so it keeps its space;
            // showInfo later makes it VISIBLE.
            if (FeatureFlags.isConfirmLayoutEnabled()) {
                confirmLayout.setVisibility(View.INVISIBLE);
                waitLayout.setVisibility(View.GONE);
            } else {
                confirmLayout.setVisibility(View.GONE);
                waitLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            logger.error("<prepare>", e);
            showMessage(e.getMessage());
            finish();
        }
    }

    /**
     * Sends the key signature authorization for the given response.
     */
    public void sendAuthorizeKeySignature(final Response response) {
        try {
            // Looks up the activation named by the response's key activation id; a failed lookup
            // is caught by the outer handler and shows a message.
            final ActivationData activation = ActivationData.find(getActivity(), response.getKeyActivationId());
            AsyncExecutor.create(getActivity()).setProcessor(new AsyncExecutor.RequestProcessor() {
                @Override
                public Response process() {
                    try {
                        logger.info("<sendAuthorizeKeySignature><AsyncRequest>");
                        return AwsRequest.sendAuthorizeKeySignature(getActivity(), response.getRequestId(),
                                activation.getCertData(), activation.getKeyId(), getDeviceToken());
                    } catch (final Exception e) {
                        logger.error("<sendAuthorizeKeySignature><AsyncRequest>");
                        logger.error(e.getMessage(), e);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logger.error(e.getMessage());
                                showMessage(e.getMessage());
                            }
                        });
                    }
                    return null;
                }
            }).setResultCallback(new AsyncExecutor.ResultCallback() {
                @Override
                public void onResult(boolean success, Response response) {
                    // Success closes the screen with finish(), so no "status" extra is set on this
                    // path.
                    if (Utils.isSuccess(success, response)) {
                        finish();
                    }
                }
            }).doTask();
        } catch (Exception e) {
            // Covers failures before the request is queued, such as the activation lookup.
            logger.error("sendAuthorizeKeySignature", e);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage(getLocalizedString(AppResources.StringIds.d5));
                }
            });
        }

    }

    /**
     * Must run before showInfo, which reads the stored response; the cluster is taken over only
     * when the response provides one.
     */
    public final void setResponse(Response response) {
        this.response = response;


        if (response.getCluster() != null) {
            cluster = response.getCluster();
        }

        // The listener holds the activity weakly (see StatusListener); the status callback shows
        // the one-time code and keeps it for the confirmation.
        responseRenderer.setListener(new StatusListener(this));
        responseRenderer.setStatusCallback(new vn.lansaria.tse.client.StatusListener(this));
        // Rendering starts once both listeners are set; stop() in the confirm, cancel and destroy
        // paths ends it.
        responseRenderer.render(logger, getActivity(), this.response);

    }

    /**
     * Seeds checkedAttributes with each attribute's required flag, then adds a required section
     * and an optional section to the attribute layout.
     */
    public final void showAttributes() {
        try {
            if (response.getAttributes() != null) {

                List<RequestAttribute> attributes = response.getAttributes();

                for (RequestAttribute attrs : attributes) {
                    checkedAttributes.put(attrs.getKey(), attrs.isRequired());
                }


                LinearLayout mainLayout = findViewById(AppResources.ViewIds.j2);

                LayoutInflater inflater = LayoutInflater.from(getActivity());


                Boolean flag = true;

                for (RequestAttribute attribute : attributes) {
                    // An attribute with no required flag is stored with a null value and appears
                    // in neither section, so it is never sent as shared.
                    if (attribute.isRequired() != null && attribute.isRequired()) {
                        // The section header is added once, before the first required attribute,
                        // and only if there is one; the optional section below follows the same
                        // rule.
                        if (flag) {
                            mainLayout.addView(createSectionHeader(getLocalizedString(AppResources.StringIds.N7), inflater));
                            flag = false;
                        }

                        LinearLayout attributeLayout = createAttributeSwitch(attribute, attribute.isRequired(), inflater);
                        if (attributeLayout != null)
                            mainLayout.addView(attributeLayout);
                    }
                }
                Boolean optionalFlag = true;

                for (RequestAttribute attribute : attributes) {
                    if (attribute.isRequired() != null && !attribute.isRequired()) {
                        if (optionalFlag) {
                            mainLayout.addView(createSectionHeader(getLocalizedString(AppResources.StringIds.Kc), inflater));
                            optionalFlag = false;
                        }

                        LinearLayout attributeLayout = createAttributeSwitch(attribute, attribute.isRequired(), inflater);
                        if (attributeLayout != null)
                            mainLayout.addView(attributeLayout);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Signs on the SIM when the slot was read directly, otherwise hands the stored SIM PIN to the
     * server for signing.
     */
    public final void confirmUiccSign() {
        if (uiccSigning) {
            try {
                List<String> digests = response.getDocumentDigests().getHashes();

                // The document digests' algorithm OID must map to a known HashAlgorithmOID; an
                // unknown OID shows a message and leaves the request pending.
                HashAlgorithmOID hashAlgorithmOID = HashAlgorithmOID.fromOid(response.getDocumentDigests().getHashAlgorithm());

                if (hashAlgorithmOID != null) {

                    final String pin2 = UiccData2.getPin(getActivity());


                    if (pin2 == null) {
                        logger.error("<UICC> pin not found");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMessage(getLocalizedString(AppResources.StringIds.z5));
                            }
                        });
                        return;
                    }
                    UiccTerminalService.sign(getActivity(), new UiccTerminalService.Task() {
                        @Override
                        public void onResult(boolean success, Object result) {
                            if (success) {
                                // The SIM service reports a missing PIN as the text "missing
                                // SIM-PIN"; any other successful result is taken as the list of
                                // signatures.
                                if (result instanceof String) {
                                    if (((String) result).equals("missing SIM-PIN")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showMessage(getLocalizedString(AppResources.StringIds.z5));
                                            }
                                        });

                                        return;
                                    }
                                }
                                List<String> sigs = (List<String>) result;
                                // Signatures go in the digests slot of the confirmation, with no
                                // credential id or signer info.
                                submitRequest(sigs, null, null);

                            } else {


                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMessage(getLocalizedString(AppResources.StringIds.d5));
                                    }
                                });


                            }
                        }
                    }, pin2, false, digests, hashAlgorithmOID.getAlgorithmName(), String.valueOf(response.getUiccSlot()),
                            WaitingDialogUICC.getDialog(getActivity(), AppResources.StyleIds.v, AppResources.LayoutIds.M0)
                    );
                } else {
                    logger.error("<hashAlgorithmOID> " + response.getDocumentDigests().getHashAlgorithm() + " not found");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage(getLocalizedString(AppResources.StringIds.d5));
                        }
                    });

                    return;
                }
            } catch (Throwable e) {
                logger.error("<UICC> confirmRequest", e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(getLocalizedString(AppResources.StringIds.d5));
                    }
                });
            }
        } else {
            final String pin2 = UiccData2.getPin(getActivity());
            if (pin2 == null) {
                logger.error("sim pin not found");

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(getLocalizedString(AppResources.StringIds.z5));
                        finishWithStatus(1);
                    }
                });

                return;
            }

            // The PIN is sent in the credentialId slot, so a 3237 answer makes ConfirmRequest send
            // the confirmation a second time.
            submitRequest(null, pin2, null);
        }
    }

    /**
     * Approves through RSSP with the SIM PIN.
     */
    public final void approveRssp() {
        // The SIM PIN is sent as signerInfo with no digests or certificate; a missing PIN shows a
        // message and leaves the request pending.
        try {
            final String pin2 = UiccData2.getPin(getActivity());


            if (pin2 != null) {
                submitConfirmation(null, null, null, pin2);
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(getLocalizedString(AppResources.StringIds.z5));
                    }
                });
            }
        } catch (
                Exception e) {
            logger.error("approveRssp", e);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage(getLocalizedString(AppResources.StringIds.d5));
                }
            });
        }
    }


    /**
     * Approves through RSSP with the certificate data.
     */
    public final void approveRsspWithCert() {
        // Uses the certificate data of the activation named by the response's certificate
        // activation id; when there is no such id or activation, null certificate data is sent.
        try {
            ActivationData activationData = null;
            if (response.getCertificateActivationId() != null) {
                activationData = ActivationData.find(getActivity(), response.getCertificateActivationId());
            }

            submitConfirmation(null, null, activationData != null ? activationData.getCertData() : null, null);
        } catch (Exception e) {
            logger.error("approveRssp", e);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage(getLocalizedString(AppResources.StringIds.d5));
                }
            });
        }

    }



    /**
     * Runs on the processor thread, called from ConfirmRequest.process. The local response shadows
     * the field, so the loaded request is read through this.response.
     */
    public final Response sendConfirmRequest(List<String> digests, String credentialId, String transactionType, String signerInfo) {
        final ActivationData data = ActivationData.find(getActivity(), response.getActivationId());
        List<String> attributeKeys = new ArrayList<>();
        // Attribute keys are sent only for "Confirm Authentication", and only those whose switch
        // value is true; other confirmations send an empty array.
        if (transactionType.equals("Confirm Authentication") && response.getAttributes() != null) {
            for (RequestAttribute attribute : response.getAttributes()) {
                if (Boolean.TRUE.equals(checkedAttributes.get(attribute.getKey()))) {
                    attributeKeys.add(attribute.getKey());
                }
            }
        }

        String[] iex = attributeKeys.toArray(new String[0]);

        Response cachedresponse = null;

        try {
            // Rendering is stopped before the confirmation call, even if the call then fails.
            responseRenderer.stop();
            // OCRA requests also send the signer's OTP; all other types send null in that slot.
            final Response response = AwsRequest.confirmTransaction(getActivity(),
                    transactionId, cluster, getDeviceToken(), data.getCertData(), transactionType, data.getKeyId(),
                    this.response.getCredentialId(), this.response.getRequestId(), credentialId, digests, iex, signerInfo,
                    this.response.getType().equalsIgnoreCase("OCRA") ? ocraSigner.getOtp() : null);

            cachedresponse = response;


        } catch (final Exception e) {
            logger.error("<tse_requests_confirm> " + e.getMessage());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage(e.getMessage());
                }
            });
        }
        return cachedresponse;
    }

    /**
     * The request type decides the confirmation route; every type not listed, including LOGIN and
     * AUTHENTICATION, goes through submitRequest with authToken, which is null unless a face scan
     * succeeded.
     */
    public final void dispatchConfirm() {
        switch (response.getType()) {
            case "APPROVE_CERT":
                approveCertificate();
                break;
            case "SYNC":
                syncRequest();
                break;
            case "SIGN_PKI_SIM":
                confirmUiccSign();
                break;
            default:
                submitRequest(null, null, authToken);
                break;
        }
    }



    public final LinearLayout createSectionHeader(String text, LayoutInflater inflater) {

        // Inflated with no parent; a null text leaves the layout's default text.
        LinearLayout ll = (LinearLayout) inflater.inflate(AppResources.LayoutIds.I1, null);
        TextView section = ll.findViewById(AppResources.ViewIds.Kd);
        if (text != null)
            section.setText(text);

        return ll;
    }


    /**
     * Required attributes use one switch, shown checked and disabled so the user cannot turn them
     * off; optional ones use the other switch, left in its layout state. Returns null when the
     * attribute has neither label nor key.
     */
    public final LinearLayout createAttributeSwitch(final RequestAttribute attribute, Boolean checked, LayoutInflater inflater) {

        LinearLayout rowLayout = (LinearLayout) inflater.inflate(AppResources.LayoutIds.H1, null);
        TextView questionText = rowLayout.findViewById(AppResources.ViewIds.Kd);
        SwitchCompat infoSwitch;
        if (checked) {
            infoSwitch = (SwitchCompat) rowLayout.findViewById(AppResources.ViewIds.Yk);
            infoSwitch.setVisibility(View.VISIBLE);
        } else {
            infoSwitch = (SwitchCompat) rowLayout.findViewById(AppResources.ViewIds.Xk);
            infoSwitch.setVisibility(View.VISIBLE);
        }

        if (checked) {
            infoSwitch.setEnabled(false);
            infoSwitch.setChecked(checked);

        }
        if (attribute.getLabel() != null) {
            questionText.setText(attribute.getLabel());
        } else {
            if (attribute.getKey() != null) {
                questionText.setText(translateAttributeKey(attribute.getKey()));
            } else {
                return null;
            }
        }
        infoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // replace only updates keys already in the map, which showAttributes put there
                // before building the switches.
                checkedAttributes.replace(attribute.getKey(), isChecked);
            }
        });


        return rowLayout;
    }

    private String translateAttributeKey(String value) {

        // Matching is case-insensitive via toUpperCase; any key not listed is shown as the literal
        // "UNKNOWN".
        switch (value.toUpperCase()) {
            case "BASIC_USER_INFO":
                return getLocalizedString(AppResources.StringIds.Xb);
            case "DOCUMENT_NUMBER":
                return getLocalizedString(AppResources.StringIds.Vb);
            case "EMAIL_ADDRESS":
                return getLocalizedString(AppResources.StringIds.Wb);
            case "DATE_OF_BIRTH":
                return getLocalizedString(AppResources.StringIds.Ub);
            case "AGE":
                return getLocalizedString(AppResources.StringIds.Lc);
            case "LOA":
                return getLocalizedString(AppResources.StringIds.Yb);
            case "AGREEMENT_UUID":
                return getLocalizedString(AppResources.StringIds.Nc);
            case "ADDRESSES":
                return getLocalizedString(AppResources.StringIds.Ic);
            case "ALL_EMAIL_ADDRESSES":
                return getLocalizedString(AppResources.StringIds.Jc);
            case "ALL_PHONE_NUMBERS":
                return getLocalizedString(AppResources.StringIds.Mc);
            default:
                return "UNKNOWN";

        }
    }


    private String translateAttribute(String value) {

        // English and Vietnamese labels for the same field map to one localized string, matched
        // case-insensitively; "os" becomes "OS" and matches. Unknown keys are returned unchanged.
        switch (value.toUpperCase()) {
            case "COMPUTER NAME":
            case "TÊN MÁY TÍNH":
                return getLocalizedString(AppResources.StringIds.uh);
            case "OPERATING SYSTEM":
            case "HỆ ĐIỀU HÀNH":
            case "OS":
                return getLocalizedString(AppResources.StringIds.yh);
            case "APPLICATION":
            case "ỨNG DỤNG":
                return getLocalizedString(AppResources.StringIds.sh);
            case "BROWSER":
            case "TRÌNH DUYỆT":
                return getLocalizedString(AppResources.StringIds.th);
            case "MAC":
            case "ĐỊA CHỈ MAC":
            case "MAC ADDRESS":
                return getLocalizedString(AppResources.StringIds.xh);
            case "IP ADDRESS":
            case "ĐỊA CHỈ IP":
            case "IP":
                return getLocalizedString(AppResources.StringIds.wh);
            case "RP NAME":
                return getLocalizedString(AppResources.StringIds.zh);
            default:
                return value;
        }
    }

    /**
     * Creates the request message table, or a plain text row if the message is not JSON.
     *
     * @param text
     * @param table
     */
    private void createRequestMessageTable(String text, TableLayout table) {
        // A JSON object becomes one row per key with a usable value, in the object's key order,
        // using translated labels. Example: {"OS":"Android","Note":""} gives one OS row; Note is
        // skipped.
        try {
            logger.info("<createText><table request message>");
            JSONObject jsonText = new JSONObject(text);
            Iterator<String> keys = jsonText.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // org.json returns the text "null" for a JSON null, which is why that text is
                // skipped along with the empty value.
                String value = jsonText.getString(key);
                if (value != null && !value.equals("")
                        && !value.toLowerCase().equals("null")) {
                    TableRow row = (TableRow) LayoutInflater.from(getActivity())
                            .inflate(AppResources.LayoutIds.C1, null);
                    String translatedAttr = translateAttribute(key);
                    TextView textView = row.findViewById(AppResources.ViewIds.Kd);
                    textView.setText(translatedAttr);
                    textView = (TextView) row.findViewById(AppResources.ViewIds.jp);
                    textView.setText(value);
                    table.addView(row);

                }
            }
            ((LinearLayout)detailsTable.getParent()).getChildAt(0).setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            // Text that is not a JSON object is shown whole in one plain row, and the table header
            // is hidden while still keeping its space.
            logger.info("<createText><change_to_text_plain>", ex);
            TableRow row = (TableRow) LayoutInflater.from(getActivity())
                    .inflate(AppResources.LayoutIds.D1, null);
            TextView textView = row.findViewById(AppResources.ViewIds.kp);
            textView.setText(text);

            table.addView(row);
            ((LinearLayout)detailsTable.getParent()).getChildAt(0).setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Known device fields come first in a fixed order; addRowIfPresent removes each from the JSON,
     * so the second loop adds only the keys that are left.
     */
    private void createDeviceInfoTable(String text, TableLayout table) {
       try {
            logger.info("<createText><table>");

            JSONObject jsonText = new JSONObject(text);
            try {
              addRowIfPresent(table, jsonText, "COMPUTER NAME");
              addRowIfPresent(table, jsonText, "TÊN MÁY TÍNH");
              addRowIfPresent(table, jsonText, "OS");
              addRowIfPresent(table, jsonText, "OPERATING SYSTEM");
              addRowIfPresent(table, jsonText, "HỆ ĐIỀU HÀNH");
              addRowIfPresent(table, jsonText, "MAC");
              addRowIfPresent(table, jsonText, "MAC ADDRESS");
              addRowIfPresent(table, jsonText, "ĐỊA CHỈ MAC");
              addRowIfPresent(table, jsonText, "IP");
              addRowIfPresent(table, jsonText, "IP ADDRESS");
              addRowIfPresent(table, jsonText, "ĐỊA CHỈ IP");
              addRowIfPresent(table, jsonText, "APPLICATION");
              addRowIfPresent(table, jsonText, "ỨNG DỤNG");
              addRowIfPresent(table, jsonText, "BROWSER");
              addRowIfPresent(table, jsonText, "TRÌNH DUYỆT");
              addRowIfPresent(table, jsonText, "RP NAME");
           } catch (Exception e) {
              logger.error("[createText]", e);
            }
            Iterator<String> keys = jsonText.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonText.getString(key);
                if (value != null && !value.equals("")
                        && !value.toLowerCase().equals("null")) {
                    TableRow row = (TableRow) LayoutInflater.from(getActivity())
                            .inflate(AppResources.LayoutIds.C1, null);
                    String translatedAttr = translateAttribute(key);
                    TextView textView = row.findViewById(AppResources.ViewIds.Kd);
                    textView.setText(translatedAttr);
                    textView = (TextView) row.findViewById(AppResources.ViewIds.jp);
                    textView.setText(value);
                    table.addView(row);
                }
            }
        }
        catch(
                Exception ex)

        {
            // Non-JSON device info is shown as one plain row, and the error text is restyled
            // centred in the alternate colours.
            logger.info("<createText><change_to_text_plain>", ex);
            TableRow row = (TableRow) LayoutInflater.from(getActivity())
                    .inflate(AppResources.LayoutIds.D1, null);
            TextView textView = row.findViewById(AppResources.ViewIds.kp);

            errorText.setGravity(Gravity.CENTER);
            errorText.setBackgroundColor(getResources().getColor(AppResources.ColorRes.p, getTheme()));
            errorText.setTextColor(getResources().getColor(AppResources.ColorRes.c1, getTheme()));

            textView.setText(text);

            table.addView(row);
        }
    }

    /**
     * The row is inflated even when the key is absent and is then discarded. The key is removed
     * from the JSON whenever present, even with an empty value, so the generic loop never shows it
     * again.
     */
    private void addRowIfPresent(TableLayout table, JSONObject jsonText, String key) throws JSONException {
        TableRow row = (TableRow) LayoutInflater.from(getActivity())
                .inflate(AppResources.LayoutIds.C1, null);
        if (jsonText.has(key)) {
            String attribute = translateAttribute(key);
            String value = jsonText.getString(key);
            jsonText.remove(key);
            if (value != null && !value.equals("")
                    && !value.toLowerCase().equals("null")) {

                TextView textView = row.findViewById(AppResources.ViewIds.Kd);
                textView.setText(attribute);

                textView = (TextView) row.findViewById(AppResources.ViewIds.jp);
                textView.setText(value);

                table.addView(row);
            }
        }
    }

    /**
     * Works on a copy of the response's subject, so filterSubjectAttributes does not alter the
     * response; the subject argument itself is not read.
     */
    private void createSubjectTable(LinkedHashMap<String, List<String>> subject, TableLayout table) {


        final Resources resources = getActivity().getResources();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        final String packageName = getActivity().getPackageName();
        if (response.getSubject() != null) {
            LinkedHashMap<String, List<String>> filteredMap =
                    filterSubjectAttributes(new LinkedHashMap<>(response.getSubject()));
            for (String key : filteredMap.keySet()) {
                String label = null;
                try {
                    // The label resource name combines the language, a fixed prefix and the key
                    // part before the first "-", lowercased: language "en" with key "CN" gives
                    // "en_certificate_sb_cn".
                    int resId = resources.getIdentifier(String.format(
                            "%s_certificate_sb_%s",
                            SettingData.getLanguage(getActivity()),
                            key.split("-")[0].toLowerCase()),
                            "string", packageName);
                    // A missing resource gives id 0, and getString then throws; the empty catch
                    // leaves label null, so the raw key is used as the header.
                    label = getActivity().getResources().getString(resId);
                } catch (
                        Exception e) {
                }
                try {
                    List<String> texts = filteredMap.get(key);
                    // Each value of a multi-valued attribute gets its own row under the same
                    // header.
                    for (String text : texts) {
                        TableRow row = createAttributeRow(label != null ? label : key, text, inflater);
                        table.addView(row);
                    }
                } catch (Exception e) {
                    logger.error("SUBJECT PARSING: " + key, e);
                }
            }
        }
    }

    /**
     * With a null header the row's texts are left empty, even if a value was given.
     */
    private TableRow createAttributeRow(String header, String value, LayoutInflater inflater) {
        TableRow row = (TableRow) inflater.inflate(AppResources.LayoutIds.C1, null);
        TextView textView = row.findViewById(AppResources.ViewIds.Kd);
        TextView textView2 = row.findViewById(AppResources.ViewIds.jp);

        if (header != null) {
            textView.setText(header);
            if (value != null) {
                textView2.setText(value);
            }
        }
        return row;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static flag and the service's screen flag are raised before super.onCreate, and
        // onDestroy clears both.
        isActive = true;
        logger = new TseLogger("RequestInfoActivity");
        super.onCreate(savedInstanceState);
        pinValue = "";
        FMService.requestScreenActive = true;

        // The flags instance is obtained before initViews, which reads the confirm-layout flag.
        FeatureFlags.getInstance();

        initViews();


        processIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("onDestroy");
        if (processingBarTask != null) {
            // cancel(false) does not interrupt a sleeping tick; zeroing the countdown ends the
            // loop at its next check, and a cancelled task skips onPostExecute, so it does not
            // finish the screen again.
            processingBarTask.cancel(false);
        }
        countdown.set(0);
        responseRenderer.stop();
        isActive = false;
        FMService.requestScreenActive = false;
        // Also clears AwsRequest.infoInProgress on the way out.
        AwsRequest.infoInProgress = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.info("onStart");

    }

    public final void showCertificateSelection() {
        // A request with a subject shows its certificate in a dialog, and nothing happens when it
        // has no certificate; otherwise the profile list opens.
        if (response.getSubject() != null) {
            if (response.getCertificate() != null) {
                CertificateViewDialog.show(getActivity(), response);
            }
        } else {
            Intent certActivity = new Intent(this, CertificateProfilesActivity.class);
            certActivity.putExtra("caller", LOG_TAG);
            certActivity.putExtra("credentialID", response.getCredentialId());
            certActivity.putExtra("numSignatures",
                    response.getNumSignatures());
            try {
                certActivity.putExtra("numSignatures",
                        response.getNumSignatures());
            } catch (Exception e) {
                certActivity.putExtra("numSignatures", 0);
            }
            try {
                // currentSig is the number of document hashes, or 0 when the response carries
                // none.
                certActivity.putExtra("currentSig",
                        response.getDocumentDigests().getHashes().size());
            } catch (Exception e) {
                certActivity.putExtra("currentSig", 0);

            }
            startActivity(certActivity);

        }

    }

    /**
     * Holds the screen through a WeakReference so a renderer that outlives it does not keep it
     * reachable; each callback does nothing once the screen is gone.
     */
    static class StatusListener implements ResponseRenderer.Listener {
        final WeakReference<RequestInfoActivity> weakRef;

        StatusListener(RequestInfoActivity activity) {
            weakRef = new WeakReference<>(activity);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            RequestInfoActivity activity = weakRef.get();
            if (activity != null) {
                if (visible) {
                    activity.findViewById(AppResources.ViewIds.kn).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(AppResources.ViewIds.kn).setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Each confirm button's FrameLayout must hold at least four children: the first and fourth are
     * disabled and the second and third restyled. The slider is greyed out and buttonsEnabled
     * cleared, which also stops the swipe handler.
     */
    private void disableAllButtons() {

        ViewGroup pinParent = (FrameLayout) pinButton.getParent();
        pinParent.getChildAt(0).setEnabled(false);
        pinParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.N4);
        pinParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.k5);
        pinParent.getChildAt(3).setEnabled(false);

        ViewGroup touchParent = (FrameLayout) touchButton.getParent();
        touchParent.getChildAt(0).setEnabled(false);
        touchParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.B4);
        touchParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.k5);
        touchParent.getChildAt(3).setEnabled(false);

        ViewGroup tapParent = (FrameLayout) tapButton.getParent();
        tapParent.getChildAt(0).setEnabled(false);
        tapParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.P4);
        tapParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.k5);
        tapParent.getChildAt(3).setEnabled(false);

        ViewGroup identityParent = (FrameLayout) identityButton.getParent();
        identityParent.getChildAt(0).setEnabled(false);
        identityParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.P5);
        identityParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.k5);
        identityParent.getChildAt(3).setEnabled(false);

        FrameLayout swipeParent = (FrameLayout) slideLayout.getParent();
        swipeParent.setEnabled(false);

        buttonsEnabled = false;

        TextView slideCircle = (TextView) slideLayout.getChildAt(0);
        slideCircle.setTextColor(getResources().getColor(AppResources.ColorRes.X0, getTheme()));
        slideCircle.setEnabled(false);

        FrameLayout slideTextParent = (FrameLayout) slideLayout.getChildAt(1);
        ((FrameLayout) slideTextParent.getChildAt(1)).setBackgroundResource(AppResources.ColorIds.n8);

        highlightConfirmButtons();


    }

    /**
     * Disables and recolours the first child of each alternate confirm view's parent, matching the
     * state disableAllButtons gives the buttons.
     */
    private void highlightConfirmButtons() {

        LinearLayout pinViewParent = (LinearLayout) pinView.getParent();
        pinViewParent.getChildAt(0).setEnabled(false);
        pinViewParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.N4);

        LinearLayout touchViewParent = (LinearLayout) touchView.getParent();
        touchViewParent.getChildAt(0).setEnabled(false);
        touchViewParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.B4);

        LinearLayout tapViewParent = (LinearLayout) tapView.getParent();
        tapViewParent.getChildAt(0).setEnabled(false);
        tapViewParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.P4);

        LinearLayout identityViewParent = (LinearLayout) identityView.getParent();
        identityViewParent.getChildAt(0).setEnabled(false);
        identityViewParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.P5);

    }

    /**
     * Reverses disableAllButtons with the enabled colours; called when the user taps any of the
     * three verification codes.
     */
    private void enableAllButtons() {

        ViewGroup pinParent = (FrameLayout) pinButton.getParent();
        pinParent.getChildAt(0).setEnabled(true);
        pinParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.O4);
        pinParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.l5);
        pinParent.getChildAt(3).setEnabled(true);

        ViewGroup touchParent = (FrameLayout) touchButton.getParent();
        touchParent.getChildAt(0).setEnabled(true);
        touchParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.C4);
        touchParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.l5);
        touchParent.getChildAt(3).setEnabled(true);

        ViewGroup tapParent = (FrameLayout) tapButton.getParent();
        tapParent.getChildAt(0).setEnabled(true);
        tapParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.Q4);
        tapParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.l5);
        tapParent.getChildAt(3).setEnabled(true);

        ViewGroup identityParent = (FrameLayout) identityButton.getParent();
        identityParent.getChildAt(0).setEnabled(true);
        identityParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.Q5);
        identityParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.l5);
        identityParent.getChildAt(3).setEnabled(true);

        FrameLayout swipeParent = (FrameLayout) slideLayout.getParent();
        swipeParent.setEnabled(true);

        buttonsEnabled = true;

        TextView slideCircle = (TextView) slideLayout.getChildAt(0);
        slideCircle.setTextColor(getResources().getColor(AppResources.ColorRes.c1, getTheme()));
        slideCircle.setEnabled(true);

        FrameLayout slideTextParent = (FrameLayout) slideLayout.getChildAt(1);
        ((FrameLayout) slideTextParent.getChildAt(1)).setBackgroundResource(AppResources.ColorIds.o8);

        enableConfirmButtons();
    }

    /**
     * Re-enables and recolours the first child of each alternate confirm view's parent, mirroring
     * highlightConfirmButtons.
     */
    private void enableConfirmButtons() {
        LinearLayout pinViewParent = (LinearLayout) pinView.getParent();
        pinViewParent.getChildAt(0).setEnabled(true);
        pinViewParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.O4);

        LinearLayout touchViewParent = (LinearLayout) touchView.getParent();
        touchViewParent.getChildAt(0).setEnabled(true);
        touchViewParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.C4);

        LinearLayout tapViewParent = (LinearLayout) tapView.getParent();
        tapViewParent.getChildAt(0).setEnabled(true);
        tapViewParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.Q4);

        LinearLayout identityViewParent = (LinearLayout) identityView.getParent();
        identityViewParent.getChildAt(0).setEnabled(true);
        identityViewParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.Q5);

    }

    /**
     * Same fetch as the network branch of loadRequestInfo but never reads the cache, and builds
     * the attribute switches after the request is shown.
     */
    public final void loadAuthenticationInfo() {

        AsyncExecutor.create(getActivity()).setProcessor(new AsyncExecutor.RequestProcessor() {
                    @Override
                    public Response process() {
                        try {
                            logger.info("<getAuthenticationInfo><AsyncRequest>");
                            if (transactionId == null) {
                                finishWithStatus(-1);
                                return null;
                            }
                            // Passes false as the last getRequestInfo argument, like the non-SIM
                            // loaders.
                            return AwsRequest.getRequestInfo(getActivity(), transactionId, null, cluster, getDeviceToken(), false);
                        } catch (final Exception e) {
                            logger.error("<getAuthenticationInfo><AsyncRequest>");
                            logger.error(e.getMessage(), e);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessage(e.getMessage());
                                }
                            });
                            finishWithStatus(1);
                        }
                        return null;
                    }
                }).setResultCallback(new AsyncExecutor.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Response response) {
                        if (Utils.isSuccess(success, response)) {
                            requestInfoLayout.setVisibility(View.VISIBLE);
                            try {

                                logger.info("<getRequestInfo><AsyncGetResponse>");

                                setResponse(response);
                                showInfo();
                                showAttributes();
                            } catch (Exception e) {
                                logger.info("<getRequestInfo>", e);
                                finishWithStatus(1);
                            }
                        } else if (!isFinishing()) {
                            finishWithStatus(3);
                        }
                    }
                }).doTask();

    }
}
