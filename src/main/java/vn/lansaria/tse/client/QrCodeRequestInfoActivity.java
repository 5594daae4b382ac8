/*
 * Shows a request fetched by transaction ID from a QR scan and lets the user confirm or cancel it
 * against the server. onCreate binds the views and wires every confirm option, then
 * readTransactionFromIntent starts scanTransaction; its successful Response is stored in the
 * response field, and showRequestInfo fills the detail tables, picks which confirm options to show
 * and starts ProcessingBarTask. That task counts half-second ticks on the shared countdown while
 * polling resultState, which the confirm, cancel, error, timeout and later paths set. When its
 * loop ends it reloads the inbox, returns resultState as the status extra and finishes the
 * activity. At most one result panel appears because the show*Result methods share the resultShown
 * guard.
 */
package vn.lansaria.tse.client;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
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

import slide.SlideListener;
import slide.SlideRenderer;
import slide.SlideSlider;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.client.dialog.DefaultTaskDialog;
import vn.lansaria.tse.client.dialog.PinDialog2;
import vn.lansaria.tse.client.dialog.SecurityDialog;
import vn.lansaria.tse.client.dialog.TseAlertDialog;
import vn.lansaria.tse.client.register.cid.CidFaceHelper;
import vn.lansaria.tse.config.FMService;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.plugin.slidelayout.SlideLayout;
import vn.lansaria.tse.utils.Utils;

/**
 * Holds the scan Response and all UI state in public fields, which the inner ProcessingBarTask and
 * the anonymous listeners read and write directly.
 */
public class QrCodeRequestInfoActivity extends DefaultActivity {
    /**
     * Tag for android.util.Log calls; ProcessingBarTask declares its own LOG_TAG, so it reaches
     * this one through the outer class name.
     */
    public static final String LOG_TAG                      = "[RequestInfo]";

    public TseLogger logger                                 = new TseLogger("QrCodeRequestInfoActivity");

    public final int requestCode                            = 0x3e9;

    /**
     * Static, so it reflects whichever instance last ran onCreate or onDestroy: set true at the
     * start of onCreate and false in onDestroy.
     */
    public static boolean active                            = false;

    /**
     * Static toggle read and flipped by toggleProgressColor; because it is static, its value
     * carries over into the next instance of this activity.
     */
    public static boolean progressHighlighted               = false;
    public LayoutInflater inflater;
    public TextView headerText, messageText;
    public TableLayout detailsTable;
    public LinearLayout infoLayout;
    public RelativeLayout rootLayout;
    public TextView subHeaderText, requesterText, helperText, timerText, validationError, deviceDetailsText;
    /**
     * Option buttons and their label rows; several methods reach the surrounding frame or row
     * through getParent and cast it, so each keeps its parent type in the layout.
     */
    public Button    cancelButton, laterButton, pinButton, biometricButton, tapButton, identityButton;
    public View      pinView, biometricView, tapView, identityView, laterTextView;
    public FrameLayout detailsFrame, progressFrame;
    public TableLayout deviceTable;
    public SlideLayout slideLayout;
    public TextView     swipeLabel;
    /**
     * jwtToken receives the JWT from a successful face scan in startFaceVerification; smsCode
     * receives codes from the SmsReceiver listener set up in onCreate.
     */
    public String jwtToken, smsCode = "";
    /**
     * Checked by the slider listener before it fades the label or confirms; disableControls clears
     * it and enableControls sets it.
     */
    public boolean swipeEnabled = true;
    public LinearLayout contentLayout, pinLayout, biometricLayout, resultLayout;
    public String pendingMessage;
    public ProgressBar progressBar;

    /**
     * Server reply from scanTransaction; showRequestInfo and the confirm and cancel paths all read
     * its fields, so they expect the scan to have succeeded first.
     */
    public Response    response;

    /**
     * Each confirm option proceeds only when expectedPin equals enteredPin; a mismatch shows
     * validationError instead.
     */
    public String      enteredPin;
    public String      expectedPin;
    // 1 pending, 0 result shown, 2 cancelled, 3 error, 4 timed out, 5 later
    public int         resultState = 1;
    public String      pendingStatus;
    public LinkedHashMap<String, Boolean> pendingSubjects = new LinkedHashMap<>();

    /**
     * resultShown makes the four show*Result methods one-shot: whichever runs first sets it and
     * the others return without changing the screen.
     */
    public boolean resultPending, resultShown = false;
    /**
     * Remaining half-second ticks, shared between ProcessingBarTask's background loop and its
     * UI-thread progress updates, hence atomic; showRequestInfo replaces it with a fresh counter
     * and onDestroy zeroes it so the loop exits.
     */
    public AtomicInteger countdown = new AtomicInteger(0);
    
    /**
     * Dialogs opened by the PIN and biometric options; each stays null until its option is first
     * tapped, which is why hideAllControls cancels each inside its own try.
     */
    public DefaultTaskDialog     pinDialog, securityDialog;
    /**
     * Loaded in showRequestInfo; hideAllControls reads timerMode from it.
     */
    public SettingData settingData;
    /**
     * Transaction ID taken from the QR_transactionID extra and sent with the confirm and cancel
     * calls.
     */
    public String transactionId;
    
    /**
     * Takes the screen out of its interactive state once a result is known. The work is posted
     * with runOnUiThread so any thread may call this; on the UI thread the runnable runs at once.
     */
    private void hideAllControls() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    try
                    {
                        // Closing an open dialog stops it acting after the result; a null dialog
                        // or listener throws here and is only logged, so the remaining steps still
                        // run.
                        securityDialog.getListener().cancel();
                    }
                    catch (Exception e) {
                        logger.error("<fingerprintDialog> cancel : " + e.getMessage());
                    }

                    try
                    {
                        pinDialog.getListener().cancel();
                    }
                    catch (Exception e) {
                        logger.error("<pin6Dialog> cancel : " + e.getMessage());
                    }

                    pinLayout.setVisibility(View.GONE);
                    biometricLayout.setVisibility(View.GONE);
                    // resultLayout goes INVISIBLE rather than GONE, so it keeps its space in the
                    // layout.
                    resultLayout.setVisibility(View.INVISIBLE);
                    detailsFrame.setEnabled(false);
                    // timerMode 1 keeps the timer's space with INVISIBLE; every other mode
                    // collapses it with GONE.
                    if (settingData.userSettings.timerMode == 1) {
                        timerText.setVisibility(View.INVISIBLE);
                    }
                    else {
                        timerText.setVisibility(View.GONE);
                    }

                    validationError.setVisibility(View.GONE);
                    // The biometric option is hidden through its parent FrameLayout; if
                    // prepareContent detached that frame, the call acts on the detached frame.
                    FrameLayout layout = (FrameLayout) biometricButton.getParent();
                    layout.setVisibility(View.GONE);
                }
                catch (Exception e) {
                    logger.error("<hide>", e);
                }

            }
        });
    }

    /**
     * Flips the progress bar tint between the accent and light_text colors on each call;
     * onProgressUpdate calls it on every tick once the bar reads 20 or less, so the color changes
     * every half second from then on.
     */
    private void toggleProgressColor() {
        try {
            // progressHighlighted true means the bar currently shows light_text, so this branch
            // switches back to accent and clears the flag.
            if (progressHighlighted) {
                progressBar.getProgressDrawable().setColorFilter(getResources().getColor(AppResources.ColorRes.accent, getTheme()), PorterDuff.Mode.SRC_IN);
                progressHighlighted = false;
            }
            else {
                progressBar.getProgressDrawable().setColorFilter(getResources().getColor(AppResources.ColorRes.light_text, getTheme()), PorterDuff.Mode.SRC_IN);
                progressHighlighted = true;
            }
        }
        catch (Exception e) {
            logger.error("<progressBarColorChange>", e);
        }
    }

    /**
     * Fills the screen from response after a successful scan and starts the countdown; any
     * exception, including a non-zero server error code, ends in the catch block with the error
     * panel and state 3.
     */
    private void showRequestInfo() {
        try {
            logger.info("<showInfo>");

            // A reply carrying an error code is turned into an exception so it follows the same
            // catch path as a display failure.
            if (response.getError() != 0) {
                throw new Exception(response.getErrorDescription());
            }

            settingData = SettingData.getData(this);

            long now = System.currentTimeMillis();
            logger.error("now " + now);

            // The request lifetime is a fixed 60000 ms here rather than a value read from the
            // response.
            long dateInMils = 60000;

            logger.error("mils " + dateInMils);

            // Adds five seconds of margin to the lifetime: 60000 / 1000 + 5 = 65.
            int seconds = (int) (dateInMils / 1000 + 5);

            logger.error("seconds " + seconds);

            // Converted to half-second ticks for ProcessingBarTask: 65 * 2 = 130 ticks, which at
            // 500 ms per tick is 65 seconds.
            seconds *= 2;
            countdown = new AtomicInteger(seconds);
            // Started before the views are filled, so the countdown keeps running even if a later
            // step throws; THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of
            // queuing on the serial default executor.
            new ProcessingBarTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            if (response.getMessageCaption() != null && !response.getMessageCaption().isEmpty()) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(response.getMessageCaption());
            }

            // The literal text null in any letter case is treated like a missing message, as are
            // the requester and device fields below.
            if (response.getMessage() != null && !response.getMessage().isEmpty()
                    && !response.getMessage().toLowerCase().equals("null")) {
                detailsTable.setVisibility(View.VISIBLE);
                addRequestMessageRows(response.getMessage(), detailsTable);
            }

            // A non-empty certificate subject reveals the detail and progress frames and the
            // second child of the details table's parent, then appends one row per subject value.
            if (response.getSubject() != null && !response.getSubject().isEmpty()) {
                detailsFrame.setVisibility(View.VISIBLE);
                progressFrame.setVisibility(View.VISIBLE);
                detailsTable.setVisibility(View.VISIBLE);
                ((TextView) ((LinearLayout) detailsTable.getParent()).getChildAt(1)).setVisibility(View.VISIBLE);
                addCertificateRows(response.getSubject(), detailsTable);
            }

            // A numeric credential ID above zero also reveals both frames; a null or non-numeric
            // ID throws from parseInt and is ignored, leaving them as they were.
            try {
                if (Integer.parseInt(response.getCredentialID()) > 0) {
                    detailsFrame.setVisibility(View.VISIBLE);
                    progressFrame.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e) { }

            ((FrameLayout) laterButton.getParent()).setVisibility(View.GONE);
            ((LinearLayout) laterTextView.getParent()).setVisibility(View.GONE);

            // The requester identity is shown, through its parent row, only when present and not
            // the literal null.
            if (response.getScaIdentity() != null && !response.getScaIdentity().isEmpty()
                    && !response.getScaIdentity().toLowerCase().equals("null")) {
                ((LinearLayout) requesterText.getParent()).setVisibility(View.VISIBLE);
                requesterText.setText(response.getScaIdentity());
            }

            // The rpName text is handed to addDeviceDetailRows, which parses it as a JSON object
            // of device details or shows it as plain text.
            if (response.getRpName() != null && !response.getRpName().isEmpty()
                    && !response.getRpName().toLowerCase().equals("null")) {
                deviceTable.setVisibility(View.VISIBLE);
                deviceDetailsText.setVisibility(View.VISIBLE);
                addDeviceDetailRows(response.getRpName(), deviceTable);
            }

            // Both set to the same empty value, so the equality check in each of the five confirm
            // paths passes at this point.
            expectedPin = "";
            enteredPin = "";

            contentLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);

            // An active session shows the biometric layout in place of the PIN layout; otherwise
            // the PIN layout shows.
            if(FeatureFlags.isSessionActive()) {
                biometricLayout.setVisibility(View.VISIBLE);
                pinLayout.setVisibility(View.GONE);
            } else {
                biometricLayout.setVisibility(View.GONE);
                pinLayout.setVisibility(View.VISIBLE);
            }

            // With no policy from the server, the user's confirmationMethod setting decides: 0
            // shows only tap, 1 shows biometric, PIN and identity, and any other value leaves
            // option visibility untouched.
            if (response.getConfirmationPolicy() == null) {
                int t = SettingData.getData(this).userSettings.confirmationMethod;

                switch (t) {
                    case 0:
                        applyButtonVisibility(false, false, true, false, false);
                        break;
                    case 1:
                        applyButtonVisibility(true, true, false, false, true);
                        break;
                    default:

                }
            }
            else {
                // The policy's toString value picks the options; applyButtonVisibility takes
                // biometric, PIN, tap, swipe, identity in that order, so a PIN policy also offers
                // biometric where the device supports it.
                switch (response.getConfirmationPolicy().toString()) {
                    case "PIN":
                        applyButtonVisibility(true, true, false, false, false);
                        break;
                    case "TAP":
                        applyButtonVisibility(false, false, true, false, false);
                        break;
                    case "SWIPE":
                        applyButtonVisibility(false, false, false, true, false);
                        break;
                    case "BIOMETRIC":
                        // Checking availability here as well as inside applyButtonVisibility lets
                        // a biometric-only policy on a device without support show the unavailable
                        // notice instead of an empty option list.
                        if(isBiometricAvailable()) {
                            applyButtonVisibility(true, false, false, false, false);
                        }
                        else {
                            findViewById(AppResources.ViewIds.confirmation_unavailable).setVisibility(View.VISIBLE);
                            ((FrameLayout)laterButton.getParent()).setVisibility(View.GONE);
                            ((LinearLayout)laterTextView.getParent()).setVisibility(View.GONE);
                            applyButtonVisibility(false, false, false, false, false);
                        }
                        break;
                    case "IDENTITY":
                        applyButtonVisibility(false, false, false, false, true);
                        break;
                    // Any unrecognized policy shows the same unavailable notice with every option
                    // hidden.
                    default:
                        findViewById(AppResources.ViewIds.confirmation_unavailable).setVisibility(View.VISIBLE);
                        ((FrameLayout)laterButton.getParent()).setVisibility(View.GONE);
                        ((LinearLayout)laterTextView.getParent()).setVisibility(View.GONE);
                        applyButtonVisibility(false, false, false, false, false);
                }
            }
        }
        catch (Exception e) {
            // resultState 3, like the 0 that showErrorResult stores, makes ProcessingBarTask zero
            // the countdown and close the activity after its three-second pause.
            logger.error("<showInfo>", e);
            showMessage(e.getMessage());
            hideAllControls();
            showErrorResult();
            resultState = 3;
        }
    }

    /**
     * Marks the activity open in the static flags, binds the layout, then starts the scan;
     * prepareContent must come first because the scan result leads to showRequestInfo, which uses
     * the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        active = true;
        logger = new TseLogger("QrCodeRequestInfoActivity");
        super.onCreate(savedInstanceState);
        smsCode = "";

        // FMService.requestInfoOpen stays true until onDestroy clears it.
        FMService.requestInfoOpen = true;

        // The SMS listener is installed only when signing is disabled; it stores each received
        // code in smsCode on the UI thread, and onDestroy removes it.
        if(!FeatureFlags.getSignEnabled()) {
            SmsReceiver.setListener(new SmsReceiver.SmsListener() {
                @Override
                public void onSmsReceived(final String code) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                smsCode = code;
                                
                            }
                            catch (Exception e) {
                                logger.error("SmsReceiver error ", e);
                            }
                        }
                    });
                }
            });
        }

        prepareContent();

        readTransactionFromIntent();
    }

    /**
     * Clears the static open flags, zeroes countdown so a running ProcessingBarTask leaves its
     * loop at its next test, and drops the SMS listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        logger.info("onDestroy");

        active = false;
        countdown.set(0);
        SmsReceiver.setListener(null);

        FMService.requestInfoOpen = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        logger.info("onStart");
    }

    /**
     * Binds the layout, sets every label's text, caches the views and attaches the option
     * listeners. Any failure, such as a view missing from the layout or of another type, shows the
     * message and closes the activity.
     */
    @Override
    public void prepareContent() {
        try {
            setContentView(AppResources.LayoutIds.activity_qr_code_request_info);

            setViewText(AppResources.ViewIds.request_title_label, AppResources.StringIds.request_title);
            setViewText(AppResources.ViewIds.request_cancel_button, AppResources.StringIds.cancel);
            setViewText(AppResources.ViewIds.request_subtitle_label, AppResources.StringIds.request_subtitle);
            setViewText(AppResources.ViewIds.timer_text, AppResources.StringIds.timer_hint);
            setViewText(AppResources.ViewIds.validation_error_text, AppResources.StringIds.validation_error);
            setViewText(AppResources.ViewIds.request_details_label, AppResources.StringIds.request_details);
            setViewText(AppResources.ViewIds.device_details_title, AppResources.StringIds.device_details);
            setViewText(AppResources.ViewIds.option_pin_label, AppResources.StringIds.option_pin);
            setViewText(AppResources.ViewIds.option_touch_label, AppResources.StringIds.option_touch);
            setViewText(AppResources.ViewIds.option_tap_label, AppResources.StringIds.option_tap);
            setViewText(AppResources.ViewIds.option_identity_label, AppResources.StringIds.option_identity);
            setViewText(AppResources.ViewIds.option_swipe_label, AppResources.StringIds.option_swipe);
            setViewText(AppResources.ViewIds.options_caption_label, AppResources.StringIds.section_caption);
            setViewText(AppResources.ViewIds.hint_pin_label, AppResources.StringIds.hint_pin);
            setViewText(AppResources.ViewIds.hint_touch_label, AppResources.StringIds.hint_touch);
            setViewText(AppResources.ViewIds.hint_tap_label, AppResources.StringIds.hint_tap);
            setViewText(AppResources.ViewIds.hint_identity_label, AppResources.StringIds.hint_identity);
            setViewText(AppResources.ViewIds.hint_swipe_label, AppResources.StringIds.hint_swipe);
            setViewText(AppResources.ViewIds.swipe_label, AppResources.StringIds.swipe_to_confirm);
            setViewText(AppResources.ViewIds.result_caption_label, AppResources.StringIds.section_caption);
            setViewText(AppResources.ViewIds.result_cancelled_label, AppResources.StringIds.result_cancelled);
            setViewText(AppResources.ViewIds.result_confirmed_label, AppResources.StringIds.result_confirmed);
            setViewText(AppResources.ViewIds.result_error_label, AppResources.StringIds.result_error);
            setViewText(AppResources.ViewIds.result_timed_out_label, AppResources.StringIds.result_timed_out);

            // A TextView with marquee ellipsizing scrolls only while selected, so these labels are
            // marked selected.
            findViewById(AppResources.ViewIds.request_title_label).setSelected(true);
            findViewById(AppResources.ViewIds.hint_pin_label).setSelected(true);
            findViewById(AppResources.ViewIds.hint_touch_label).setSelected(true);
            findViewById(AppResources.ViewIds.hint_tap_label).setSelected(true);
            findViewById(AppResources.ViewIds.hint_identity_label).setSelected(true);
            findViewById(AppResources.ViewIds.hint_swipe_label).setSelected(true);

            inflater = LayoutInflater.from(getActivity());
            messageText = (TextView) findViewById(AppResources.ViewIds.message_caption_text);
            detailsTable = (TableLayout) findViewById(AppResources.ViewIds.details_table);
            requesterText = (TextView) findViewById(AppResources.ViewIds.requester_text);
            infoLayout = (LinearLayout) findViewById(AppResources.ViewIds.info_layout);

            headerText = (TextView) findViewById(AppResources.ViewIds.header_text);

            subHeaderText = (TextView) findViewById(AppResources.ViewIds.sub_header_text);
            helperText = (TextView) findViewById(AppResources.ViewIds.helper_text);
            timerText = (TextView) findViewById(AppResources.ViewIds.timer_text);
            validationError = (TextView) findViewById(AppResources.ViewIds.validation_error_text);

            cancelButton = (Button) findViewById(AppResources.ViewIds.request_cancel_button);
            laterButton = (Button) findViewById(AppResources.ViewIds.request_info_later_button);
            pinButton = (Button) findViewById(AppResources.ViewIds.request_button_pin);
            biometricButton = (Button) findViewById(AppResources.ViewIds.request_button_touch);
            tapButton  = (Button) findViewById(AppResources.ViewIds.request_button_tap);
            identityButton  = (Button) findViewById(AppResources.ViewIds.request_button_identity);

            laterTextView = (View) findViewById(AppResources.ViewIds.later_option);
            pinView = (View) findViewById(AppResources.ViewIds.pin_option);
            biometricView  = (View) findViewById(AppResources.ViewIds.touch_option);
            tapView  = (View) findViewById(AppResources.ViewIds.tap_option);
            identityView = (View) findViewById(AppResources.ViewIds.identity_option);

            detailsFrame = (FrameLayout) findViewById(AppResources.ViewIds.details_frame);
            progressFrame = (FrameLayout) findViewById(AppResources.ViewIds.progress_frame);
            rootLayout = (RelativeLayout) findViewById(AppResources.ViewIds.root_layout);
            slideLayout = (SlideLayout) findViewById(AppResources.ViewIds.request_button_swipe);

            swipeLabel = (TextView) findViewById(AppResources.ViewIds.swipe_label);

            // setupSlider uses slideLayout, so it must come after the lookup above.
            setupSlider();

            // Without biometric support the whole biometric option frame is removed from its
            // parent; biometricButton still sits inside it, so later getParent calls return the
            // detached frame.
            if(!isBiometricAvailable()) {
                View bl = (FrameLayout) biometricButton.getParent();
                LinearLayout ll = (LinearLayout) bl.getParent();
                ll.removeView(bl);
            }

            // Every action here uses OneClickListener, so each handler runs through its
            // onSingleClick.
            cancelButton.setOnClickListener(new OneClickListener() {
                @Override
                public void onSingleClick(View view) {
                    logger.info("<onClick> request_cancel_button");
                    cancelRequest();
                }
            });

            // Both the later button and the later text record state 5, which ProcessingBarTask
            // treats as a signal to stop at once.
            laterButton.setOnClickListener(new OneClickListener() {
                @Override
                public void onSingleClick(View view) {
                    logger.info("<onClick> request_info_later_button");
                    setLaterState();
                }
            });

            laterTextView.setOnClickListener(new OneClickListener() {
                @Override
                public void onSingleClick(View view) {
                    logger.info("<onClick> request_info_later_button");
                    setLaterState();
                }
            });

            // PIN option: shows a PIN dialog and calls confirmRequest from the callback given to
            // setCallback; the same listener serves the button and the option row.
            OneClickListener pinPrompt = new OneClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (expectedPin.equals(enteredPin)) {
                        logger.info("<onClick> request_button_pin_confirm");
                        pinDialog = PinDialog2.newChangePinDialog(getActivity(), true).setCallback(new DefaultTaskDialog.FailureCallback() {

                            @Override
                            public void onFailure(TseAlertDialog alert) {
                                confirmRequest();
                            }
                        });
                        pinDialog.show();
                    } else {
                         validationError.setVisibility(View.VISIBLE);
                    }
                }
            };

            pinButton.setOnClickListener(pinPrompt);
            pinView.setOnClickListener(pinPrompt);

            // Biometric option: same flow as the PIN option but through SecurityDialog, again
            // confirming from the setCallback callback.
            OneClickListener securityPrompt = new OneClickListener() {
                @Override
                public void onSingleClick(View view) {
                        logger.info("<onClick> request_button_pin_confirm");
                    if (expectedPin.equals(enteredPin)) {
                        securityDialog = SecurityDialog.create(getActivity(), true).setCallback(new DefaultTaskDialog.FailureCallback() {

                            @Override
                            public void onFailure(TseAlertDialog alert) {
                                confirmRequest();
                            }
                        });
                        securityDialog.show();
                    } else {
                        logger.info("<onClick> request_button_touch_confirm : vc unselected ");
                        validationError.setVisibility(View.VISIBLE);
                    }
                }
            };
            
            biometricButton.setOnClickListener(securityPrompt);
            biometricView.setOnClickListener(securityPrompt);

            // Tap option confirms straight away once the equality check passes, with no dialog.
            OneClickListener confirmTap = new OneClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (expectedPin.equals(enteredPin)) {
                        logger.info("<onClick> request_button_tap_confirm : vc unselected ");
                        confirmRequest();
                    }
                    else {
                        validationError.setVisibility(View.VISIBLE);
                    }
                }
            };

            tapButton.setOnClickListener(confirmTap);
            tapView.setOnClickListener(confirmTap);

            // Identity option runs the face scan, which confirms only when the scan reports
            // FaceResult.OK.
            OneClickListener eIDConfirm = new OneClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (expectedPin.equals(enteredPin)) {
                        logger.info("<onClick> request_button_identity_confirm : vc unselected ");

                        startFaceVerification();
                    }
                    else {
                        validationError.setVisibility(View.VISIBLE);
                    }
                }
            };

            identityButton.setOnClickListener(eIDConfirm);
            identityView.setOnClickListener(eIDConfirm);

            progressBar = (ProgressBar) findViewById(AppResources.ViewIds.progress_bar);
            // setProgress comes before setMax; with the ProgressBar default maximum of 100 both
            // leave the bar full at 100.
            progressBar.setProgress(100);
            progressBar.setMax(100);

            // These layouts are bound last; they are used only once the scan result reaches
            // showRequestInfo or hideAllControls.
            contentLayout = (LinearLayout) findViewById(AppResources.ViewIds.content_layout);
            pinLayout = (LinearLayout) findViewById(AppResources.ViewIds.pin_layout);
            resultLayout = (LinearLayout) findViewById(AppResources.ViewIds.result_layout);

            deviceDetailsText = (TextView) findViewById(AppResources.ViewIds.device_details_title);
            deviceTable = (TableLayout) findViewById(AppResources.ViewIds.device_table);
            
            biometricLayout = (LinearLayout) findViewById(AppResources.ViewIds.biometric_layout);

        }
        catch (Exception e) {
            logger.error("<prepare>", e);
            showMessage(e.getMessage());
            finish();
        }
    }

    /**
     * Starts a face verification scan using the stored activation data's card number and document
     * type, and confirms the request with the resulting JWT.
     */
    public final void startFaceVerification() {
        CidFaceHelper.setStatusTag(AwsRequest.appStatusTag);
        CidFaceHelper.setLanguage(SettingData.getLanguage(getActivity()));

        FaceScanOptions.Builder builder = new FaceScanOptions.Builder(FaceMethod.VERIFY);

        String cardNum = null;

        // With no stored activation data the card number stays null and no document type is set. A
        // citizen card, compared without case, keeps the builder's default document type; any
        // other type is set explicitly.
        ActivationData data = ActivationData.load(getActivity());
        if (data != null) {
            cardNum = data.getCardNumber();
            if (!data.getDocumentType().equalsIgnoreCase("CITIZENCARD")) {
                builder.setDocumentType(DocumentTypes.fromName(data.getDocumentType()));
            }
        }

        // The scan title comes from a string looked up by name, while a separate localized title
        // is saved under the key title through DocumentTypes.saveString.
        builder.setTitle(getStringByName("prompt_e_identity_title"));
        DocumentTypes.saveString(getActivity(), "title", getLocalizedString(AppResources.StringIds.concurrent_bio_title));

        builder.setCardNumber(cardNum);

        CidFaceHelper.startFaceScan(getActivity(), builder.build(), new FaceListener() {
            @Override
            public void onResult(TransactionInfo sResultCode, File output, Bitmap face) {
                // Only an OK face result stores the JWT and confirms; any other result, and the
                // camera and license failure callbacks below, do nothing, so the request stays
                // pending.
                if(sResultCode != null && sResultCode.getFaceResult() == FaceResult.OK) {
                    jwtToken = sResultCode.getJWT();
                    confirmRequest();
                }
            }

            @Override
            public void onInitCameraFailed(Throwable throwable) {

            }

            @Override
            public void onLicenseFailure(LicenseStatus status) {

            }

            @Override
            public void onFailure(FaceException exception) {
                // Scan errors go to handleFaceError with this activity's logger.
                handleFaceError(logger, exception);
            }
        });
    }

    /**
     * Greys out every confirm option. Each option frame is expected to hold the clickable view at
     * index 0, its icon at 1 and its background at 2; reordering those children in the layout
     * breaks these indexes.
     */
    public final void disableControls() {
        FrameLayout pinParent = (FrameLayout) pinButton.getParent();
        pinParent.getChildAt(0).setEnabled(false);
        pinParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.option_background_disabled);
        pinParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.ic_pin_disabled);

        FrameLayout bioParent = (FrameLayout) biometricButton.getParent();
        bioParent.getChildAt(0).setEnabled(false);
        bioParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.option_background_disabled);
        bioParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.ic_touch_disabled);

        FrameLayout tapParent = (FrameLayout) tapButton.getParent();
        tapParent.getChildAt(0).setEnabled(false);
        tapParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.option_background_disabled);
        tapParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.ic_tap_disabled);

        FrameLayout identityParent = (FrameLayout) identityButton.getParent();
        identityParent.getChildAt(0).setEnabled(false);
        identityParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.option_background_disabled);
        identityParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.ic_identity_disabled);

        // Disabling the slider also clears swipeEnabled, which is what stops the slide listener
        // from confirming; the label is child 0 of slideLayout and the thumb is child 1 of its
        // child 1.
        FrameLayout sliderParent = (FrameLayout) slideLayout.getParent();
        sliderParent.setEnabled(false);
        swipeEnabled = false;
        ((TextView) slideLayout.getChildAt(0)).setTextColor(getResources().getColor(AppResources.ColorRes.disabled_text, getTheme()));
        ((TextView) slideLayout.getChildAt(0)).setEnabled(false);
        FrameLayout swipeThumb = (FrameLayout)((FrameLayout)slideLayout.getChildAt(1)).getChildAt(1);
        swipeThumb.setBackgroundResource(AppResources.ColorIds.slide_thumb_disabled);

        disableOptionLabels();
    }

    /**
     * The option label rows hold their icon at index 0, which receives both the disabled state and
     * the disabled icon.
     */
    public final void disableOptionLabels() {
        LinearLayout pinOptionParent = (LinearLayout) pinView.getParent();
        pinOptionParent.getChildAt(0).setEnabled(false);
        pinOptionParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.ic_pin_disabled);

        LinearLayout bioOptionParent = (LinearLayout) biometricView.getParent();
        bioOptionParent.getChildAt(0).setEnabled(false);
        bioOptionParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.ic_touch_disabled);

        LinearLayout tapOptionParent = (LinearLayout) tapView.getParent();
        tapOptionParent.getChildAt(0).setEnabled(false);
        tapOptionParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.ic_tap_disabled);

        LinearLayout identityOptionParent = (LinearLayout) identityView.getParent();
        identityOptionParent.getChildAt(0).setEnabled(false);
        identityOptionParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.ic_identity_disabled);
    }

    /**
     * Mirror of disableControls, restoring the normal icons, backgrounds, slider text color, thumb
     * and swipeEnabled.
     */
    public final void enableControls() {
        FrameLayout pinParent = (FrameLayout) pinButton.getParent();
        pinParent.getChildAt(0).setEnabled(true);
        pinParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.option_background);
        pinParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.ic_pin);

        FrameLayout bioParent = (FrameLayout) biometricButton.getParent();
        bioParent.getChildAt(0).setEnabled(true);
        bioParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.option_background);
        bioParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.ic_touch);

        FrameLayout tapParent = (FrameLayout) tapButton.getParent();
        tapParent.getChildAt(0).setEnabled(true);
        tapParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.option_background);
        tapParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.ic_tap);

        FrameLayout identityParent = (FrameLayout) identityButton.getParent();
        identityParent.getChildAt(0).setEnabled(true);
        identityParent.getChildAt(2).setBackgroundResource(AppResources.ColorIds.option_background);
        identityParent.getChildAt(1).setBackgroundResource(AppResources.ColorIds.ic_identity);

        FrameLayout sliderParent = (FrameLayout) slideLayout.getParent();
        sliderParent.setEnabled(true);
        swipeEnabled = true;
        ((TextView) slideLayout.getChildAt(0)).setTextColor(getResources().getColor(AppResources.ColorRes.light_text, getTheme()));
        ((TextView) slideLayout.getChildAt(0)).setEnabled(true);
        FrameLayout swipeThumb = (FrameLayout)((FrameLayout)slideLayout.getChildAt(1)).getChildAt(1);
        swipeThumb.setBackgroundResource(AppResources.ColorIds.slide_thumb);

        enableOptionLabels();
    }

    /**
     * Mirror of disableOptionLabels, restoring the enabled state and normal icon of each option
     * row.
     */
    public final void enableOptionLabels() {
        LinearLayout pinOptionParent = (LinearLayout) pinView.getParent();
        pinOptionParent.getChildAt(0).setEnabled(true);
        pinOptionParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.ic_pin);

        LinearLayout bioOptionParent = (LinearLayout) biometricView.getParent();
        bioOptionParent.getChildAt(0).setEnabled(true);
        bioOptionParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.ic_touch);

        LinearLayout tapOptionParent = (LinearLayout) tapView.getParent();
        tapOptionParent.getChildAt(0).setEnabled(true);
        tapOptionParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.ic_tap);

        LinearLayout identityOptionParent = (LinearLayout) identityView.getParent();
        identityOptionParent.getChildAt(0).setEnabled(true);
        identityOptionParent.getChildAt(0).setBackgroundResource(AppResources.ColorIds.ic_identity);
    }

    /**
     * Adds one translated row when data holds key with a usable value, and removes the key from
     * data either way, so the later loop over remaining keys in addDeviceDetailRows does not show
     * it twice.
     */
    public final void addDetailRowIfPresent(TableLayout table, JSONObject data, String key) throws JSONException {
        String keyTitle;
        String keyValue;
        // The row is inflated before the key check and simply dropped when nothing is added.
        TableRow row = (TableRow) LayoutInflater.from(getActivity()).inflate(AppResources.LayoutIds.row_request_detail, null);

        if(data.has(key)) {
            keyTitle = translateLabel(key);
            // getString turns non-string values into text, so a JSON null arrives as the text null
            // and is filtered below along with the empty string.
            keyValue = data.getString(key);
            data.remove(key);
            if (keyValue != null && !keyValue.equals("") && !keyValue.toLowerCase().equals("null")) {
                TextView title = row.findViewById(AppResources.ViewIds.row_title);
                TextView value = row.findViewById(AppResources.ViewIds.row_value);
                title.setText(keyTitle);
                value.setText(keyValue);
                table.addView(row);
            }
        }
    }

    /**
     * Maps English and Vietnamese spellings of known device-detail keys, compared after
     * upper-casing, to one localized label each; an unknown key comes back unchanged in its
     * original case. For example, os becomes OS and gets the operating system label, while Screen
     * is returned as Screen.
     */
    public final String translateLabel(String key) {
        String translatedText = key;

        switch(key.toUpperCase()) {
            case "COMPUTER NAME":
            case "TÊN MÁY TÍNH":
                translatedText = this.getLocalizedString(AppResources.StringIds.label_computer_name);
                break;
            case "OPERATING SYSTEM":
            case "OS":
            case "HỆ ĐIỀU HÀNH":
                translatedText = this.getLocalizedString(AppResources.StringIds.label_operating_system);
                break;
            case "MAC ADDRESS":
            case "MAC":
            case "ĐỊA CHỈ MAC":
                translatedText = this.getLocalizedString(AppResources.StringIds.label_mac_address);
                break;
            case "IP":
            case "IP ADDRESS":
            case "ĐỊA CHỈ IP":
                translatedText = this.getLocalizedString(AppResources.StringIds.label_ip_address);
                break;
            case "APPLICATION":
            case "ỨNG DỤNG":
                translatedText = this.getLocalizedString(AppResources.StringIds.label_application);
                break;
            case "BROWSER":
            case "TRÌNH DUYỆT":
                translatedText = this.getLocalizedString(AppResources.StringIds.label_browser);
                break;
            case "RP NAME":
                translatedText = this.getLocalizedString(AppResources.StringIds.label_rp_name);
        }

        return translatedText;
    }

    /**
     * Builds the device table from a JSON object: known keys first in a fixed order, then every
     * other key in the object's own iteration order. Text that is not a JSON object is shown as
     * one plain-text row instead.
     */
    public final void addDeviceDetailRows(String messageString, TableLayout table) {
        try {
            logger.info("<createText><table>");
            JSONObject data = new JSONObject(messageString);

            // The fixed order checks each English and Vietnamese spelling of computer name,
            // operating system, MAC, IP, application, browser and RP name; a failure part-way is
            // logged and the remaining keys still go through the loop below.
            try {
                addDetailRowIfPresent(table, data, "COMPUTER NAME");
                addDetailRowIfPresent(table, data, "TÊN MÁY TÍNH");
                addDetailRowIfPresent(table, data, "OS");
                addDetailRowIfPresent(table, data, "OPERATING SYSTEM");
                addDetailRowIfPresent(table, data, "HỆ ĐIỀU HÀNH");
                addDetailRowIfPresent(table, data, "MAC");
                addDetailRowIfPresent(table, data, "MAC ADDRESS");
                addDetailRowIfPresent(table, data, "ĐỊA CHỈ MAC");
                addDetailRowIfPresent(table, data, "IP");
                addDetailRowIfPresent(table, data, "IP ADDRESS");
                addDetailRowIfPresent(table, data, "ĐỊA CHỈ IP");
                addDetailRowIfPresent(table, data, "APPLICATION");
                addDetailRowIfPresent(table, data, "ỨNG DỤNG");
                addDetailRowIfPresent(table, data, "BROWSER");
                addDetailRowIfPresent(table, data, "TRÌNH DUYỆT");
                addDetailRowIfPresent(table, data, "RP NAME");
            }
            catch (Exception e) {
                logger.error("[createText]", e);
            }

            // Only keys not already removed by addDetailRowIfPresent remain, so each key appears
            // at most once.
            Iterator<String> it = data.keys();
            while (it.hasNext()) {
                String key = it.next();
                String keyTitle = key;
                String keyValue = data.getString(key);
                if (keyValue == null || keyValue.equals("") || keyValue.toLowerCase().equals("null")) continue;

                TableRow row = (TableRow) LayoutInflater.from(getActivity()).inflate(AppResources.LayoutIds.row_request_detail, null);
                TextView title = row.findViewById(AppResources.ViewIds.row_title);
                TextView value = row.findViewById(AppResources.ViewIds.row_value);
                keyTitle = translateLabel(key);
                title.setText(keyTitle);
                value.setText(keyValue);
                table.addView(row);
            }

        }
        catch (Exception e) {

            // Reached when parsing fails or when the loop above throws; the header is restyled as
            // a centred accent banner and the raw text is appended as one row after any rows
            // already added.
            logger.info("<createText><change_to_text_plain>", e);
            TableRow row = (TableRow) LayoutInflater.from(getActivity()).inflate(AppResources.LayoutIds.row_request_text, null);
            TextView value = row.findViewById(AppResources.ViewIds.row_text);
            deviceDetailsText.setGravity(Gravity.CENTER);
            deviceDetailsText.setBackgroundColor(getResources().getColor(AppResources.ColorRes.accent, getTheme()));
            deviceDetailsText.setTextColor(getResources().getColor(AppResources.ColorRes.light_text, getTheme()));
            value.setText(messageString);
            table.addView(row);
        }
    }



    /**
     * Maps a claim name, compared after upper-casing, to its localized label; unlike
     * translateLabel, an unknown name yields the text UNKNOWN rather than the input.
     */
    public final String translateClaimName(String keyValue) {
        String label;

        switch(keyValue.toUpperCase()) {
            case "DOCUMENT_NUMBER":
                label = this.getLocalizedString(AppResources.StringIds.claim_document_number);
                break;
            case "EMAIL_ADDRESS":
                label = this.getLocalizedString(AppResources.StringIds.claim_email_address);
                break;
            case "BASIC_USER_INFO":
                label = this.getLocalizedString(AppResources.StringIds.claim_basic_user_info);
                break;
            case "DATE_OF_BIRTH":
                label = this.getLocalizedString(AppResources.StringIds.claim_date_of_birth);
                break;
            case "LOA":
                label = this.getLocalizedString(AppResources.StringIds.claim_loa);
                break;
            case "ADDRESSES":
                label = this.getLocalizedString(AppResources.StringIds.claim_addresses);
                break;
            case "ALL_EMAIL_ADDRESSES":
                label = this.getLocalizedString(AppResources.StringIds.claim_all_email_addresses);
                break;
            case "ALL_PHONE_NUMBERS":
                label = this.getLocalizedString(AppResources.StringIds.claim_all_phone_numbers);
                break;
            case "AGREEMENT_UUID":
                label = this.getLocalizedString(AppResources.StringIds.claim_agreement_uuid);
                break;
            case "AGE":
                label = this.getLocalizedString(AppResources.StringIds.claim_age);
                break;
            default:
                label = "UNKNOWN";
        }

        return label;
    }

    /**
     * Inflates one title/value row with the given inflater; the value is set only when a title is
     * given, so a null title leaves both cells as inflated.
     */
    public final TableRow createDetailRow(String title, String value, LayoutInflater inflater) {
        TableRow row = (TableRow) inflater.inflate(AppResources.LayoutIds.row_request_detail, null);
        TextView titleTV = row.findViewById(AppResources.ViewIds.row_title);
        TextView valueTV = row.findViewById(AppResources.ViewIds.row_value);

        if (title != null) {
            titleTV.setText(title);

            if (value != null) {
                valueTV.setText(value);
            }
        }

        return row;
    }

    /**
     * Appends one row for each value of each subject field that orderSubjectFields keeps. The rows
     * are built from response.getSubject().
     */
    public final void addCertificateRows(LinkedHashMap<String, List<String>> subject, TableLayout table) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        Resources res = getActivity().getResources();

        if (response.getSubject() != null) {
            // orderSubjectFields removes keys from the map it receives, so it gets a new copy and
            // the response's own map stays intact.
            LinkedHashMap<String, List<String>> subjectOrdered = orderSubjectFields(new LinkedHashMap<String, List<String>>(response.getSubject()));

            for (String provided : subjectOrdered.keySet()) {
                String keyTitle = null;
                try {
                    // The label resource name joins the language, the fixed infix and the
                    // lower-cased part of the key before its first hyphen; for language en and key
                    // CN it is en_certificate_sb_cn. A missing resource gives id 0, getString
                    // throws, and the raw key becomes the title.
                    int resId = res.getIdentifier(String.format("%s_certificate_sb_%s", new Object[] { SettingData.getLanguage(getActivity()),  provided.split("-")[0].toLowerCase()}),  "string",       getActivity().getPackageName());
                    keyTitle = getActivity().getResources().getString(resId);
                }
                catch(Exception e) { }

                try {
                    // A field with several values yields several rows with the same title; a null
                    // list throws and is logged for that field only.
                    for(String value : subjectOrdered.get(provided))
                        table.addView(createDetailRow(keyTitle != null ? keyTitle : provided, value, inflater));
                }
                catch (Exception e) {
                    logger.error("SUBJECT PARSING: " + provided, e);
                }
            }
        }
    }

    /**
     * Shows the request message as translated key/value rows when it parses as a JSON object,
     * making the section header (child 0 of the table's parent) visible; otherwise it adds the raw
     * text as a single row and hides that header while keeping its space.
     */
    public final void addRequestMessageRows(String messageString, TableLayout table) {
        try {
            logger.info("<createText><table request message>");
            JSONObject data = new JSONObject(messageString);

            Iterator<String> it = data.keys();
            while (it.hasNext()) {
                String key = it.next();
                String keyTitle = key;
                String keyValue = data.getString(key);
                // Empty values and JSON nulls, which getString returns as the text null, are
                // skipped.
                if (keyValue == null || keyValue.equals("") || keyValue.toLowerCase().equals("null")) continue;

                TableRow row = (TableRow) LayoutInflater.from(getActivity()).inflate(AppResources.LayoutIds.row_request_detail, null);
                TextView title = row.findViewById(AppResources.ViewIds.row_title);
                TextView value = row.findViewById(AppResources.ViewIds.row_value);
                keyTitle = translateLabel(key);
                title.setText(keyTitle);
                value.setText(keyValue);
                table.addView(row);
            }
            ((LinearLayout) detailsTable.getParent()).getChildAt(0).setVisibility(View.VISIBLE);
        }
        catch (Exception e) {
            logger.info("<createText><change_to_text_plain>", e);
            TableRow row = (TableRow) LayoutInflater.from(getActivity()).inflate(AppResources.LayoutIds.row_request_text, null);
            TextView value = row.findViewById(AppResources.ViewIds.row_text);
            value.setText(messageString);
            table.addView(row);
            ((LinearLayout) detailsTable.getParent()).getChildAt(0).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts the scan for the ID in the QR_transactionID extra; a missing or empty extra shows a
     * message and closes the activity before any request is made.
     */
    public final void readTransactionFromIntent() {
        if (getIntent().getStringExtra("QR_transactionID") != null && !getIntent().getStringExtra("QR_transactionID").equals("")) {
            transactionId = getIntent().getStringExtra("QR_transactionID");
            scanTransaction(getIntent().getStringExtra("QR_transactionID"));
        }
        else {
            showMessage(getLocalizedString(AppResources.StringIds.missing_transaction_id));
            finish();
        }
    }

    /**
     * State 5 makes ProcessingBarTask return at its next tick, skipping the three-second pause,
     * and the activity then finishes with status 5.
     */
    public final void setLaterState() {
        resultState = 5;
    }

    /**
     * Snaps the slider back once it is released; the slideLayout parameter here is the listener's
     * argument and shadows the field.
     */
    public void handleSlideRelease(SlideLayout slideLayout, boolean released) {
        if (released) {
            slideLayout.reset();

            return;
        }
    }

    /**
     * Sends the cancel call in the background through AsyncExecutor and then shows the cancelled
     * or error result. ActivationData.fromAuthData is called first with the response's auth data;
     * its return value is not kept.
     */
    public final void cancelRequest() {
        ActivationData.fromAuthData(getActivity(), response.getAuthData());
        AsyncExecutor.AsyncRequestProcessor asyncRequestProcessor = new AsyncExecutor.AsyncRequestProcessor() {
            @Override
            public Response process() {
                // A failed call is logged and returns null, which the result callback below
                // receives as its response.
                try {
                    logger.info("<qrCodeCancel><AsyncRequest>");
                    
                    return AwsRequest.cancelQrCode(getActivity(), response.getResponseID(), transactionId, null, getSession());
                }
                catch (Exception e) {
                    logger.error("<qrCodeCancel><AsyncRequest>");
                    logger.error(e.getMessage());
                }

                return null;
            }

        };

        AsyncExecutor asyncExecutor = AsyncExecutor.create(getActivity()).setProcessor(asyncRequestProcessor).setResultCallback(new AsyncExecutor.ResultCallback() {

            @Override
            public void onResult(boolean success, Response response) {
                // The callback's response parameter is the cancel reply and shadows the field
                // holding the scan reply.
                if (Utils.isSuccessful(success, response)) {
                    handleCancelResult();
                    
                }
                else {
                    hideAllControls();
                    showErrorResult();
                }
            }
        });

        asyncExecutor.show();
    }

    /**
     * The cancelled panel is shown before resultState becomes 2; when showCancelsResult's runnable
     * runs at once on the UI thread, this 2 overwrites its 0, and either value ends the countdown.
     */
    public final void handleCancelResult() {
        hideAllControls();
        showCancelsResult();
        resultState = 2;
    }

    /**
     * Sends the confirmation with the transaction ID, the scan's response ID and the serial and
     * key from the activation data built from the auth data, then shows the confirmed or error
     * result. A successful confirmation ends the countdown through the 0 that showConfirmedResult
     * stores.
     */
    public final void confirmRequest() {
        // The processor captures the activation data: the signature of the auth data and the code.
        ActivationData data = ActivationData.fromAuthData(getActivity(), response.getAuthData());
        AsyncExecutor.AsyncRequestProcessor asyncRequestProcessor = new AsyncExecutor.AsyncRequestProcessor() {
            @Override
            public Response process() {
                try {
                    logger.info("<qrCodeConfirm><AsyncRequest>");
                    // data is captured by the anonymous processor, so it must stay effectively
                    // final.
                    return AwsRequest.confirmQrCode(getActivity(), transactionId, response.getResponseID(), data.getSerial(), null, data.getKey(), getSession());
                }
                catch (Exception e) {
                    logger.error("<qrCodeConfirm><AsyncRequest>");
                    logger.error(e.getMessage());
                }

                return null;
            }
        };

        AsyncExecutor asyncExecutor = AsyncExecutor.create(getActivity()).setProcessor(asyncRequestProcessor).setResultCallback(new AsyncExecutor.ResultCallback() {

            @Override
            public void onResult(boolean success, Response response) {
                // Utils.isSuccessful receives both the executor's success flag and the reply,
                // which is null when the call threw.
                if (Utils.isSuccessful(success, response)) {
                    hideAllControls();
                    showConfirmedResult();
                    
                }
                else {
                    hideAllControls();
                    showErrorResult();
                }
            }
        });

        asyncExecutor.show();
    }

    /**
     * Fetches the request for transactionID; on success the reply is stored in the response field
     * before showRequestInfo reads it, and on failure the activity closes without showing
     * anything.
     */
    public final void scanTransaction(final String transactionID) {
        AsyncExecutor.AsyncRequestProcessor asyncRequestProcessor = new AsyncExecutor.AsyncRequestProcessor() {
            @Override
            public Response process() {
                try {
                    logger.info("<qrCodeScan><AsyncRequest>");
                    return AwsRequest.scanQrCode(getActivity(), transactionID, getSession());
                }
                catch (Exception e) {
                    logger.error("<qrCodeScan><AsyncRequest>");
                    logger.error(e.getMessage());
                }

                return null;
            }
        };

        AsyncExecutor asyncExecutor = AsyncExecutor.create(getActivity()).setProcessor(asyncRequestProcessor).setResultCallback(new AsyncExecutor.ResultCallback() {

            @Override
            public void onResult(boolean success, Response response) {
                if (Utils.isSuccessful(success, response)) {
                    // The outer field is named explicitly because the callback parameter has the
                    // same name.
                    QrCodeRequestInfoActivity.this.response = response;
                    showRequestInfo();
                }
                else {
                    finish();
                }
            }
        });

        asyncExecutor.show();
    }

    /**
     * Configures the swipe control with its renderer, slider and a threshold of 1f, then attaches
     * the listener that colors the track, fades the label and confirms at full progress.
     */
    public final void setupSlider() {
        SlideRenderer sliderRender = new SlideRenderer();
        slideLayout.setRenderer(sliderRender);

        SlideSlider sliderSlider = new SlideSlider();
        slideLayout.setSlider(sliderSlider);
        slideLayout.setChildId(AppResources.ViewIds.slide_child);

        slideLayout.setThreshold(1f);
        // thumb is child 0 of the slide child frame; it is captured once here, so the listener
        // changes the same view on every callback.
        final View thumb = ((FrameLayout) slideLayout.getChild()).getChildAt(0);

        slideLayout.addSlideListener(new SlideListener() {
            @Override
            public void onSlideStart(SlideLayout slideLayout) {
            }

            @Override
            public void onSlideRelease(SlideLayout slideLayout, boolean released) {
                handleSlideRelease(slideLayout, released);
            }

            @Override
            public void onSlideProgress(SlideLayout slideLayout, float progress) {
                // Any progress above zero uses the active background; returning to zero restores
                // the idle one.
                if (progress > 0) {
                    thumb.setBackgroundResource(AppResources.ColorIds.slide_track_active);
                } else {
                    thumb.setBackgroundResource(AppResources.ColorIds.slide_track);
                }

                if(swipeEnabled) {
                    // The label fades as the slider moves: at progress 0.25 its alpha is 0.75, and
                    // at 1 it is fully transparent.
                    QrCodeRequestInfoActivity.this.swipeLabel.setAlpha(1 - progress);
                    
                    // Reaching progress 1 or more confirms, subject to the same equality check as
                    // the other options; with swipeEnabled false the slider still moves but
                    // nothing happens.
                    if (progress >= 1f) {
                        if (expectedPin.equals(enteredPin)) {
                            logger.info("<onSwipe> request_button_swipe_confirm : vc unselected ");
                            confirmRequest();
                        } else {
                            validationError.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

    }

    /**
     * Shows the confirmed panel once, guarded by resultShown; resultState 0 then makes
     * ProcessingBarTask zero the countdown and finish after its pause. The panel change runs on
     * the UI thread, and a failure there closes the activity with a generic error.
     */
    public final void showConfirmedResult() {
        if (!resultShown) {
            Log.i(LOG_TAG, "showConfirmedResult");
            resultShown = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((LinearLayout) findViewById(AppResources.ViewIds.confirmed_result_layout)).setVisibility(View.VISIBLE);
                        resultState = 0;
                    }
                    catch (Exception e) {
                        logger.error("<showConfirmedResult>", e);
                        showMessage(getLocalizedString(AppResources.StringIds.generic_error));
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Same one-shot pattern for the cancelled panel, also storing 0 so the countdown ends.
     */
    public final void showCancelsResult() {
        if (!resultShown) {
            Log.i(LOG_TAG, "showCancelsResult");
            resultShown = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((LinearLayout) findViewById(AppResources.ViewIds.cancelled_result_layout)).setVisibility(View.VISIBLE);
                        resultState = 0;
                    }
                    catch (Exception e) {
                        logger.error("<showCancelsResult>", e);
                        showMessage(getLocalizedString(AppResources.StringIds.generic_error));
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Same one-shot pattern for the error panel, also storing 0 so the countdown ends.
     */
    public final void showErrorResult() {
        if (!resultShown) {
            Log.i(LOG_TAG, "showConfirmedResult");
            resultShown = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((LinearLayout) findViewById(AppResources.ViewIds.error_result_layout)).setVisibility(View.VISIBLE);
                        resultState = 0;
                    }
                    catch (Exception e) {
                        logger.error("<showErrorResult>", e);
                        showMessage(getLocalizedString(AppResources.StringIds.generic_error));
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Same one-shot pattern for the timed-out panel, which also hides the timer and validation
     * error text.
     */
    public final void showTimedOutResult() {
                if (!resultShown) {
                    Log.i(LOG_TAG, "showConfirmedResult");
                    resultShown = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ((LinearLayout) findViewById(AppResources.ViewIds.timed_out_result_layout)).setVisibility(View.VISIBLE);
                                timerText.setVisibility(View.INVISIBLE);
                                validationError.setVisibility(View.INVISIBLE);
                                resultState = 0;
                            } catch (Exception e) {
                                logger.error("<showTimedOutResult>", e);
                                showMessage(getLocalizedString(AppResources.StringIds.generic_error));
                                finish();
                            }
                        }
                    });
                }

    }

    /**
     * Returns a new map holding only the listed subject fields, in the listed order, and removes
     * them from the given map. Keys match exactly and with case; fields not in the list are
     * dropped. For example, O, CN and X in that order come back as CN then O, and X is not shown.
     */
    public final LinkedHashMap<String, List<String>> orderSubjectFields(LinkedHashMap<String, List<String>> subject) {
        LinkedHashMap<String, List<String>> result = new LinkedHashMap<>();
        String[] order = {
                "UID", "CN", "T",
                "E", "telephoneNumber", "OU",
                "O", "L", "ST", "C",
        };

        // The bound of 10 equals the length of order, so a name added to the array also needs this
        // bound raised.
        for(int i = 0 ; i < 10 ; i++) {
            String checking = order[i];
            for(String k : subject.keySet()) {
                
                try {
                    if (k.equals(checking)) {
                        
                        result.put(k, subject.get(k));
                    }
                }
                catch (Exception e) {
                    logger.error(e);
                } 
                
            }
            

            // Remove checked field
            for(String k : result.keySet()) {
                // Removing a key already removed does nothing, so this only shrinks the map
                // scanned by the next pass.
                subject.remove(k);
            }
        }

        return result;
    }

    /**
     * Only passes the result on to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       
    }

    /**
     * Drives the countdown: a background loop ticks every 500 ms and polls resultState, progress
     * updates redraw the bar on the UI thread, and onPostExecute returns the final state and
     * closes the activity.
     */
    public class ProcessingBarTask extends AsyncTask<Void, Void, Void> {
        private static final String LOG_TAG = "[ProcessingBarTask]";
        /**
         * Ticks per percent of the bar, fixed when the loop starts: 130 ticks gives 1.3, so 129
         * ticks left draws as 99.
         */
        public float progressScale;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... inputs) {
            logger.info(LOG_TAG + " doInBackground");
            // Read once, so later changes to countdown do not rescale the bar.
            progressScale = (float) countdown.get() / 100f;

            // getAndDecrement tests the value before decrementing: starting from 130 the body runs
            // 130 times and countdown ends at -1; once it is set to 0 the next test ends the loop.
            while (countdown.getAndDecrement() >= 1) {
                try {
                    Thread.sleep(500);
                    Log.i(QrCodeRequestInfoActivity.LOG_TAG, "" + (int) ((float) countdown.get() / progressScale));
                    Log.i(QrCodeRequestInfoActivity.LOG_TAG, "" + countdown.get());
                    publishProgress();
                    if (countdown.get() == 99 || countdown.get() == 50 || countdown.get() == 10) {
                        logger.error(LOG_TAG + " status " + resultState);
                    }

                    // States 0, 2 and 3 zero the counter so the loop ends at the next test; 1 and
                    // 4 let it run down; 5 returns at once without the final pause. Any other
                    // value also keeps counting.
                    switch(resultState) {
                        case 0:
                            countdown.set(0);
                            continue;
                        case 1:
                            continue;
                        case 2:
                            countdown.set(0);
                            continue;
                        case 3:
                            countdown.set(0);
                            continue;
                        case 4:
                            continue;
                        case 5:
                           return null;
                    }
                }
                catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }

            try {
                // The three-second pause keeps the final panel on screen before onPostExecute
                // closes the activity.
                Thread.sleep(3000);
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            logger.info((int) ((float) countdown.get() / progressScale));

            return null;
        }

        /**
         * Runs on the UI thread: reloads the inbox, hands resultState back as the status extra
         * with RESULT_OK, then finishes.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            logger.info(LOG_TAG + " onPostExecute");
            InboxActivity.reloadInbox(logger);
            logger.info(LOG_TAG + " reload inbox");
            Intent intent = new Intent();
            intent.putExtra("status", resultState);
            setResult(Activity.RESULT_OK, intent);

            QrCodeRequestInfoActivity.this.finish();
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            logger.info(LOG_TAG + " onProgressUpdate");
            // Percent left is countdown divided by progressScale, truncated: 26 ticks of 130 gives
            // 20, where the bar starts changing color.
            progressBar.setProgress((int) ((float) countdown.get() / progressScale));
            if (progressBar.getProgress() <= 20) {
                toggleProgressColor();
            }

            // Times out only while still pending, when countdown or the drawn percent is 1 or 2;
            // with 130 ticks, countdown 2 draws as 1. This method runs on the UI thread, so the
            // runnables from showTimedOutResult and hideAllControls run at once, and the 4 set
            // afterwards is the state the task returns.
            if (resultState == 1 && (countdown.get() == 1 || countdown.get() == 2 || progressBar.getProgress() == 1 || progressBar.getProgress() == 2)) {
                showTimedOutResult();
                hideAllControls();
                resultState = 4;
            }
            logger.info(progressBar.getProgress());
        }
    }

    /**
     * Shows or hides each confirm option through its button's parent frame and, except for swipe,
     * its option row. Biometric also needs device support, PIN is hidden while pairing is pending,
     * and identity is hidden when renewal is required or no network is available, whatever the
     * flags say.
     */
    public final void applyButtonVisibility(Boolean biometricFlag, Boolean pinFlag, Boolean tapFlag, Boolean swipeFlag, Boolean identityFlag) {

        if(biometricFlag && isBiometricAvailable()) {
            ((FrameLayout) biometricButton.getParent()).setVisibility(View.VISIBLE);
            ((LinearLayout) biometricView.getParent()).setVisibility(View.VISIBLE);
        }
        else {
            ((FrameLayout) biometricButton.getParent()).setVisibility(View.GONE);
            ((LinearLayout) biometricView.getParent()).setVisibility(View.GONE);
        }

        //pin
        if (FeatureFlags.isPairingPending()) {
            ((FrameLayout) pinButton.getParent()).setVisibility(View.GONE);
            ((LinearLayout) pinView.getParent()).setVisibility(View.GONE);
        }
        else if (pinFlag) {
            ((FrameLayout) pinButton.getParent()).setVisibility(View.VISIBLE);
            ((LinearLayout) pinView.getParent()).setVisibility(View.VISIBLE);
        }
        else {
            ((FrameLayout) pinButton.getParent()).setVisibility(View.GONE);
            ((LinearLayout) pinView.getParent()).setVisibility(View.GONE);
        }

        //tap
        ((FrameLayout) tapButton.getParent()).setVisibility(View.GONE);
        ((LinearLayout) tapView.getParent()).setVisibility(View.GONE);
        if (tapFlag) {
            ((FrameLayout) tapButton.getParent()).setVisibility(View.VISIBLE);
            ((LinearLayout) tapView.getParent()).setVisibility(View.VISIBLE);
        }
        else {
            ((FrameLayout) tapButton.getParent()).setVisibility(View.GONE);
            ((LinearLayout) tapView.getParent()).setVisibility(View.GONE);
        }

        //swipe
        if (swipeFlag) {
            ((FrameLayout) slideLayout.getParent()).setVisibility(View.VISIBLE);
        }
        else {
            ((FrameLayout) slideLayout.getParent()).setVisibility(View.GONE);
        }

        //eid_start
        if (FeatureFlags.isRenewRequired() || !NetworkUtils2.isAvailable(getActivity())) {
            ((FrameLayout) identityButton.getParent()).setVisibility(View.GONE);
            ((LinearLayout) identityView.getParent()).setVisibility(View.GONE);
        } else if (identityFlag) {
            ((FrameLayout) identityButton.getParent()).setVisibility(View.VISIBLE);
            ((LinearLayout) identityView.getParent()).setVisibility(View.VISIBLE);

        }
        else {
            ((FrameLayout) identityButton.getParent()).setVisibility(View.GONE);
            ((LinearLayout) identityView.getParent()).setVisibility(View.GONE);
        }
        //eid_end
    }
}
