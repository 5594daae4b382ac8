/*
 * Shows a code-entry dialog that confirms a pending transaction request. doTask builds the dialog
 * on the UI thread and pre-fills the code. It enables the confirm control once the code has at
 * least four characters and, unless signing is enabled, lets incoming SMS codes fill the field.
 * The confirm click sends transactionId, requestId, the typed code and ids taken from response to
 * AwsRequest.confirmRequest through an AsyncExecutor. Failures are shown and the field is cleared;
 * on success the dialog fires failureCallback, keeps the separator settings for later formatting
 * and closes.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.common.FeatureFlags;
import app.common.OneClickListener;
import app.storage.ActivationData;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources.ColorIds;
import vn.lansaria.tse.client.AppResources.LayoutIds;
import vn.lansaria.tse.client.AppResources.StringIds;
import vn.lansaria.tse.client.AppResources.ViewIds;
import vn.lansaria.tse.client.SmsReceiver;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.Utils;

public class OtpConfirmDialog extends DefaultTaskDialog {

    public static TseLogger logger = new TseLogger("RequestInfoOtpDialog");

    /**
     * Code put into the field when the dialog opens; its length check below sits inside a try, so
     * a null value there is caught.
     */
    public final String initialCode;
    public final String transactionId;
    public final String requestId;
    /**
     * Earlier response that supplies the auth data, credential id and response id sent with the
     * confirmation.
     */
    public final Response response;

    public EditText codeInput;
    /**
     * Both start null, are passed to Utils.formatWithSeparator on each edit, and are replaced by
     * the confirmation response's separator values when those are non-null.
     */
    public Boolean confirmed;
    public String reference;

    public OtpConfirmDialog(Activity activity, String transactionId, String requestId, Response response, String initialCode) {
        super(activity);
        this.transactionId = transactionId;
        this.requestId = requestId;
        this.response = response;
        this.initialCode = initialCode;
    }

    @Override
    public void doTask() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener = new BaseDialog(activity);
                listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listener.setContentView(LayoutIds.x0);

                View view = LayoutInflater.from(activity).inflate(LayoutIds.x0, null);
                onViewReady(view);

                Button exitButton = view.findViewById(ViewIds.Xg);
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Exit closes the dialog first, then runs actionCallback.
                        listener.cancel();
                        actionCallback.process();
                    }
                });
                // Child 1 of this frame is the confirm control and child 0 its background; both
                // follow the four-character rule below.
                FrameLayout frameLayout = view.findViewById(ViewIds.dm);


                codeInput = view.findViewById(ViewIds.Zg);
                codeInput.setText(initialCode);
                try {


                    // The watcher is added only later, so this initial text does not trigger it
                    // and the same check runs here once: "1234" enables confirm, while "123"
                    // leaves it as laid out.
                    if (initialCode.length() >= 4) {
                        frameLayout.getChildAt(1).setEnabled(true);
                        frameLayout.getChildAt(0).setBackgroundResource(ColorIds.l5);
                    }
                } catch (Exception ex) {

                }

                TextWatcher afterTextChanged = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Reformats the field first, then recomputes the enabled state from the
                        // field's current text, so clearing the field disables confirm again.
                        Utils.formatWithSeparator(codeInput, s, start, before, count, confirmed, reference);
                        if (codeInput.getText().toString().length() >= 4) {
                            frameLayout.getChildAt(1).setEnabled(true);
                            frameLayout.getChildAt(0).setBackgroundResource(ColorIds.l5);
                        } else {
                            frameLayout.getChildAt(1).setEnabled(false);
                            frameLayout.getChildAt(0).setBackgroundResource(ColorIds.k5);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };

                codeInput.addTextChangedListener(afterTextChanged);
                // The 9-character cap is set after the initial code, so that code is not cut;
                // later input, SMS codes included, is.
                codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                if (!FeatureFlags.getSignEnabled()) {
                    // Received codes are posted to the UI thread and set into the field, where the
                    // watcher enables confirm once they reach four characters.
                    SmsReceiver.setListener(new SmsReceiver.SmsListener() {
                        @Override
                        public void onCodeReceived(final String code) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        codeInput.setText(code);
                                    } catch (Exception ex) {
                                        logger.error("SmsReceiver error ", ex);
                                    }
                                }
                            });
                        }
                    });
                }

                frameLayout.getChildAt(1).setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        AsyncExecutor.create(activity).setProcessor(new AsyncExecutor.RequestProcessor() {
                            @Override
                            public Response process() {

                                try {
                                    logger.info("<tse_requests_confirm><AsyncRequest>");
                                    // The user name sent with the confirmation comes from the auth
                                    // data in the earlier response.
                                    ActivationData activationObject = ActivationData.fromAuthData(activity, response.getAuthData());
                                    Response response1 = AwsRequest.confirmRequest(
                                            activity,
                                            transactionId,
                                            requestId,
                                            getToken(),
                                            activationObject.getUserName(),
                                            "Confirm transaction",
                                            codeInput.getText().toString(),
                                            response.getCredentialID(),
                                            response.getResponseID(), null, null, null, null, null
                                    );

                                    // Errors 1004 and 1005 become exceptions with localized text
                                    // whose [text] placeholder is replaced, by the remaining
                                    // counter for 1004 (a counter of 2 puts "2" there) and by a
                                    // formatted lockout duration for 1005. Any other code returns
                                    // response1 to the callback.
                                    int errorCode = response1.getError();
                                    if (errorCode == 1004) {
                                        throw new Exception(response1.getErrorDescription() + "\n" + getLocalizedString(StringIds.hh).replace("[text]", "" + response1.getRemainingCounter()));
                                    } else if (errorCode == 1005) {
                                        throw new Exception(getLocalizedString(StringIds.ph).replace("[text]", "" + Utils.formatDuration(activity, response1.getTempLockoutDuration().intValue())));
                                    } else {
                                        return response1;
                                    }
                                } catch (Exception ex) {
                                    // Every failure, whether thrown above or by the request
                                    // itself, is shown on the UI thread and clears the field;
                                    // process then returns null.
                                    logger.databaseError("<tse_requests_confirm><AsyncRequest>");
                                    logger.databaseError(ex.toString(), ex);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            logger.error(ex.getMessage());
                                            OtpConfirmDialog.this.showError(ex.getMessage());
                                            codeInput.setText("");
                                        }
                                    });
                                }

                                return null;
                            }
                        }).setCallback(new AsyncExecutor.ResultCallback() {
                            @Override
                            public void onComplete(boolean result, Response response) {
                                // Only a true result acts here; the response parameter shadows the
                                // response field.
                                if (result) {
                                    failureCallback.fire(listener);
                                    // Each separator value is kept unless the confirmation
                                    // response supplies a non-null one.
                                    confirmed = response.getHasSeparator() != null ? response.getHasSeparator() : confirmed;
                                    reference = response.getSeparatorChar() != null ? response.getSeparatorChar() : reference;
                                    listener.cancel();
                                }
                            }
                        }).setSecurity(AppSecurity.NONE).execute();
                    }
                });

                listener.setView(view);
                listener.setCancelable(false);
                listener.show();
            }
        });
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        applyLayout(view, ViewIds.j7, StringIds.Y9);
        applyStyle(view, ViewIds.Zg, StringIds.j6);
        applyLayout(view, ViewIds.k7, StringIds.s1);
        applyLayout(view, ViewIds.l7, StringIds.f0);
    }

    public static OtpConfirmDialog create(Activity activity, String transactionId, String requestId, Response response, String initialCode) {
        return new OtpConfirmDialog(activity, transactionId, requestId, response, initialCode);
    }
}
