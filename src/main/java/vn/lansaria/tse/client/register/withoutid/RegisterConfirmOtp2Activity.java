/*
 * Confirms the OTP sent during registration without an ID, then hands off to the card capture
 * tutorial. onCreate reads the stored registration response and wires up the input, resend and
 * back controls. It also starts SMS capture: the consent API when the sign flag is on, otherwise a
 * static SmsReceiver listener. The fields smsEnabled, referenceCode, timeoutSeconds and extraInfo
 * come from the latest response. refreshRegistration stores them with an absolute resend time, and
 * applyExpiry turns that time into a countdown that keeps resend disabled. Resend replaces the
 * response and restarts capture and the countdown. A successful verify opens the tutorial, and its
 * result closes this screen.
 */
package vn.lansaria.tse.client.register.withoutid;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.gson.GsonBuilder;

import androidx.annotation.Nullable;

import app.common.FeatureFlags;
import app.common.OneClickListener;
import app.countrypicker.OtpConfig;
import app.storage.ActivationData;
import app.storage.DocumentTypes;
import app.storage.OtpDelayStore;

import java.util.Date;

import vn.lansaria.tse.client.ActivateModuleActivity;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.RegisterActivity;
import vn.lansaria.tse.client.SmsConsentReceiver;
import vn.lansaria.tse.client.SmsReceiver;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.Utils;

public class RegisterConfirmOtp2Activity extends ActivateModuleActivity {

	/**
	 * Current registration response. Its response ID is sent with every resend and verify call,
	 * and resendOtp replaces it.
	 */
	public Response registrationResponse;

	public TextView countdownText;
	public Button resendButton;
	public EditText otpInput;
	public FrameLayout otpContainer;
	public CountDownTimer resendTimer;

	public SmsRetrieverClient smsClient;

	/**
	 * Request code for the consent screen. onActivityResult uses it to tell that screen's result
	 * apart from the tutorial's.
	 */
	public final int smsConsentRequestCode = 200;

	public final int tutorialRequestCode = 1002;
	// SMS catching

	public SmsConsentReceiver smsReceiver;

	public IntentFilter smsFilter;

	/**
	 * These four values are copied from the response in refreshRegistration and saved with the
	 * resend delay. smsEnabled and referenceCode also shape how the OTP is typed and pulled out of
	 * an SMS.
	 */
	public String extraInfo;
	public int timeoutSeconds;
	public boolean smsEnabled;
	public String referenceCode;

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The tutorial is the step after a successful verify, so when it returns this screen is no
		// longer needed.
		if(requestCode == tutorialRequestCode){
			this.finish();
		}
		if (requestCode == smsConsentRequestCode) {
			// If the user refuses consent or no data comes back, listening starts again so that a
			// later SMS can still be caught.
			if (resultCode == RESULT_OK && data != null) {
				String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
				this.otpInput.setText(Utils.extractOtp(message, smsEnabled, referenceCode));
			} else {
				startSmsConsent();
			}
		}
	}

	/**
	 * Treats getPeriod() as an absolute time in epoch milliseconds. For example, if the period is
	 * now plus 45000, the countdown runs for 45000 ms. A period already in the past deletes the
	 * stored delay under the config's name and leaves resend as it is.
	 */
	private void applyExpiry(final OtpConfig otpConfig) {
        if(otpConfig==null) return;

		Date otpExpirationTime = new Date(otpConfig.getPeriod());

		Date currentTime = new Date();

		long expirationTimeMillis = otpExpirationTime.getTime() - currentTime.getTime();

		if(expirationTimeMillis > 0) {
			smsEnabled = otpConfig.hasSeparator();
			referenceCode = otpConfig.getSeparatorChar();
			CountDownTimer timer = createCountdown(expirationTimeMillis);
			timer.start();
		} else {
			OtpDelayStore.deleteOtpPreferences(getActivity(), otpConfig.getName());
		}
	}

	/**
	 * Disables resend and hides child 1 of the resend button's parent until the time runs out. Any
	 * earlier timer is cancelled first, so only one countdown updates the label.
	 */
	private CountDownTimer createCountdown(final long expirationTimeMillis) {
		resendButton.setEnabled(false);
		FrameLayout resendLayout = (FrameLayout) resendButton.getParent();
		View progress = resendLayout.getChildAt(1);
		progress.setVisibility(View.GONE);

		if (resendTimer != null) {
			resendTimer.cancel();
		}

		resendTimer = new CountDownTimer(expirationTimeMillis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				((FrameLayout) countdownText.getParent()).setVisibility(View.VISIBLE);
				// The whole seconds left, rounded down; 59999 ms shows as 59.
				countdownText.setText("" + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				((FrameLayout) countdownText.getParent()).setVisibility(View.GONE);
				resendButton.setEnabled(true);
				FrameLayout resendLayout = (FrameLayout) resendButton.getParent();
				View progress = resendLayout.getChildAt(1);
				progress.setVisibility(View.VISIBLE);
				// Clears the saved delay under this activity's local class name, the same key
				// refreshRegistration saves under.
				OtpDelayStore.deleteOtpPreferences(getActivity(), getActivity().getLocalClassName());
				resendTimer.cancel();
			}
		};

		return resendTimer;
	}

	/**
	 * Each call registers a fresh receiver. It is registered with the retriever's send permission,
	 * so only a broadcaster holding that permission can deliver to it. The null sender passed to
	 * startSmsUserConsent means messages from any number are offered.
	 */
	private void startSmsConsent() {
		// Drop the receiver of an earlier consent request before registering a new one
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}

		// Create and set up SMS Consent Receiver
		smsReceiver = new SmsConsentReceiver();
		smsReceiver.listener = new SmsConsentReceiver.SmsConsentListener() {
			@Override
			public void onConsentIntent(Intent intent) {
				// Opens the system consent screen; the chosen message comes back in
				// onActivityResult under smsConsentRequestCode.
				startActivityForResult(intent, smsConsentRequestCode);
			}

			@Override
			public void onTimeout() {
			}
		};

		// Create and set up SMS Retriever Client
		smsFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
		registerReceiver(smsReceiver, smsFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
		smsClient = SmsRetriever.getClient(this);
		smsClient.startSmsUserConsent(null);
	}
	// SMS catching

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(AppResources.LayoutIds.oc_confirm_otp);
		 applyLocalizedText();

		 TextView sessionTitle = findViewById(AppResources.ViewIds.sessionTitle);
		 sessionTitle.setText(DocumentTypes.getString(getActivity(), "title", ""));
		// Make the titles scrolling
		 findViewById(AppResources.ViewIds.sessionTitle).setSelected(true);

		this.resendButton = (Button) findViewById(AppResources.ViewIds.oc_resend);
		this.countdownText = (TextView) findViewById(AppResources.ViewIds.oc_countdown);
		this.otpInput = (EditText) findViewById(AppResources.ViewIds.oc_otp_value);
		this.otpContainer = (FrameLayout) findViewById(AppResources.ViewIds.oc_otp_container);

		// SMS catching
		if (FeatureFlags.getSignEnabled()) {
			// Start listening for incoming SMS messages
			this.startSmsConsent();
		} else {
			// The listener is static, so onDestroy sets it back to null. Delivery is moved to the
			// UI thread because it updates the input.
			SmsReceiver.setListener(new SmsReceiver.SmsListener() {
				@Override
				public void onMessage(String message) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								otpInput.setText(message);
							} catch (Exception e) {
								logger.error("SmsReceiver error ", e);
							}
						}
					});
				}
			});
		}
		// SMS catching

		TextWatcher otpInputWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Do nothing
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Formatting runs first, so the length check below measures the formatted text.
				Utils.formatOtpInput(otpInput, s, start, before, count, smsEnabled, referenceCode);

				//Toggle button active
				if(otpInput.getText().toString().length() >= 4) {
					// The submit control is child 1 of otpContainer and its background is child 0.
					// Four or more characters make submitting possible.
					otpContainer.getChildAt(1).setEnabled(true);
					otpContainer.getChildAt(0).setBackgroundResource(AppResources.DrawableIds.otpActionEnabled);
				} else {
					otpContainer.getChildAt(1).setEnabled(false);
					otpContainer.getChildAt(0).setBackgroundResource(AppResources.DrawableIds.otpActionDisabled);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Do nothing
			}
		};

		// Add the TextWatcher to the otpInput EditText
		this.otpInput.addTextChangedListener(otpInputWatcher);

		InputFilter[] otpFilter = new InputFilter[1];
		// Caps the input at 9 characters, separator included when one is used.
		otpFilter[0] = new InputFilter.LengthFilter(9);
		this.otpInput.setFilters(otpFilter);

		this.otpContainer.getChildAt(1).setOnClickListener(new OneClickListener() {
			@Override
			public void onSingleClick(View v) {
				verifyOtp(otpInput.getText().toString().trim());
			}
		});

		((Button) findViewById(AppResources.ViewIds.btnBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		this.resendButton.setOnClickListener(new OneClickListener(){
			@Override
			public void onSingleClick(View v) {
				FrameLayout resentLayout = (FrameLayout) resendButton.getParent();
				View progress = resentLayout.getChildAt(1);
				progress.setVisibility(View.VISIBLE);
				resendOtp();
			}
		});

		// The stored JSON under "registrationsInitializeResponse" is parsed once here. If the
		// stored string is empty, the response may be null, and refreshRegistration then does
		// nothing.
		registrationResponse = new GsonBuilder()
				.disableHtmlEscaping()
				.create()
				.fromJson(DocumentTypes.getString(getActivity(), "registrationsInitializeResponse", ""), Response.class);

		// This first restores a countdown saved earlier, and then refreshRegistration saves and
		// applies a new one from the response.
		this.applyExpiry(Utils.loadOtpDelay(this, getLocalClassName()));

		this.refreshRegistration();
	 }

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(smsReceiver !=null) unregisterReceiver(smsReceiver);
		if (resendTimer != null) resendTimer.cancel(); // Stopping the timer
		SmsReceiver.setListener(null);
	}

	/**
	 * Any failure is logged, shown as a message on the UI thread, and returns null, so the
	 * callback's success check leaves the current state unchanged.
	 */
	public final void resendOtp() {
		AsyncExecutor.with(getActivity()).setProcessor(() -> {
			try {
				logger.info("<registrationsReSendOTP><AsyncRequest>");
				Response response = AwsRequest.resendRegistrationOtp(getActivity(), language,
						registrationResponse.getResponseID(),
						ActivationData.getActivationInfo(getActivity()));
				checkResponseError(response);
				return response;
			} catch (Exception e) {
				logger.error("<registrationsReSendOTP><AsyncRequest>");
				logger.error(e.getMessage(), e);

				getActivity().runOnUiThread(() -> showErrorMessage(e.getMessage()));
			}
			return null;
		}).setCallback((success, response) -> {
			if(Utils.isSuccess(success, response)) {

				logger.info("<registrationsReSendOTP><AsyncResponse>");
				registrationResponse = (Response) response;
				// A new code is on its way, so SMS capture restarts, and the new response resets
				// the separator settings and the countdown.
				startSmsConsent();
				refreshRegistration();
			}
		}).execute();
	}

	/**
	 * The code is trimmed again before sending. On success, unless the biometric flow is active,
	 * the response ID is kept in ConfirmRegister2Activity.accessToken for later screens, and the
	 * tutorial is started for a result.
	 */
	public final void verifyOtp(String value) {

		AsyncExecutor.with(getActivity()).setProcessor(() -> {
			try {
				logger.info("<registrationsVerify><AsyncRequest>");
				Response response = AwsRequest.verifyRegistration(getActivity(), language,
						registrationResponse.getResponseID(),
						value.trim(),
						ActivationData.getActivationInfo(getActivity()));
				checkResponseError(response);
				return response;
			} catch (Exception e) {
				logger.error("<registrationsVerify><AsyncRequest>");
				logger.error(e.getMessage(), e);
				getActivity().runOnUiThread(() ->
						showErrorMessage(e.getMessage())
				);
			}
			return null;
		}).setCallback((success, response) -> {
			if(Utils.isSuccess(success, response)) {

				logger.info("<registrationsReSendOTP><AsyncResponse>");
				if(!RegisterActivity.useBiometricFlow){
					//Start document module
					Intent intent = new Intent(this.getApplicationContext(), TutorialCaptureCard.class);
					ConfirmRegister2Activity.accessToken = ((Response) response).getResponseID();
					startActivityForResult(intent, tutorialRequestCode);
				}
			}
		}).execute();
	}

	/**
	 * Missing fields fall back to false, "", 0 and "". The resend time is saved as now plus the
	 * delay; for example, a delay of 30 s gives now + 30000 ms. That time is read back so
	 * applyExpiry can start the countdown from it.
	 */
	public final void refreshRegistration() {
		if(registrationResponse !=null) {
			smsEnabled = registrationResponse.getHasSeparator()!=null ? registrationResponse.getHasSeparator() : false;
			referenceCode = registrationResponse.getSeparatorChar()!=null ? registrationResponse.getSeparatorChar() : "";
			timeoutSeconds= registrationResponse.getNextOtpDelay()!=null ? registrationResponse.getNextOtpDelay() : 0;
			extraInfo = registrationResponse.getOtpFormat()!=null ? registrationResponse.getOtpFormat() : "";

			Utils.saveOtpDelay(getActivity(), getLocalClassName(), new Date().getTime() + (timeoutSeconds * 1000), smsEnabled, referenceCode, extraInfo, "");
			applyExpiry(Utils.loadOtpDelay(this, getLocalClassName()));
		}
	}

	/**
	 * Sets the title, the OTP hint, the resend label and the back label from the localized
	 * strings.
	 */
	@Override
	public void applyLocalizedText() {
		super.applyLocalizedText();
		setLocalizedText(AppResources.ViewIds.sessionTitle, AppResources.StringIds.s14);
		setLocalizedHint(AppResources.ViewIds.oc_otp_value, AppResources.StringIds.s55);
		setLocalizedText(AppResources.ViewIds.oc_resend, AppResources.StringIds.s10);
		setLocalizedText(AppResources.ViewIds.btnBackLabel, AppResources.StringIds.s21);
	}

}
