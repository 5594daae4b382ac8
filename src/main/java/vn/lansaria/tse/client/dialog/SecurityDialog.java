/*
 * Shows a security authorization dialog and runs one of several verification routes from it: a
 * face scan, the androidx biometric prompt, a legacy fingerprint callback, or a PIN dialog
 * fallback. doTask starts CheckLoginTask on a thread pool, which calls createPinAuthorizeDialog.
 * That method builds the view on the UI thread and calls onViewReady, which starts the face scan
 * when useBiometric is set, or the biometric prompt when canUseBiometric allows it on API R and
 * above. Most routes end by invoking one of the inherited callbacks (failureCallback,
 * actionCallback, resultCallback) and often by cancelling the AppDialog held in listener. Showing
 * and cancelling the dialog toggle the shared dialogShowing flags on FMService and
 * DefaultActivity.
 */
package vn.lansaria.tse.client.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.model.FaceResult;
import com.taldezo.icao.model.TransactionInfo;
import com.taldezo.icao.utils.FaceMethod;
import com.taldezo.v2.CheckId;
import com.taldezo.v2.face.FaceException;
import com.taldezo.v2.face.FaceListener;
import com.taldezo.v2.face.FaceScanOptions;

import app.common.FeatureFlags;

import app.storage.ActivationData;
import app.storage.DocumentTypes;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Executor;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.DefaultActivity;
import vn.lansaria.tse.client.R;
import vn.lansaria.tse.client.register.cid.CidFaceHelper;
import vn.lansaria.tse.config.FMService;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.database.SettingData;

/**
 * Setters return this so options can be chained before doTask. cancellable and allowFallback are
 * read while the view is built, and useBiometric is read in each onViewReady call, so all three
 * should be set before doTask.
 */
public class SecurityDialog extends DefaultTaskDialog {
    public TextView titleView ;
    public TextView messageView;
    public ImageView iconView ;
    public static TseLogger logger = new TseLogger("SecurityDialog");
    /**
     * Static, so it is shared by every instance. The PIN button cancels its authentication only
     * when this is non-null.
     */
    public static FingerprintCallback fingerprintCallback ;
    /**
     * Set by a biometric prompt error or a NO_KEYBOARDER result. createPinAuthorizeDialog checks
     * it right after showing and cancels at once if it is set.
     */
    public boolean authFailed = false ;

    /**
     * Controls only the cancel button and the PIN dialog's own cancellability. The window itself
     * is always made non-cancelable.
     */
    public boolean cancellable ;
    /**
     * Whether the "use PIN" fallback button is offered.
     */
    public boolean allowFallback = true ;
    /**
     * When set, the face scan is used instead of the biometric prompt.
     */
    public boolean useBiometric = false ;

    public SecurityDialog(Activity activity, boolean cancellable)
    {
        super(activity);
        this.cancellable = cancellable ;
    }

    /**
     * All view work is posted with runOnUiThread because this is reached from CheckLoginTask's
     * background thread.
     */
    public final void createPinAuthorizeDialog() {
        logger.info("createPinAuthorizeDialog");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener = new AppDialog(activity);
                listener.requestWindowFeature(Window.FEATURE_NO_TITLE);

                listener.setContentView(R.layout.dialog_security_authorize);
                final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_security_authorize, null);

                applyLayout(view, R.id.tv_title, R.string.security_title);
                applyLayout(view, R.id.tv_description, R.string.security_description);
                applyLayout(view, R.id.btn_fingerprint, R.string.security_fingerprint_button);

                // titleView and iconView must be assigned before onViewReady, because the face
                // branch writes to both.
                titleView = view.findViewById(R.id.tv_title);
                titleView.setSelected(true);
                iconView = view.findViewById(R.id.iv_icon);

                messageView = view.findViewById(R.id.tv_message);

                Button btnCancel = view.findViewById(R.id.btn_cancel);
                // Cancelling runs actionCallback first, then cancel() triggers the
                // OnCancelListener below, which clears the shared flags. INVISIBLE hides the
                // button but keeps its space in the layout.
                if (cancellable) {
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionCallback.process();
                            listener.cancel();
                        }
                    });
                } else {
                    btnCancel.setVisibility(View.INVISIBLE);
                }

                // Verification starts as soon as the view is built, before listener.show() is
                // called.
                onViewReady(view);

                final Button btnFinger = view.findViewById(R.id.btn_fingerprint);
                btnFinger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pressing the button reruns onViewReady, which restarts whichever route
                        // currently applies.
                        SecurityDialog.this.onViewReady(view);
                    }
                });

                final Button btnUsePin = view.findViewById(R.id.btn_use_pin);

                if (allowFallback) {
                    btnUsePin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stops any legacy fingerprint session before switching to PIN, so its
                            // callbacks cannot write into this dialog after it closes.
                            if (getFingerprintCallback() != null) {
                                getFingerprintCallback().cancelAuthentication();
                            }

                            // The PIN dialog forwards its failure and action events to this
                            // dialog's callbacks, and then this dialog is cancelled.
                            PinDialog2.newChangePinDialog(activity, isCancellable(SecurityDialog.this))
                                    .setFailureCallback(new FailureCallback() {
                                        @Override
                                        public void onFailure(TseAlertDialog dialog) {
                                            failureCallback.fire(dialog);
                                        }
                                    })
                                    .setActionCallback(new ActionCallback() {
                                        @Override
                                        public void process() {
                                            actionCallback.process();
                                        }
                                    }).doTask();
                            listener.cancel();
                        }
                    });
                } else {
                    // Hiding the parent with GONE removes the whole button slot. The cast throws
                    // ClassCastException if the parent is not a FrameLayout.
                    FrameLayout fLayout = (FrameLayout) btnUsePin.getParent();
                    fLayout.setVisibility(View.GONE);
                }

                listener.setView(view);
                // Back presses and outside touches cannot dismiss the window, so it closes only
                // through the explicit cancel() calls.
                listener.setCancelable(false);
                // Every listener.cancel() path in this class passes through here to reset the
                // flags set after show().
                listener.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        FMService.dialogShowing = false;
                        DefaultActivity.dialogShowing = false;

                    }
                });
                listener.show();
                FMService.dialogShowing = true;
                DefaultActivity.dialogShowing = true;

                // authentication already failed before the dialog was shown
                if (isAuthFailed(SecurityDialog.this)) {
                    listener.cancel();
                }
            }
        });
    }

    public void startFaceScan() {
        // The license tag is applied to both CidFaceHelper and CheckId, and the language comes
        // from SettingData, before any scan options are built.
        CidFaceHelper.initLicense(AwsRequest.appStatusTag);
        CheckId.setLicense(AwsRequest.appStatusTag);
        CidFaceHelper.setLanguage(SettingData.getLanguage(activity));

        final FaceScanOptions.Builder builder = new FaceScanOptions.Builder(FaceMethod.VERIFY);

        // If no ActivationData is stored, the card number stays null and the builder keeps its
        // default document type.
        ActivationData data = ActivationData.load(activity);
        String cardnumber = null;
        if (data != null) {
            cardnumber = data.getCardNumber();
            // The comparison ignores case, so "CITIZENCARD" or "citizencard" both keep the default
            // type, while any other name is mapped through DocumentTypes.fromName. getDocumentType
            // must not return null here.
            if (!data.getDocumentType().equalsIgnoreCase("CITIZENCARD")) {
                builder.setDocumentType(DocumentTypes.fromName(data.getDocumentType()));
            }
        }

        builder.setTitle(getResourceId("prompt_e_identity_title"));
        DocumentTypes.setOption(activity, "title", getLocalizedString(R.string.face_scan_option_title));
        builder.setCardNumber(cardnumber);

        CidFaceHelper.startScan(activity, builder.build(), new FaceListener() {
            @Override
            public void onResult(TransactionInfo transactionInfo, File file, Bitmap bitmap) {
                // Only a non-null transaction whose face result is FaceResult.OK leads to
                // failureCallback and cancel(). A null transaction or any other result runs
                // actionCallback and leaves the dialog open.
                if (transactionInfo != null && transactionInfo.getFaceResult() == FaceResult.OK) {
                    failureCallback.fire(listener);
                    listener.cancel();
                } else {
                    actionCallback.process();
                }
            }

            @Override
            public void onFailure(FaceException e) {
                // actionCallback runs before handleFaceException receives the exception. The
                // license and camera failure callbacks below only run actionCallback.
                actionCallback.process();
                handleFaceException(logger, e);
            }

            @Override
            public void onLicenseFailure(LicenseStatus licenseStatus) {
                actionCallback.process();
            }

            @Override
            public void onInitCameraFailed(Throwable throwable) {
                actionCallback.process();
            }
        });
    }

    /**
     * The cast requires the activity to be a FragmentActivity, otherwise it throws
     * ClassCastException. The callbacks run on the main executor, so they can update views
     * directly.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public void showFingerprintDialog() {
        Executor mainExecutor = ContextCompat.getMainExecutor(activity);
        BiometricPrompt biometricPrompt = new BiometricPrompt((FragmentActivity) activity, mainExecutor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                // BiometricPrompt reports a press of the negative button through this callback as
                // well, so cancelling the prompt also sets authFailed and shows the error text.
                super.onAuthenticationError(errorCode, errString);
                authFailed = true ;
                showError(errString.toString());
            }

            @Override
            public void onAuthenticationFailed() {
                // A rejected attempt leaves the prompt open for another try, so nothing is changed
                // here.
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                failureCallback.fire(listener);
                listener.cancel();
            }
        });

        // prompt texts depend on the device country and the enabled features
        boolean vn = Locale.getDefault().getCountry().equalsIgnoreCase("VN");
        // These are the default texts. For a device country of VN (matched ignoring case), the
        // title and button are both replaced only when neither the OTP flag nor the face flag is
        // set. If either flag is set, the title stays "BIOMETRIC" and only the button text
        // changes.
        String title = "BIOMETRIC";
        String negativeButtonText = "CANCEL";
        if (vn) {
            if (!FeatureFlags.getOtpRequired() && !FeatureFlags.getFaceRequired()) {
                title = "SINH TR\u1eaeC H\u1eccC";
                negativeButtonText = "HU\u1ef6 B\u1ece";
            } else {
                negativeButtonText = "\u0e8d\u0ebb\u0e81\u0ec0\u0ea5\u0eb5\u0e81";
            }
        }
        // PromptInfo.Builder.build throws if the negative button text is empty while device
        // credentials are not allowed, so negativeButtonText must stay non-empty.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setNegativeButtonText(negativeButtonText)
                .build();

        biometricPrompt.authenticate(promptInfo);
    }

    @Override
    public void onViewReady(View view) {
        // useBiometric takes precedence over the fingerprint check. Below API R, when
        // canUseBiometric is true, nothing is started and the user can only use PIN or cancel.
        if (useBiometric) {
            titleView.setText(getLocalizedString(R.string.face_verify_title));
            iconView.setImageResource(R.drawable.ic_face_verify);
            startFaceScan();
        } else if (canUseBiometric()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                showFingerprintDialog();
            }
        }
    }

    /**
     * Runs on the thread pool started by doTask. Only exceptions thrown before the UI runnable is
     * posted are caught here, because errors inside that runnable happen later on the UI thread.
     */
    public class CheckLoginTask extends WaitingTask {
        @Override
        public Void doInBackground(final Void... params) {
            logger.info("[CheckLoginTask] doInBackground");
            try {
                invokeShowPinDialog(SecurityDialog.this);
            } catch (Exception e) {
                logger.error(e.toString(), e);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        logger.error(e.getMessage());
                        // The error is shown on the UI thread. e.getMessage() may be null for some
                        // exceptions.
                        showError(e.getMessage());
                    }
                });
            }

            return null;
        }
    }

    /**
     * Legacy FingerprintManager route. Its messages are written into the outer dialog's
     * messageView, which is null until createPinAuthorizeDialog has run.
     */
    public class FingerprintCallback extends FingerprintManager.AuthenticationCallback {
        public CancellationSignal cancellationSignal;

        public void startAuthentication(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
            // The signal is created before the permission check, so cancelAuthentication always
            // has a signal to act on. Without USE_FINGERPRINT the method returns without starting
            // authentication.
            cancellationSignal = new CancellationSignal();
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A null handler means FingerprintManager delivers callbacks on the main looper.
            manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        }

        public void cancelAuthentication() {
            // The guard avoids cancelling an already cancelled signal.
            if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
                cancellationSignal.cancel();
            }
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            getMessageView(SecurityDialog.this).setText("");
            getLogger().error("errMsgId:" + errMsgId);
            getLogger().error("errString:" + errString);
            // The [text] placeholder in each localized string is replaced with empty text.
            // errString is only logged and never shown.
            if (errMsgId != 5) {
                String message = getLocalizedString(R.string.fingerprint_not_recognized).replace("[text]", "");
                getMessageView(SecurityDialog.this).setText(message);
            } else {
                String message = getLocalizedString(R.string.fingerprint_cancelled).replace("[text]", "");
                getMessageView(SecurityDialog.this).setText(message);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            String message = getLocalizedString(R.string.fingerprint_help).replace("[text]", "");
            getMessageView(SecurityDialog.this).setText(message);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            failureCallback.fire(listener);
            listener.cancel();
        }

        @Override
        public void onAuthenticationFailed() {
            // Unlike the other messages, this text is shown without removing the [text]
            // placeholder.
            String message = getLocalizedString(R.string.fingerprint_not_recognized);
            getMessageView(SecurityDialog.this).setText(message);
        }
    }

    public static SecurityDialog create(Activity activity, boolean cancellable) {
        return new SecurityDialog(activity, cancellable);
    }

    /**
     * Static entry point used by CheckLoginTask to build and show the dialog.
     */
    public static void invokeShowPinDialog(SecurityDialog dialog) {
        dialog.createPinAuthorizeDialog();
    }

    public SecurityDialog setUseBiometric(boolean useBiometric) {
        this.useBiometric = useBiometric;
        return this;
    }

    public void setUseBiometricFlow() {
        // Hooks activity-driven results into this dialog. onSuccess and onFallback each fire a
        // callback and then cancel the dialog.
        registerActivityListener(new DefaultActivity.ActivityListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                failureCallback.fire(listener);
                listener.cancel();
            }

            @Override
            public void onFallback() {

                actionCallback.process();
                listener.cancel();
            }

            @Override
            public void onResult(String result) {
                // Only the exact string NO_KEYBOARDER is handled, and a null result throws here.
                // Setting authFailed makes a later createPinAuthorizeDialog cancel itself right
                // after showing.
                if (result.equals("NO_KEYBOARDER")) {
                    resultCallback.fire(listener);
                    listener.cancel();
                    authFailed = true ;
                }
            }
        });
    }

    /**
     * These static accessors return fields directly and may return null before the view is built
     * or the callback is assigned.
     */
    public static TextView getMessageView(SecurityDialog dialog) {
        return dialog.messageView;
    }

    public static FingerprintCallback getFingerprintCallback() {
        return fingerprintCallback;
    }

    public static TseLogger getLogger() {
        return logger;
    }

    public static boolean isCancellable(SecurityDialog dialog) {
        return dialog.cancellable;
    }

    public static boolean isAuthFailed(SecurityDialog dialog) {
        return dialog.authFailed;
    }

    public SecurityDialog setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    public SecurityDialog setAllowFallback(boolean allowFallback) {
        this.allowFallback = allowFallback;

        return this;
    }

    public static boolean isFallbackAllowed(SecurityDialog dialog) {
        return dialog.allowFallback;
    }

    @Override
    public void doTask() {
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it on AsyncTask's
        // default serial executor.
        new CheckLoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
